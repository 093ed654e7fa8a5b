package com.cymevo.xianliao.common.crop.dialog;

/**
 * @方法描述：选择相册对话框
 */

public class ChoosePhotoAlbumChooseDialog {
}
