/*
 * Download request parameters: the source URL held by the base class, a target folder that starts
 * empty, a file name, and a tag naming the task.
 */
package com.cymevo.xianliao.network.download.param;

import com.cymevo.xianliao.network.http.param.ParamEntity;

public class ReqDonwloadParam extends ParamEntity {
    public String folder = "";
    public String taskTag;

    public String fileName;

    /**
     * The URL doubles as the task tag, so two downloads of one URL share a tag.
     */
    public ReqDonwloadParam(String requestUrl) {
        this.requestUrl=requestUrl;
        this.taskTag=requestUrl;
    }

    public ReqDonwloadParam(String requestUrl, String taskTag) {
        this.requestUrl=requestUrl;
        this.taskTag=taskTag;
    }
}
