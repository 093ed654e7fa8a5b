/*
 * Pairs an update reply with the result of its download, so UpdateViewImpl can receive both in one
 * EventBus event and offer the install prompt.
 */
package com.cymevo.xianliao.business.update.event;

import com.cymevo.xianliao.business.update.entity.UpdateModel;
import com.cymevo.xianliao.common.util.ProguardKeep;
import com.cymevo.xianliao.network.download.RspDownloadInfo;

public class UpdateEvent implements ProguardKeep {
    public UpdateModel updateModel;
    public RspDownloadInfo rspDownloadInfo;

    public UpdateEvent(UpdateModel updateModel, RspDownloadInfo rspDownloadInfo) {
        this.updateModel = updateModel;
        this.rspDownloadInfo = rspDownloadInfo;
    }
}
