package com.bugsnag;

import android.app.Application;

import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;

/**
 * Stand-in for Bugsnag's React Native crash reporting service: starting it does nothing here, and
 * its package registers nothing.
 */
public class BugsnagReactNative {

    public static void start(Application application) {
    }

    public static ReactPackage getPackage() {
        return new MainReactPackage();
    }
}
