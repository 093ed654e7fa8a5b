package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's instance manager. It builds the instance's context from the packages
 * when a root view starts the application, and follows the hosting activity's lifecycle. No
 * JavaScript runs here: a back press goes straight back to the activity's default handling.
 */
public class ReactInstanceManager {

    private final ReactInstanceManagerBuilder config;
    private Activity currentActivity;
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(ReactInstanceManagerBuilder config) {
        this.config = config;
        this.currentActivity = config.currentActivity;
        this.lifecycleState = config.initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    /**
     * Asks every package for its native modules and view managers and registers them, with the UI
     * manager, in a new context.
     */
    ReactApplicationContext createReactContext() {
        // Built at once on the calling thread; React Native builds it in the background.
        ReactApplicationContext context = new ReactApplicationContext(config.application);
        context.onHostResume(currentActivity);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : config.packages) {
            modules.addAll(reactPackage.createNativeModules(context));
            viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        modules.add(new UIManagerModule(context, viewManagers));
        context.initializeWithModules(modules);
        Log.i(ReactContext.JS_LOG_TAG, "Loading " + config.jsBundleFile + " (" + config.jsMainModulePath + ")");
        currentReactContext = context;
        return context;
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        currentActivity = activity;
        backBtnHandler = handler;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        // Unlike React Native, the context's lifecycle listeners hear nothing of a pause.
        lifecycleState = LifecycleState.BEFORE_RESUME;
    }

    /**
     * The hosting activity is gone; the instance lives on until destroy.
     */
    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        currentActivity = null;
    }

    /**
     * Ends the instance and its context.
     */
    public void destroy() {
        if (currentReactContext != null) {
            currentReactContext.destroy();
            currentReactContext = null;
        }
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    /**
     * Developer support is off in this build, so there is no menu to show.
     */
    public void showDevOptionsDialog() {
    }

    /**
     * No module here listens for activity results.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
