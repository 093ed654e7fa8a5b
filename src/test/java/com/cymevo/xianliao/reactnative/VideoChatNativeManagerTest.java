/*
 * Robolectric tests drive the VideoChatNativeManager React Native module inside a running
 * ReactNativeActivity. They check what reaches JavaScript, what settings land on the Zego engine,
 * and how promises settle. setUp saves a local user with uid 5001 before opening React Native and
 * fetching the module. tearDown logs the Zego manager out, resets the static videoChatAvailable
 * flag and destroys the activity, so static state from one test is not carried into the next.
 * Queued calls made by the call helper pass through RongCloudManager's static queue, and
 * assertions read back the recorded JavaScript calls.
 */
package com.cymevo.xianliao.reactnative;

import com.cymevo.xianliao.business.im.video.VideoChatManager;
import com.cymevo.xianliao.business.im.video.VideoSortMessage;
import com.cymevo.xianliao.business.im.video.manager.ZegoApiManager;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.manager.RongCloudManager;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.module.VideoChatNativeManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.cymevo.xianliao.TestSupport.RecordingPromise;
import static com.cymevo.xianliao.TestSupport.jsCalls;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoChatNativeManagerTest {

    private ActivityController<ReactNativeActivity> controller;
    private VideoChatNativeManager video;

    @Before
    public void setUp() {
        // The user is saved before openReactNative, so a local uid is already in place when the
        // activity and module start.
        UserEntity user = new UserEntity();
        user.uid = "5001";
        UserManager.saveUserEntityToLocal(user);
        controller = openReactNative();
        video = module(VideoChatNativeManager.class);
    }

    @After
    public void tearDown() {
        // Logout and the flag reset undo static state that a test may have changed, such as a room
        // login or an opened video chat.
        ZegoApiManager.ins().logout();
        VideoChatManager.videoChatAvailable = false;
        controller.pause().stop().destroy();
    }

    /**
     * Every built call has target 42, and only sendTime and data differ; sendTime decides which
     * call is newest, so 200 beats 100 in the queue test.
     */
    private static VideoSortMessage call(long sendTime, String data) {
        VideoSortMessage message = new VideoSortMessage();
        message.setSendTime(sendTime);
        message.setTargetId(42);
        message.setData(data);
        return message;
    }

    @Test
    public void openingVideoChatHandsTheNewestQueuedCallToJavaScript() {
        // With the flag off, sendRNVideoCallMessage has to hold the queued calls back, so nothing
        // has reached JavaScript yet.
        VideoChatManager.videoChatAvailable = false;
        RongCloudManager.addVideoMessage(call(100, "old"));
        RongCloudManager.addVideoMessage(call(200, "new"));
        RongCloudManager.sendRNVideoCallMessage();
        assertFalse(jsReceived("videoCallMessages"));

        // Opening video chat emits only the call with the larger sendTime: 200 with data "new"
        // goes out, and 100 with "old" does not.
        video.openVideoChatAvailable();
        assertTrue(jsReceived("emit(videoCallMessages, {sendTime=200, targetId=42, data=new}"));
        // The call count is taken after the first open, so an unchanged count after the second
        // open shows that no queued call was left to emit.
        int calls = jsCalls().size();
        video.openVideoChatAvailable();
        assertEquals("the queue was emptied", calls, jsCalls().size());
    }

    @Test
    public void settingsReachTheEngine() {
        // AVConfig reaches the engine as an int array in the order width, height, fps, bitrate,
        // which here is 360, 640, 15, 600000.
        WritableMap av = Arguments.createMap();
        av.putInt("ResolutionX", 360);
        av.putInt("ResolutionY", 640);
        av.putInt("fps", 15);
        av.putInt("bitrate", 600000);
        WritableMap props = Arguments.createMap();
        props.putMap("AVConfig", av);
        props.putBoolean("RateControl", true);
        video.setVideoChatProps(props);
        video.enableCamera(false);
        video.enableMic(true);
        video.setWhitenFactor(0.5f);
        video.setPolishFactor(4f);
        video.setFilter(3);
        ZegoLiveRoom engine = ZegoApiManager.getLiveRoom();
        assertArrayEquals(new int[]{360, 640, 15, 600000}, (int[]) engine.getSetting("avConfig"));
        assertEquals(true, engine.getSetting("rateControl"));
        assertEquals(false, engine.getSetting("camera"));
        assertEquals(0.5f, engine.getSetting("whiten"));
        assertEquals(3, engine.getSetting("filter"));
        // Filter index 3, passed to setFilter above, shows up as the filter named "oldstyle".
        assertEquals("oldstyle", ZegoApiManager.getFilter().filterName());
    }

    @Test
    public void roomMessagesAndCommandsResolveOnceInARoom() {
        RecordingPromise outside = new RecordingPromise();
        // With no room joined, the promise is rejected with code "1" instead of resolving.
        video.sendRoomMessage("hello", 1, 1, 2, outside);
        assertEquals("1", outside.code);

        // The empty callback is enough here; after this login the same sendRoomMessage call
        // resolves with a Double.
        ZegoApiManager.ins().loginRoom("room-1", true, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams) {
            }
        });
        RecordingPromise message = new RecordingPromise();
        video.sendRoomMessage("hello", 1, 1, 2, message);
        assertTrue(message.value instanceof Double);

        WritableMap member = Arguments.createMap();
        member.putString("userID", "5002");
        WritableArray members = Arguments.createArray();
        members.pushMap(member);
        RecordingPromise command = new RecordingPromise();
        // A custom command to the one member 5002 resolves with the current room id, "room-1".
        video.sendCustomCommand(members, "invite", command);
        assertEquals("room-1", command.value);
    }

    @Test
    public void beautyParamsComeBackAsSet() {
        WritableMap params = Arguments.createMap();
        params.putString("selectedFilter", "origin");
        params.putDouble("selectedFilterLevel", 0.7);
        params.putBoolean("skinDetectEnable", true);
        // Each of the twelve level keys gets its own value (i + 1) / 20, running from 0.05 to 0.6,
        // so a key that is read back under another name fails its check.
        String[] levels = {"blurShape", "whiteLevel", "redLevel", "eyelightingLevel", "beautyToothLevel", "faceShape",
                "enlargingLevel_new", "thinningLevel_new", "jewLevel", "foreheadLevel", "noseLevel", "mouthLevel"};
        for (int i = 0; i < levels.length; i++) {
            params.putDouble(levels[i], (i + 1) / 20.0);
        }
        video.setBeautyParams(params);
        RecordingPromise read = new RecordingPromise();
        video.getBeautyParams(read);
        ReadableMap back = (ReadableMap) read.value;
        assertTrue(back.getBoolean("skinDetectEnable"));
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], (i + 1) / 20.0, back.getDouble(levels[i]), 1e-6);
        }
    }
}
