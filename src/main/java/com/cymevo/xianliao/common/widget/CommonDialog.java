package com.cymevo.xianliao.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cymevo.xianliao.R;

/**
 * Base of the app's dialogs; the dialog handles its own views' clicks.
 */
public abstract class CommonDialog extends Dialog implements View.OnClickListener {

    public CommonDialog(Context context) {
        // Falls back to the app's R.style.Dialog theme.
        this(context, R.style.Dialog);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }
}
