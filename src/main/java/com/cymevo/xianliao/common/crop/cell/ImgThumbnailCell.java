package com.cymevo.xianliao.common.crop.cell;

/**
 * @方法描述：加载图片缩略图
 */
public class ImgThumbnailCell {
}
