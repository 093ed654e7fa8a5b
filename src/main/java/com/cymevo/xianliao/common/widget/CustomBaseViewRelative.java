/*
 * A RelativeLayout base that inflates the subclass's layout into itself during construction and
 * then lets the subclass bind its views in initView. It also offers helpers that show or hide the
 * soft keyboard through InputMethodManager.
 */
package com.cymevo.xianliao.common.widget;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public abstract class CustomBaseViewRelative extends RelativeLayout {
	public LayoutInflater mInflater;

	public CustomBaseViewRelative(Context context) {
		// Passing null attrs keeps all inflation in the two-argument constructor.
		this(context, null);
	}

	public CustomBaseViewRelative(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = LayoutInflater.from(context);

		try {
			// getLayoutId returning -1 means no layout, and then neither inflation nor initView
			// happens. Both abstract calls run inside this superclass constructor, before the
			// subclass's own field initializers, so they must not rely on subclass fields.
			if (getLayoutId() != -1) {
				mInflater.inflate(getLayoutId(), this, true);
				initView();
			}
		} catch (OutOfMemoryError ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 弹出键盘
	 */
	public boolean showSoftInput(Context context, EditText edit) {
		boolean show = false;
		try {
			// Both focus flags must be set before requestFocus can give the field focus in touch
			// mode.
			edit.setFocusable(true);
			edit.setFocusableInTouchMode(true);
			edit.requestFocus();
			InputMethodManager inputManager = (InputMethodManager)
					context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Returns false if the input method refuses or any step throws.
			show = inputManager.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return show;
	}

	/**
	 * 强制隐藏键盘
	 */
	public void hideSoftInputForce(Activity context,IBinder binder) {
		// Has no null check or exception guard, unlike hideSoftInput. Flags of 0 also hide a
		// keyboard that was opened with SHOW_FORCED.
		InputMethodManager inputManager = (InputMethodManager)
				context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(binder, 0);
	}

	/**
	 * 隐藏键盘
	 *
	 */
	public void hideSoftInput(Activity context) {
		if (context != null) {
			try {
				// Uses the window token of whatever view currently has focus. With no focused
				// view, nothing is hidden.
				View focusView = context.getCurrentFocus();

				if (focusView != null) {
					InputMethodManager inputManager = (InputMethodManager)
							context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED, as showSoftInput
					// does, still showing.
					inputManager.hideSoftInputFromWindow(focusView.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called once, from the constructor, right after the layout is inflated.
	 */
	protected abstract void initView();

	/**
	 * Return a layout resource id, or -1 for no layout. It is called twice per construction.
	 */
	protected abstract int getLayoutId();



}
