/*
 * Requests upgrade information from the configuration endpoint with caching off, and passes the
 * reply to an IUpdateListener only when it is complete. The request parameters come from an empty
 * ParamEntity whose URL is set by the Path annotation. The network callback filters the reply, and
 * the returned Subscription lets the caller cancel the request. Failures are dropped, so the
 * listener hears nothing both when no update exists and when the request fails.
 */
package com.cymevo.xianliao.business.update.model;

import android.content.Context;

import com.cymevo.xianliao.business.update.entity.UpdateModel;
import com.cymevo.xianliao.common.http.HttpWorkerWrapper;
import com.cymevo.xianliao.common.http.InkeDefaultURLBuilder;
import com.cymevo.xianliao.common.util.StringUtils;
import com.cymevo.xianliao.network.builder.URLBuilder;
import com.cymevo.xianliao.network.cache.CacheType;
import com.cymevo.xianliao.network.http.DefaultSubscriber;
import com.cymevo.xianliao.network.http.NetworkCallback;
import com.cymevo.xianliao.network.http.param.ParamEntity;
import com.cymevo.xianliao.network.http.responser.RspInkeDefault;

import rx.Subscription;

public class UpdateModelImpl implements IUpdateModel {

    /**
     * Carries no fields; the annotation alone supplies the endpoint and the builder class used to
     * form the URL.
     */
    @URLBuilder.Path(
            builder = InkeDefaultURLBuilder.class,
            url = "https://api.app.example/config/app/upgrade"
    )
    static class RequestCheckUpdateParam extends ParamEntity {
    }

    @Override
    public Subscription checkUpdate(final Context context, final IUpdateListener mUpdateListener) {
        RequestCheckUpdateParam requestParam = new RequestCheckUpdateParam();

        // The response wrapper needs UpdateModel.class to parse the body.
        RspInkeDefault<UpdateModel> rsp = new RspInkeDefault<UpdateModel>(UpdateModel.class);
        return HttpWorkerWrapper.get(requestParam, rsp, new NetworkCallback<RspInkeDefault<UpdateModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<UpdateModel> rsp) {
                if (rsp != null && rsp.isSuccess()) {
                    UpdateModel updateModel = rsp.getResultEntity();
                    // Two checks must both pass: the wrapper's success flag and the body's own
                    // code of 0.
                    if (updateModel != null && updateModel.code == 0) {
                        // An update is offered only when version, url, desc and md5 are all
                        // non-blank; a reply with an empty md5, for example, is ignored as if no
                        // update existed.
                        if (updateModel.upgrade != null && !StringUtils.isBlank(updateModel.upgrade.version)
                                && !StringUtils.isBlank(updateModel.upgrade.url)
                                && !StringUtils.isBlank(updateModel.upgrade.desc)
                                && !StringUtils.isBlank(updateModel.upgrade.md5)) {
                            if (mUpdateListener != null) {
                                mUpdateListener.update(context, updateModel);
                            }
                        }
                    }
                }
            }

            // Errors are ignored, so no callback reaches the listener.
            @Override
            public void onFail(int code, String msg) {
            }
        }, CacheType.NO_CACHE).subscribe(new DefaultSubscriber("UpdateModelImpl checkUpdate"));

    }
}
