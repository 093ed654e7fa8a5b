/*
 * Connects the update check to the view: checkUpdate runs UpdateModelImpl's request, and the
 * stored listener forwards any accepted reply to the IUpdateView given at construction. The model
 * is created here, so callers supply only the view.
 */
package com.cymevo.xianliao.business.update.presenter;

import android.content.Context;

import com.cymevo.xianliao.business.update.entity.UpdateModel;
import com.cymevo.xianliao.business.update.model.IUpdateModel;
import com.cymevo.xianliao.business.update.model.UpdateModelImpl;
import com.cymevo.xianliao.business.update.ui.IUpdateView;

public class UpdatePresenter {
    private IUpdateView mUpdateView;
    private IUpdateModel mUpdateModel;


    public UpdatePresenter(IUpdateView mUpdateView) {
        this.mUpdateView = mUpdateView;
        mUpdateModel = new UpdateModelImpl();
    }

    IUpdateModel.IUpdateListener mUpdateListener = new IUpdateModel.IUpdateListener() {
        @Override
        public void update(Context context, UpdateModel updateModel) {
            if (mUpdateView != null) {
                // Marks the reply as coming from an automatic check before the view decides how to
                // present it.
                updateModel.automatic = true;
                mUpdateView.showUpdateDialog(context, updateModel);
            }
        }
    };

    public void checkUpdate(Context context) {
        mUpdateModel.checkUpdate(context, mUpdateListener);
    }
}
