/*
 * Shows centered custom toasts from any thread by posting the text to a main-looper handler, which
 * inflates a custom layout and keeps the toast visible for a set time. A message's what carries
 * the duration in milliseconds and its obj carries the text. Only what-0 messages are removed
 * before posting, so a pending default toast is replaced while ones with other durations are not.
 */
package com.cymevo.xianliao.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.xianliao.CaratApplication;
import com.cymevo.xianliao.R;

import java.util.Timer;
import java.util.TimerTask;

public class CaratToastUitl {

    private static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages without text are ignored; display errors are printed, not thrown.
            if (msg.obj != null) {
                try {
                    showCustomToast(CaratApplication.getInstance(), msg.obj.toString(), msg.what);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };


    public static void showToast(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, content), 0);
        }
    }


    /**
     * @param length  时间
     */
    public static void showToast(String content, int length) {
        if (!TextUtils.isEmpty(content)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            handler.sendMessageDelayed(handler.obtainMessage(length, content), 0);
        }
    }


    public static void showCustomToast(Context context, String content, int length) {
        customToast_Bottom(context, content, length);
    }


    /**
     * 自定义toast（居中显示）
     */
    public static void customToast_Bottom(Context context, String content, int length) {

        View view = View.inflate(context, R.layout.activity_custom_toast, null);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        tv_toast.setText(content);
        final Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        // Zero selects the default 500 ms; other values are used as milliseconds.
        if (length == 0) {
            showMyToast(toast, 500);
        } else {
            showMyToast(toast, length);
        }
    }


    public static void showMyToast(final Toast toast, final int cnt) {
        final Timer timer = new Timer();
        // Shows at once and again every 3000 ms, so the toast stays up beyond its short duration.
        timer.schedule(new TimerTask() {
                           public void run() {
                               toast.show();
                           }
                       }
                , 0, 3000);
        final Timer stopper = new Timer();
        // After cnt ms the toast and both timers are cancelled; with cnt 500 only the first show
        // runs.
        stopper.schedule(new TimerTask() {
            public void run() {
                toast.cancel();
                timer.cancel();
                stopper.cancel();
            }
        }, cnt);
    }

}
