package com.cymevo.xianliao.common.imageselect.utils;

import android.app.Activity;
import android.content.Intent;

import com.cymevo.xianliao.common.imageselect.constant.Constants;
import com.cymevo.xianliao.common.imageselect.view.ImageSelectorActivity;

public class ImageSelectorUtils {

    /**
     * Opens the image selector for a result under requestCode. In single mode one image is
     * chosen, cropped to width/height = sizeScale first when needCrop; otherwise up to maxCount.
     */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxCount,
                                 float sizeScale, boolean needCrop) {
        // ImageSelectorActivity falls back to single mode, one image, scale 1 and no crop for any
        // missing extra.
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(Constants.IS_SINGLE, isSingle);
        intent.putExtra(Constants.MAX_SELECT_COUNT, maxCount);
        intent.putExtra(Constants.SIZE_SCALE, sizeScale);
        intent.putExtra(Constants.NEED_CROP, needCrop);
        // The result comes back with Constants.RESULT_CODE and the paths under "select_result".
        activity.startActivityForResult(intent, requestCode);
    }
}
