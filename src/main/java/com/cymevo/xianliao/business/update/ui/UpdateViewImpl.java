/*
 * Decides how an update reply is presented, and later offers installation once its download
 * finishes. showUpdateDialog either starts a download or shows the forced or optional prompt
 * through UpdateManager. The finished file arrives as an UpdateEvent over EventBus, so register
 * must run before the download completes. The last Context is held softly for reuse by the install
 * prompt.
 */
package com.cymevo.xianliao.business.update.ui;

import android.content.Context;

import com.cymevo.xianliao.business.update.UpdateManager;
import com.cymevo.xianliao.business.update.entity.UpdateModel;
import com.cymevo.xianliao.business.update.event.UpdateEvent;
import com.cymevo.xianliao.common.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;

public class UpdateViewImpl implements IUpdateView {
    public final static String TAG = UpdateViewImpl.class.getSimpleName();
    /**
     * Set only when canUpdate passes; onEventMainThread does nothing while it is null or cleared.
     */
    private SoftReference<Context> mSoftReferenceContext;

    @Override
    public void showUpdateDialog(Context context, UpdateModel model) {
        if (UpdateManager.ins().canUpdate(model)) {
            mSoftReferenceContext = new SoftReference<>(context);
            if (model.isPreDown()) {
                // Pre-download path: no count is recorded and no prompt is shown here; the prompt
                // follows in onEventMainThread.
                UpdateManager.ins().startDownServiceByCheckWifi(context, model);
            } else {
                UpdateManager.ins().recordUpdateCount(model);
                if (model.isForce()) {
                    UpdateManager.ins().nessaryUpdate(context, model, false);
                } else {
                    UpdateManager.ins().unNecessaryUpdate(context, model, false);
                }
            }
        }
    }


    /**
     * 下载成功之后执行提示安装
     */
    public void onEventMainThread(UpdateEvent updateEvent) {
        // Each part is checked separately because model, download info and target path can each be
        // missing, and the prompt needs the saved Context.
        if (updateEvent != null && updateEvent.updateModel != null && updateEvent.updateModel.upgrade != null &&
                updateEvent.rspDownloadInfo != null && !StringUtils.isBlank(updateEvent.rspDownloadInfo.getTargetPath()) &&
                mSoftReferenceContext != null && mSoftReferenceContext.get() != null) {
            UpdateManager.ins().recordUpdateCount(updateEvent.updateModel);
            if (updateEvent.updateModel.isForce()) {
                UpdateManager.ins().nessaryInstall(mSoftReferenceContext.get(), updateEvent, false);
            } else {
                UpdateManager.ins().unNecessaryInstall(mSoftReferenceContext.get(), updateEvent, false);
            }
        }
    }

    public void register() {
        // The check makes repeated register calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
}
