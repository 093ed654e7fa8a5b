/*
 * Contract for fetching upgrade information: checkUpdate starts the request and returns its
 * Subscription, and the listener receives the reply with the caller's Context.
 */
package com.cymevo.xianliao.business.update.model;

import android.content.Context;

import com.cymevo.xianliao.business.update.entity.UpdateModel;

import rx.Subscription;

public interface IUpdateModel {
    public interface IUpdateListener {
        public void update(Context context, UpdateModel model);
    }

    public Subscription checkUpdate(Context context, IUpdateListener mUpdateListener);
}
