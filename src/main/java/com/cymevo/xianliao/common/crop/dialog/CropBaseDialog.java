/*
 * Base dialog that applies the app's Dialog style and, when built from an Activity, records it as
 * owner so getOwnerActivity returns it.
 */
package com.cymevo.xianliao.common.crop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.cymevo.xianliao.R;

/**
 * @方法描述：Dialog基类，context为Activity时设为其ownerActivity
 */
public abstract class CropBaseDialog extends Dialog {
    public CropBaseDialog(Context context) {
        super(context, R.style.Dialog);
        if(context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }
}
