package com.cymevo.xianliao.business.im.video.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers VideoChatRoomViewManager as the view manager of VideoChatRoomView and, since the
 * JavaScript side calls its room methods, the same instance as a native module.
 */
public class VideoChatRoomViewPackager implements ReactPackage {

    private VideoChatRoomViewManager manager;

    private VideoChatRoomViewManager manager() {
        // One instance serves both lists, so module calls reach the same manager that creates the
        // views and holds chatRoomView.
        if (manager == null) {
            manager = new VideoChatRoomViewManager();
        }
        return manager;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(manager());
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(manager());
        return managers;
    }
}
