package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;

/**
 * Stand-in for React Native's root view: starting the application builds the instance and makes
 * this view the root the JavaScript side's views are added to.
 */
public class ReactRootView extends FrameLayout {

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        // Each start makes a fresh context; React Native reuses one.
        ReactApplicationContext context = reactInstanceManager.createReactContext();
        context.getNativeModule(UIManagerModule.class).addRootView(this);
        Log.i(ReactContext.JS_LOG_TAG, "Running \"" + moduleName + "\" with " + initialProperties);
    }

    /**
     * Stops the application in this root: its views go.
     */
    public void unmountReactApplication() {
        removeAllViews();
    }
}
