/*
 * Integer constants for upload state: IDEL 0, UPLOADING 1, FINISH 2, ERROR 3.
 */
package com.cymevo.xianliao.common.upload.state;

public class ShortVideoUploadState {
    public final static int IDEL = 0;
    public final static int UPLOADING = 1;
    public final static int FINISH = 2;
    public final static int ERROR = 3;

}
