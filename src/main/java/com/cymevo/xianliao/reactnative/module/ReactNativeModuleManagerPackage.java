package com.cymevo.xianliao.reactnative.module;

import android.support.v4.app.FragmentActivity;

import com.cymevo.xianliao.reactnative.view.capturebutton.VideoRecordButtonManager;
import com.cymevo.xianliao.reactnative.view.conversationlist.ConversationListViewManager;
import com.cymevo.xianliao.reactnative.view.conversationlist.ConversationViewManager;
import com.cymevo.xianliao.reactnative.view.cycleview.CycleViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the bridge module and the view managers with React Native, handing the hosting
 * activity to ReactNativeModuleManager.
 */
public class ReactNativeModuleManagerPackage implements ReactPackage {

    private FragmentActivity activity;

    private ConversationViewManager conversationViewManager;

    private CycleViewManager cycleViewManager;

    private final ConversationListViewManager conversationListViewManager = new ConversationListViewManager();

    public ReactNativeModuleManagerPackage(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Some view managers are also returned as native modules. The conversation and cycle managers
     * are created lazily and shared with createViewManagers, so whichever method runs first builds
     * them and both lists hold the same instances; the conversation list manager is shared too.
     */
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {

        if (conversationViewManager == null) {
            conversationViewManager = new ConversationViewManager(reactContext);
        }
        if (cycleViewManager == null) {
            cycleViewManager = new CycleViewManager();
        }

        List<NativeModule> modules = new ArrayList<>();
        // 声明 ReactNativeModuleManager 的时候传入 activity
        modules.add(new ReactNativeModuleManager(reactContext, activity));

        // Unlike the shared managers, this one is freshly created in each list, so its module
        // instance and its view-manager instance differ.
        modules.add(new VideoRecordButtonManager());

        modules.add(conversationListViewManager);

        modules.add(conversationViewManager);

        modules.add(cycleViewManager);

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {

        // Same lazy creation as in createNativeModules. It keeps one instance per package no
        // matter which method the framework calls first.
        if (conversationViewManager == null) {
            conversationViewManager = new ConversationViewManager(reactContext);
        }

        if (cycleViewManager == null) {
            cycleViewManager = new CycleViewManager();
        }

        List<ViewManager> managers = new ArrayList<>();

        managers.add(new VideoRecordButtonManager());

        managers.add(conversationListViewManager);

        managers.add(conversationViewManager);

        managers.add(cycleViewManager);

        return managers;
    }
}
