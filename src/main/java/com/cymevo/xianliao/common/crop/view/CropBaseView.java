/*
 * Builds the crop dialog's content in code: init() stacks a CropImageView, which takes the height
 * left over, above a row of equal-width cancel and confirm buttons. setDialog must be given the
 * hosting dialog, since close only dismisses when it has one. Cancel just dismisses; confirm
 * crops, writes the file, posts a PickImageEvent with its absolute path on the default EventBus
 * and then also finishes the dialog's owner activity.
 */
package com.cymevo.xianliao.common.crop.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cymevo.xianliao.common.crop.event.PickImageEvent;
import com.cymevo.xianliao.common.util.BitmapUtil;
import com.cymevo.xianliao.common.util.StorageUtils;
import com.cymevo.xianliao.common.view.IngKeeBaseView;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * The crop screen inside its dialog: the picture with its crop frame, and cancel and confirm
 * buttons. Confirming saves the cropped part as a JPEG under the image folder, sends its path in a
 * PickImageEvent and closes the dialog and the screen that opened it.
 */
public class CropBaseView extends IngKeeBaseView {

    protected CropImageView image;
    private Dialog dialog;

    public CropBaseView(Context context) {
        super(context);
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public void setSizeScale(float sizeScale) {
        // image is only set by init(); before that this call has no view to reach.
        image.setSizeScale(sizeScale);
    }

    @Override
    public void init() {
        super.init();
        setBackgroundColor(Color.BLACK);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        image = new CropImageView(getContext());
        // Height 0 with weight 1 lets the picture fill whatever the button row leaves.
        layout.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(getContext());
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close(false);
            }
        });
        Button confirm = new Button(getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        addView(layout);
    }

    private void save() {
        Bitmap cropped = image.getCroppedBitmap();
        // With no cropped bitmap nothing is saved and the dialog stays open.
        if (cropped == null) {
            return;
        }
        StorageUtils.initFile(StorageUtils.getImagePath());
        // The millisecond timestamp in the name, e.g. crop_123456.jpg, keeps each save from
        // overwriting the previous one.
        File file = new File(StorageUtils.getImagePath(), "crop_" + System.currentTimeMillis() + ".jpg");
        // When the write fails no event is posted and the dialog stays open.
        if (BitmapUtil.saveBitmapToDisk(file, cropped)) {
            EventBus.getDefault().post(new PickImageEvent(file.getAbsolutePath()));
            close(true);
        }
    }

    private void close(boolean done) {
        if (dialog != null) {
            Activity owner = dialog.getOwnerActivity();
            dialog.dismiss();
            // Only a confirmed crop finishes the owner; cancel leaves the opening screen in place.
            if (done && owner != null) {
                owner.finish();
            }
        }
    }
}
