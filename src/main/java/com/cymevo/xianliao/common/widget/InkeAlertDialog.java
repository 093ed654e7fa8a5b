/*
 * A two-button alert dialog with a title, a scrollable message and an optional close icon, built
 * from the dialog_alert layout under the InkeAlertDialog style. The constructor binds every view
 * and routes their clicks to onClick. onClick dismisses on the close icon and forwards left and
 * right button presses to a single OnDialogBtnClickListener. Setters adjust text, size, colour and
 * visibility after construction, and setWindowType picks a floating window type by SDK level.
 */
package com.cymevo.xianliao.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymevo.xianliao.R;

/**
 * 自定义带有确定取消按钮的AlertDialog
 *
 */
public class InkeAlertDialog extends CommonDialog {
	protected TextView tv_dialog_title;
	protected ImageView iv_dialog_close;
	protected TextView tv_dialog_content;
	protected Button btn_dialog_left;
	protected Button btn_dialog_right;

	/**
	 * Null by default, in which case the two buttons do nothing when pressed.
	 */
	protected OnDialogBtnClickListener mOnClickListener;

	/**
	 * Callbacks receive the dialog itself. The buttons never dismiss it, so a callback must call
	 * dismiss to close it.
	 */
	public interface OnDialogBtnClickListener {
		void onLeftBtnClicked(InkeAlertDialog dialog);

		void onRightBtnClicked(InkeAlertDialog dialog);
	}

	public InkeAlertDialog(Context context) {
		super(context, R.style.InkeAlertDialog);

		setContentView(R.layout.dialog_alert);
		tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
		iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);
		tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
		btn_dialog_left = (Button) findViewById(R.id.btn_dialog_left);
		btn_dialog_right = (Button) findViewById(R.id.btn_dialog_right);

		// Lets long content scroll inside its text view.
		tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());

		// Clicks on the content reach onClick but fall to its default branch and do nothing.
		tv_dialog_content.setOnClickListener(this);
		iv_dialog_close.setOnClickListener(this);
		btn_dialog_left.setOnClickListener(this);
		btn_dialog_right.setOnClickListener(this);
	}

	public InkeAlertDialog(Context context, Boolean isShow) {
		this(context);
	}

	public void hideTitle() {
		tv_dialog_title.setVisibility(View.GONE);
	}

	/**
	 * An empty or null title hides the title view. A later non-empty title sets the text but does
	 * not make the view visible again.
	 */
	public void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			tv_dialog_title.setText(title);
		} else {
			tv_dialog_title.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes are in dip, so they ignore the user's font scale. Zero or negative sizes are ignored.
	 */
	public void setTitleSize(float size) {
		if (tv_dialog_title != null && size > 0) {
			tv_dialog_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}

	public void setContentGravity(int gravity) {
		if (tv_dialog_content != null) {
			tv_dialog_content.setGravity(gravity);
		}
	}



	/**
	 * 设置悬浮窗口的type，在dialog show的时候使用
	 */
	public void setWindowType() {
		// Resulting type by SDK level: below KitKat (API 19) it is TYPE_PHONE; from 19 through N
		// (24) it is TYPE_TOAST; above N, for example API 25, it is TYPE_PHONE again.
		int type = WindowManager.LayoutParams.TYPE_PHONE;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
				type = WindowManager.LayoutParams.TYPE_PHONE;
			}else {
				type = WindowManager.LayoutParams.TYPE_TOAST;
			}
		}
		getWindow().setType(type);
	}

	public void setContent(String content) {
		tv_dialog_content.setText(content);
	}

	public void setContentSize(float size) {
		if (tv_dialog_content != null && size > 0) {
			tv_dialog_content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
		}
	}

	public void setLeftBtnText(String leftBtnText) {
		btn_dialog_left.setText(leftBtnText);
	}

	public void setRightBtnText(String rightBtnText) {
		btn_dialog_right.setText(rightBtnText);
	}

	public void setLeftBtnTextColor(@ColorInt int leftBtnTextColor) {
		// -1 means leave the colour unchanged. Opaque white, whose ARGB int 0xFFFFFFFF is also -1,
		// is therefore skipped as well.
		if(leftBtnTextColor != -1)
			btn_dialog_left.setTextColor(leftBtnTextColor);
	}

	public void setRightBtnTextColor(@ColorInt int rightBtnTextColor) {
		if(rightBtnTextColor != -1)
			btn_dialog_right.setTextColor(rightBtnTextColor);
	}

	public void setOnBtnClickListener(OnDialogBtnClickListener onClickListener) {
		mOnClickListener = onClickListener;
	}

	public void isShowCloseButton(boolean isShow) {
		if (isShow) {
			iv_dialog_close.setVisibility(View.VISIBLE);
		} else {
			iv_dialog_close.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id. Any other view, including the content text, falls to the default
		// branch.
		switch (v.getId()) {
		case R.id.iv_dialog_close:
			// The close icon dismisses the dialog without notifying the listener.
			dismiss();
			break;

		case R.id.btn_dialog_left:
			if (mOnClickListener != null) {
				mOnClickListener.onLeftBtnClicked(this);
			}
			break;

		case R.id.btn_dialog_right:
			if (mOnClickListener != null) {
				mOnClickListener.onRightBtnClicked(this);
			}
			break;

		default:
			break;
		}
	}
}
