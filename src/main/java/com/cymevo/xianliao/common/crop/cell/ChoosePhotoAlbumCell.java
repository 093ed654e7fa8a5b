package com.cymevo.xianliao.common.crop.cell;

/**
 * @方法描述：相册选择界面上方cell
 */

public class ChoosePhotoAlbumCell {
}
