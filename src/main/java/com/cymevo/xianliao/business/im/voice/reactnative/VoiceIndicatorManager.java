/*
 * Registers a VoiceIndicator view with React Native and passes each of its seven props, namely
 * duration, border width, paused, the two radius limits and the two opacity limits, to the setter
 * of the same name on the instance that React supplies. The values are passed through without any
 * conversion here.
 */
package com.cymevo.xianliao.business.im.voice.reactnative;

import com.cymevo.xianliao.business.im.voice.VoiceIndicator;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class VoiceIndicatorManager extends SimpleViewManager<VoiceIndicator> {

    /**
     * Holds the last view created; the prop setters use the instance that React passes in, not
     * this field.
     */
    VoiceIndicator voiceIndicator;

    public VoiceIndicatorManager() {

    }

    @Override
    public String getName() {
        // The name that JS uses to refer to this native component.
        return "VoiceIndicator";
    }

    @Override
    protected VoiceIndicator createViewInstance(ThemedReactContext reactContext) {

        voiceIndicator = new VoiceIndicator(reactContext);

        return voiceIndicator;
    }

    @ReactProp(name = "duration")
    public void setDuration(VoiceIndicator indicator, double duration) {
        indicator.setDuration(duration);
    }

    @ReactProp(name = "borderWidth")
    public void setBorderWidth(VoiceIndicator indicator, double borderWidth) {
        indicator.setBorderWidth(borderWidth);
    }

    @ReactProp(name = "paused")
    public void setPaused(VoiceIndicator indicator, boolean paused) {
        indicator.setPaused(paused);
    }

    @ReactProp(name = "minRadius")
    public void setMinRadius(VoiceIndicator indicator, double minRadius) {
        indicator.setMinRadius(minRadius);
    }

    @ReactProp(name = "maxRadius")
    public void setMaxRadius(VoiceIndicator indicator, double maxRadius) {
        indicator.setMaxRadius(maxRadius);
    }

    @ReactProp(name = "startOpacity")
    public void setStartOpacity(VoiceIndicator indicator, double startOpacity) {
        indicator.setStartOpacity(startOpacity);
    }

    @ReactProp(name = "endOpacity")
    public void setEndOpacity(VoiceIndicator indicator, double endOpacity) {
        indicator.setEndOpacity(endOpacity);
    }
}
