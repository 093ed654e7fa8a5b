/*
 * Robolectric tests of what application start sets up: the /system/config reply fetched through
 * HttpBuilder, the IM message templates and extension modules, and the config the React Native
 * module hands to JavaScript. HTTP replies arrive asynchronously, so both tests idle the main
 * looper with waitFor until the value they need is there.
 */
package com.cymevo.xianliao;

import com.cymevo.xianliao.business.im.gift.GiftExtensionModule;
import com.cymevo.xianliao.business.im.gift.GiftMessage;
import com.cymevo.xianliao.business.im.gift.GiftMessageItemProvider;
import com.cymevo.xianliao.business.im.video.VideoInviteMessage;
import com.cymevo.xianliao.business.im.video.widget.VideoMessageItemProvider;
import com.cymevo.xianliao.common.entity.ConfigEntity;
import com.cymevo.xianliao.common.http.BaseObserver;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.common.manager.AppConfigManager;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.module.ReactNativeModuleManager;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;

import static com.cymevo.xianliao.TestSupport.RecordingCallback;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSetsUpHttpImTypesTemplatesAndTheGiftExtension() {
        // A one-element array lets the anonymous observer store the reply, since locals used
        // inside it must be effectively final.
        final ConfigEntity[] config = new ConfigEntity[1];
        new HttpBuilder().url("/system/config").obGet(ConfigEntity.class).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                config[0] = (ConfigEntity) o;
            }
        });
        // Idles the main looper until the observer has run, and fails after ten seconds.
        waitFor(() -> config[0] != null);
        assertEquals(1, config[0].withdraw);

        assertTrue(RongIM.getInstance().getMessageTemplate(GiftMessage.class) instanceof GiftMessageItemProvider);
        assertTrue(RongIM.getInstance().getMessageTemplate(VideoInviteMessage.class) instanceof VideoMessageItemProvider);
        // The size check below, together with get(0), shows that exactly one extension module is
        // registered and that it is the gift module.
        IExtensionModule module = RongExtensionManager.getInstance().getExtensionModules().get(0);
        assertTrue(module instanceof GiftExtensionModule);
        assertEquals(1, RongExtensionManager.getInstance().getExtensionModules().size());
    }

    @Test
    public void appConfigAnswersWithWhatTheServerSent() {
        // Waits for the config fetched at start, so that getAppConfig answers with the server's
        // values.
        waitFor(() -> AppConfigManager.ins().getConfigEntity() != null);
        ActivityController<ReactNativeActivity> controller = openReactNative();
        RecordingCallback answer = new RecordingCallback();
        // The answer comes back through the callback; its first argument is the config map.
        module(ReactNativeModuleManager.class).getAppConfig(answer);
        ReadableMap config = (ReadableMap) answer.args[0];
        assertEquals(1, config.getInt("blacklist"));
        assertEquals("有人赞了你", config.getString("like_remind"));
        // Destroying the activity must also end the React instance that openReactNative created.
        controller.pause().stop().destroy();
        assertFalse("the screen's instance ends with it", ReactNativeModuleManager.applicationContext.hasActiveCatalystInstance());
    }
}
