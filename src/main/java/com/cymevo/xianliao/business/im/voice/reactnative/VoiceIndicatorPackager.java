/*
 * Adds a new VoiceIndicatorManager to React Native's view managers each time createViewManagers
 * runs and contributes no native modules, so JavaScript can render VoiceIndicator but has no
 * native methods to call on it.
 */
package com.cymevo.xianliao.business.im.voice.reactnative;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers VoiceIndicatorManager as the view manager of VoiceIndicator.
 */
public class VoiceIndicatorPackager implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new VoiceIndicatorManager());
        return managers;
    }
}
