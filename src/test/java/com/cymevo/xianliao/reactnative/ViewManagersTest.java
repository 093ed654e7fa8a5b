/*
 * Robolectric tests create native views by their React Native names through UIManagerModule, under
 * the activity's root view. They check the events sent to JavaScript, the state of the views and
 * the state of the Zego engine. The room tests log a second ZegoLiveRoom into a room through
 * otherPublisher, so it acts as another user. Timed behaviour is moved forward by idling the main
 * looper for fixed durations. setUp saves uid 6001 as the local user before opening React Native,
 * and the kick test depends on that uid.
 */
package com.cymevo.xianliao.reactnative;

import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.im.video.reactnative.VideoChatRoomViewManager;
import com.cymevo.xianliao.business.im.voice.VoiceIndicator;
import com.cymevo.xianliao.business.im.voice.reactnative.VoiceChatRoomViewManager;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.view.cycleview.BGABannerExtra;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.cymevo.xianliao.TestSupport.jsCalls;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewManagersTest {

    private ActivityController<ReactNativeActivity> controller;
    private UIManagerModule ui;
    private int root;

    @Before
    public void setUp() {
        UserEntity user = new UserEntity();
        user.uid = "6001";
        UserManager.saveUserEntityToLocal(user);
        controller = openReactNative();
        ui = module(UIManagerModule.class);
        // The React root view's id is the parent tag passed to every createView call below.
        root = controller.get().mReactRootView.getId();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Another user's engine in the room, publishing a stream.
     */
    private static ZegoLiveRoom otherPublisher(String roomId, String userId, String streamId) {
        // The static setUser call runs before the engine is built, and the id is passed as the
        // user name as well.
        ZegoLiveRoom.setUser(userId, userId);
        ZegoLiveRoom other = new ZegoLiveRoom();
        other.loginRoom(roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams) {
            }
        });
        // Publishing is what the room views react to: onAddStream in the voice room, and onPlay
        // plus onUsersUpdate in the video room.
        other.startPublishing(streamId, "", 0);
        return other;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, at (10, 10); dispatching straight to the view
        // runs its touch handling without a real gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void bannerShowsTheImagesAndReportsPresses() {
        WritableArray images = Arguments.createArray();
        images.pushString("http://h/a.png");
        images.pushString("http://h/b.png");
        WritableMap props = Arguments.createMap();
        props.putArray("images", images);
        // The view gets tag 2; the two URLs in "images" give an item count of 2.
        ui.createView(2, "CycleViewManager", root, props);
        BGABannerExtra banner = (BGABannerExtra) ui.resolveView(2);
        assertEquals(2, banner.getItemCount());
        // Idling runs the banner's posted work before the first item image is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        banner.getItemImageView(0).performClick();
        assertTrue(jsReceived("receiveEvent(2, onPressItem, {position=0})"));

        // with a second banner on the screen, a swipe of the first lays the first out again
        ui.createView(3, "CycleViewManager", root, props);
        // Idling lets the second banner's layout finish, so the first starts with no layout
        // requested, and a scroll state change to 0 must request one.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(banner.isLayoutRequested());
        banner.onPageScrollStateChanged(0);
        assertTrue(banner.isLayoutRequested());
    }

    @Test
    public void recordButtonTellsTapsAndLongPresses() {
        ui.createView(4, "VideoRecordButton", root, null);
        View button = ui.resolveView(4);
        // A down followed at once by an up counts as a tap and reports onTakePictures.
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(jsReceived("receiveEvent(4, onTakePictures"));

        touch(button, MotionEvent.ACTION_DOWN);
        // After 600 ms of hold the press counts as long and recording starts, so the long-press
        // delay is no more than 600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(jsReceived("receiveEvent(4, onRecordStart"));
        // A further 2000 ms, 2600 ms in all, then the release ends the record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        touch(button, MotionEvent.ACTION_UP);
        assertTrue(jsReceived("receiveEvent(4, onRecordEnd"));

        // held past the longest record: it ends by itself, and the release takes no picture
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(11000));
        // onTakePictures calls are counted before the release, so an equal count afterwards shows
        // that the release added none.
        int pictures = pictures();
        touch(button, MotionEvent.ACTION_UP);
        assertEquals(pictures, pictures());
    }

    /**
     * Counts every recorded JavaScript call that mentions onTakePictures since the test began.
     */
    private static int pictures() {
        int count = 0;
        for (String call : jsCalls()) {
            if (call.contains("onTakePictures")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void voiceRoomLogsInPublishesPlaysAndLogsOut() {
        WritableMap props = Arguments.createMap();
        props.putString("roomId", "voice-1");
        ui.createView(6, "VoiceChatRoomView", root, props);
        // Creating the view with a roomId logs into "voice-1" and emits onLoginRoom with an empty
        // map.
        assertTrue(jsReceived("receiveEvent(6, onLoginRoom, {})"));

        ZegoLiveRoom other = otherPublisher("voice-1", "6002", "s-other");
        // The other user's stream is announced with its userID 6002.
        assertTrue(jsReceived("receiveEvent(6, onAddStream, {streams=[{userID=6002"));
        VoiceChatRoomViewManager manager = module(VoiceChatRoomViewManager.class);
        manager.startPlay("s-other");
        assertTrue(jsReceived("receiveEvent(6, onPlay, {code=0, message=, type=play, userInfo={type=play, NSLocalizedFailureReasonErrorKey=, streamID=s-other}})"));
        // After 200 ms of looper time the level reports have run; none carries myStream, because
        // this device is only playing and not publishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse("the other's stream is not this device's level", jsReceived("myStream"));
        manager.startPublisher("s-me");
        assertTrue(jsReceived("receiveEvent(6, onPublish, {})"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Once "s-me" is published, the next 200 ms of reports include myStream with that stream
        // id.
        assertTrue(jsReceived("myStream={streamID=s-me"));
        manager.stopPlay("s-other");
        assertFalse(com.cymevo.xianliao.business.im.video.manager.ZegoApiManager.getLiveRoom().getPlayingStreams().contains("s-other"));

        manager.logoutRoom();
        // After logoutRoom, a message from the user still in the room no longer reaches
        // JavaScript.
        other.sendRoomMessage(1, 1, 1, "anyone?", (code, room, id) -> { });
        assertFalse(jsReceived("onReceiveMessages"));
        other.logoutRoom();
    }

    @Test
    public void aLoginOfTheSameUserElsewhereKicksTheRoomOut() {
        WritableMap props = Arguments.createMap();
        props.putString("roomId", "voice-2");
        ui.createView(12, "VoiceChatRoomView", root, props);
        // The helper logs in with uid 6001, the same as the local user, into a different room, and
        // that login makes the view emit a kick with code 1.
        otherPublisher("voice-3", "6001", "s-elsewhere").logoutRoom();
        assertTrue(jsReceived("receiveEvent(12, onErrorLogoutRoom, {code=1, message=账号在其他设备登录, type=kick})"));
    }

    @Test
    public void videoRoomPlaysTheTargetsStreamAndTellsWhenItGoes() {
        WritableMap props = Arguments.createMap();
        props.putString("roomId", "video-1");
        // Only the target's stream matters here: when 6003 publishes, the view plays it and lists
        // 6003 among the users.
        props.putString("targetId", "6003");
        props.putBoolean("isAnchor", true);
        ui.createView(8, "VideoChatRoomView", root, props);
        assertTrue(jsReceived("receiveEvent(8, onLoginRoom, {})"));

        ZegoLiveRoom target = otherPublisher("video-1", "6003", "s-target");
        assertTrue(jsReceived("receiveEvent(8, onPlay, {})"));
        assertTrue(jsReceived("receiveEvent(8, onUsersUpdate, {users=[{userID=6003"));
        VideoChatRoomViewManager manager = module(VideoChatRoomViewManager.class);
        manager.startPublisher();
        assertTrue(jsReceived("receiveEvent(8, onPublish, {})"));
        // the preview goes above the target, then below it again
        manager.updatePreView(0, 0, 100, 100, 0, 2);
        manager.updateTargetView(0, 0, 50, 50, 0, 1);
        manager.updatePreView(0, 0, 100, 100, 0, 0);
        View room = ui.resolveView(8);
        assertEquals(0, room.findViewById(R.id.vl_big).getZ(), 0);
        assertEquals(1, room.findViewById(R.id.vl_small).getZ(), 0);

        // When the target stops publishing, the view emits onErrorLogoutRoom with code 1000 and
        // type target.
        target.stopPublishing();
        assertTrue(jsReceived("receiveEvent(8, onErrorLogoutRoom, {code=1000, message=对方已断开, type=target})"));
        manager.logoutRoom();
        target.logoutRoom();
    }

    @Test
    public void voiceIndicatorTakesItsProps() {
        WritableMap props = Arguments.createMap();
        props.putDouble("duration", 2);
        props.putBoolean("paused", false);
        props.putDouble("maxRadius", 30);
        // borderWidth is given in dp, so the drawn stroke equals PixelUtil.toPixelFromDIP(3)
        // rather than 3.
        props.putDouble("borderWidth", 3);
        ui.createView(10, "VoiceIndicator", root, props);
        VoiceIndicator indicator = (VoiceIndicator) ui.resolveView(10);
        assertEquals(2, indicator.getDuration(), 0);
        assertFalse(indicator.isPaused());
        assertEquals(30, indicator.getMaxRadius(), 0);
        Canvas canvas = new Canvas();
        // The first child is the ring, which draws the circle that the canvas records.
        indicator.getChildAt(0).draw(canvas);
        assertEquals(PixelUtil.toPixelFromDIP(3), shadowOf(canvas).getDrawnCircle(0).paint.getStrokeWidth(), 0.01);

        // once removed from its window the ring stops growing
        View ring = indicator.getChildAt(0);
        ((ViewGroup) indicator.getParent()).removeView(indicator);
        // The radius is sampled once after removal; after 300 ms of looper time it must be the
        // same.
        float radius = drawnRadius(ring);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(radius, drawnRadius(ring), 0);
    }

    /**
     * Draws onto a fresh canvas and reads the radius of the first circle the shadow canvas
     * recorded.
     */
    private static float drawnRadius(View view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        return shadowOf(canvas).getDrawnCircle(0).radius;
    }
}
