/*
 * Dialog whose whole content is one crop view: the constructor links the view to the dialog and
 * initialises it, and setData passes the Uri and scale on, then refreshes so the image is decoded
 * and shown.
 */
package com.cymevo.xianliao.common.crop.dialog;

import android.content.Context;
import android.net.Uri;

import com.cymevo.xianliao.common.crop.view.CropUriDataView;

/**
 * @方法描述：剪切Uri图片对话框
 */
public class CropUriDataDialog extends CropBaseDialog {

    private CropUriDataView cropView;

    public CropUriDataDialog(Context context) {
        super(context);
        cropView = new CropUriDataView(getContext());
        cropView.setDialog(this);
        cropView.init();

        setContentView(cropView);
    }

    public void setData(Uri uri, float sizeScale) {
        cropView.setData(uri, sizeScale);
        cropView.refresh();
    }
}
