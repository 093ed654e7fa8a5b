/*
 * Display hook the presenter calls with an update reply that has passed validation.
 */
package com.cymevo.xianliao.business.update.ui;

import android.content.Context;

import com.cymevo.xianliao.business.update.entity.UpdateModel;

public interface IUpdateView {
    public void showUpdateDialog(Context context, UpdateModel model);
}
