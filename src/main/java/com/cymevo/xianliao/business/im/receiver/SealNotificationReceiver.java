/*
 * Handles chat push notifications. An arrived notification is only logged, and only in debug
 * builds. A clicked notification opens the React Native host activity and is reported as handled.
 */
package com.cymevo.xianliao.business.im.receiver;

import android.content.Context;
import android.content.Intent;

import com.cymevo.xianliao.common.util.GlobalContext;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.orhanobut.logger.Logger;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {

        // Logging is gated on the debug flag, so release builds stay silent here.
        if (GlobalContext.isDebug()) {
            Logger.i("notify", "onNotificationMessageArrived---");
        }
        // Returning false leaves the arrived notification to the push library's own handling
        // instead of consuming it here.
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {

        if (GlobalContext.isDebug()) {
            Logger.i("notify", "onNotificationMessageClicked---");
        }
        Intent intent = new Intent(context, ReactNativeActivity.class);
        // The receiver's context need not be an Activity, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // True tells the push library that the click was handled here.
        return true;
    }
}
