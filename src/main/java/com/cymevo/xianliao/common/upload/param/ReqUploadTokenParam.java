/*
 * Token request parameters carrying a list of resource descriptions with length, md5 and type.
 */
package com.cymevo.xianliao.common.upload.param;

import com.cymevo.xianliao.common.upload.entity.UploadTokenEntity;

import java.util.ArrayList;

public class ReqUploadTokenParam {

    public ArrayList<UploadTokenEntity> resource;
}
