/*
 * A single-button tip dialog built from the dialog_tip_onebutton layout, with a title, content
 * text, a divider line and a confirm button. Back press and outside touches cancel it. The confirm
 * button either hands the dialog to an OnConfirmListener or, when none is set, dismisses it.
 */
package com.cymevo.xianliao.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cymevo.xianliao.R;

/**
 *
 * 只有一个按钮的dialog
 *
 */
public class InkeDialogOneButton extends CommonDialog implements View.OnClickListener {

    protected TextView txt_title;
    protected TextView txt_content;
    protected Button btn_confirm;
    protected OnConfirmListener mOnConfirmListener;
    protected View line_first;

    public static InkeDialogOneButton newInstance(Context context) {
        return new InkeDialogOneButton(context);
    }

    public InkeDialogOneButton(Context context) {
        super(context);
        setContentView(R.layout.dialog_tip_onebutton);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        txt_title = (TextView) findViewById(R.id.tv_title);
        txt_content = (TextView) findViewById(R.id.txt_content);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        line_first = findViewById(R.id.line_first);
        // Only the confirm button is wired to onClick.
        btn_confirm.setOnClickListener(this);
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.mOnConfirmListener = onConfirmListener;
    }

    /**
     * Receives the dialog so the callback can close it. Once a listener is set, the dialog stays
     * open unless the callback dismisses it.
     */
    public interface OnConfirmListener {
        void onConfirm(Dialog dialog);
    }

    public void setTitle(String title) {
        txt_title.setText(title);
    }

    /**
     * Hiding the title also hides the first divider line; hideLineFirst hides only the line.
     */
    public void hideTitle() {
        txt_title.setVisibility(View.GONE);
        line_first.setVisibility(View.GONE);
    }
    public void hideLineFirst(){
        line_first.setVisibility(View.GONE);
    }
    public void setContent(String content) {
        txt_content.setText(content);
    }

    public void setBtnText(String btnText) {
        btn_confirm.setText(btnText);
    }

    /**
     * There is no -1 check here, unlike InkeAlertDialog's colour setters, so any int is applied,
     * including -1 as opaque white.
     */
    public void setRightBtnTextColor(int color){
    	btn_confirm.setTextColor(color);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm(this);
                } else {
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }

}
