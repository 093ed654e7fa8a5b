/*
 * Builds and shows the app's dialogs: image crop, gift sending, a two-button alert without a close
 * button, and a one-button update prompt. The alert and update helpers skip a null context and
 * catch exceptions from show, so a failure to display is printed rather than thrown. KEYLISTENER
 * is shared so that dialogs can swallow a fresh back-key press.
 */
package com.cymevo.xianliao.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;

import com.cymevo.xianliao.business.im.callback.SendGiftCallback;
import com.cymevo.xianliao.business.im.dialog.SendGiftDialog;
import com.cymevo.xianliao.business.im.entity.GiftEntity;
import com.cymevo.xianliao.common.crop.dialog.CropUriDataDialog;
import com.cymevo.xianliao.common.widget.InkeAlertDialog;
import com.cymevo.xianliao.common.widget.InkeDialogOneButton;

import java.io.File;

/**
 * 工具类
 */
public class DialogUtil {

    /**
     * Returning true consumes the event, so a fresh back press (repeat count 0) does not dismiss
     * the dialog; other keys and repeated back events return false and get default handling.
     */
    public static final DialogInterface.OnKeyListener KEYLISTENER = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
        }
    };


    public static void showPickLocalImageDialog(final Activity activity, final float ratio) {
    }


    /**
     * 打开裁剪对话框
     */
    public static void showCropDialog(Context context, File file, float ratio) {
        CropUriDataDialog dialog = new CropUriDataDialog(context);
        dialog.setData(Uri.fromFile(file), ratio);
        dialog.show();
    }

    public static void showSendGiftDialog(Context context, GiftEntity giftEntity, String target, SendGiftCallback callback) {
        // Creates and shows a new gift dialog on each call and hands it the callback.
        new SendGiftDialog(context, giftEntity, target, callback).show();
    }


    //公共dialog提示框没有关闭按钮：

    public static void showAlertDialogNoCloseButton(final Context context, final String title, final String content, final String btnText1, String btnText2,
                                                    InkeAlertDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        // Delegates with isTouch true, so touching outside dismisses the dialog.
        showAlertDialogNoCloseButton(context, title, content, true, btnText1, btnText2, onDialogBtnClickListener);

    }

    //公共dialog提示框没有关闭按钮,可设置点击窗口外边Dialog是否消失：

    public static void showAlertDialogNoCloseButton(final Context context, final String title, final String content, boolean isTouch, final String btnText1, String btnText2,
                                                    InkeAlertDialog.OnDialogBtnClickListener onDialogBtnClickListener) {
        if (context != null) {
            InkeAlertDialog alertDialog = new InkeAlertDialog(context);
            alertDialog.setTitle(title);
            alertDialog.setContent(content);
            alertDialog.setLeftBtnText(btnText1);
            alertDialog.setRightBtnText(btnText2);
            alertDialog.setOnBtnClickListener(onDialogBtnClickListener);
            // The close button is hidden; isTouch decides whether an outside touch cancels the
            // dialog.
            alertDialog.isShowCloseButton(false);
            alertDialog.setCanceledOnTouchOutside(isTouch);
            // Exceptions from show are printed and swallowed, so callers get no signal that the
            // dialog did not appear.
            try {
                alertDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void showUpdateDialog(Context context, String title, String content, String updateBtnText, InkeDialogOneButton.OnConfirmListener listener) {

        if (context != null) {
            InkeDialogOneButton tipDialog = new InkeDialogOneButton(context);
            tipDialog.setTitle(title);
            tipDialog.setContent(content);
            tipDialog.setBtnText(updateBtnText);
            // Together with KEYLISTENER below, this means neither an outside touch nor a fresh
            // back press closes the dialog.
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setOnConfirmListener(listener);
            tipDialog.setOnKeyListener(KEYLISTENER);
            try {
                tipDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
