/*
 * Base response type extended with a response field that holds a list of token response items.
 */
package com.cymevo.xianliao.common.upload.entity;

import com.cymevo.xianliao.common.entity.BaseResponseEntity;

import java.util.ArrayList;

public class UploadTokenSubjectEntity extends BaseResponseEntity {

    public ArrayList<UploadTokenResponseEntity> response;
}
