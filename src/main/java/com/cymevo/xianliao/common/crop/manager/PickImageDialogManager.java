/*
 * Static slots for a dialog stack and an Activity. Neither is assigned here, so both start null.
 */
package com.cymevo.xianliao.common.crop.manager;

import android.app.Activity;
import android.app.Dialog;

import java.util.Stack;

/**
 * @方法描述：对话框栈及所属Activity
 */
public class PickImageDialogManager {

    public static Stack<Dialog> dialogStack;

    public static Activity mContext;
}
