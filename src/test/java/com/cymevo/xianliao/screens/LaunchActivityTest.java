/*
 * Robolectric tests press each button of LaunchActivity and check what it does: starts an
 * activity, shows a toast, writes a log line, sends an event to JavaScript, logs into the IM
 * service or crashes. setUp builds a fresh, fully set-up activity for each test. click performs a
 * click and then idles the main looper, so work the click posts is done before the assertions run.
 * The capture button is driven with raw MotionEvents, and log lines are counted to see what it
 * reported.
 */
package com.cymevo.xianliao.screens;

import android.Manifest;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.business.login.view.LoginActivity;
import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.business.view.LaunchActivity;
import com.cymevo.xianliao.common.crop.event.PickImageEvent;
import com.cymevo.xianliao.common.imageselect.constant.Constants;
import com.cymevo.xianliao.common.imageselect.view.ImageSelectorActivity;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;

import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.lastToast;
import static com.cymevo.xianliao.TestSupport.logged;
import static com.cymevo.xianliao.TestSupport.loginUser;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private ActivityController<LaunchActivity> controller;
    private LaunchActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * A click, then the main looper runs (the bound listeners take one click per looper turn).
     */
    private void click(int id) {
        // The finally block idles the looper even when the click throws; the exception still
        // reaches the crash test.
        try {
            activity.findViewById(id).performClick();
        } finally {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String nextStarted() {
        // Each call takes the next started intent off the shadow, so consecutive clicks are
        // checked in order.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void buttonsOpenTheScreens() {
        click(R.id.reactBtn);
        assertEquals(ReactNativeActivity.class.getName(), nextStarted());
        click(R.id.login_btn);
        assertEquals(LoginActivity.class.getName(), nextStarted());

        click(R.id.local_video_btn);
        ShadowActivity.IntentForResult videos = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LocalVideosActivity.class.getName(), videos.intent.getComponent().getClassName());
        // Local videos are requested with code 18, and photo selection with code 17 and a limit of
        // 3.
        assertEquals(18, videos.requestCode);

        click(R.id.photo_select);
        ShadowActivity.IntentForResult photos = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), photos.intent.getComponent().getClassName());
        assertEquals(17, photos.requestCode);
        assertEquals(3, photos.intent.getIntExtra(Constants.MAX_SELECT_COUNT, 0));
    }

    @Test
    public void uploadNeedsAPickedImageFirst() {
        click(R.id.upload_header_btn);
        // With no picked image, the upload button shows a toast asking for an avatar first.
        waitFor(() -> "需要先选择头像".equals(lastToast()));

        // A PickImageEvent posted on the default EventBus is shown back as a toast with its path.
        EventBus.getDefault().post(new PickImageEvent("/sdcard/WeiMi/image/a.jpg"));
        waitFor(() -> "local_path=/sdcard/WeiMi/image/a.jpg".equals(lastToast()));
        click(R.id.upload_header_btn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A second after the upload with a picked path, the last toast is still the path message.
        assertEquals("local_path=/sdcard/WeiMi/image/a.jpg", lastToast());
    }

    @Test
    public void userDataAndImButtonsUseTheServerAndTheIm() throws Exception {
        UserEntity user = loginUser("13800000401");
        // The nickname is made stale locally, so the change to "用户" plus the uid can only come
        // from the user data button fetching it again.
        user.nickname = "stale";
        UserManager.saveUserEntityToLocal(user);
        click(R.id.user_data_btn);
        waitFor(() -> ("用户" + user.uid).equals(UserManager.ins().getUserEntity().nickname));

        click(R.id.im_token_btn);
        // The IM token button ends with the RongIM client connected as this uid.
        waitFor(() -> user.uid.equals(RongIMClient.getInstance().getCurrentUserId()));

        // The React activity is opened first, so the friend button has a JavaScript side to emit
        // messageChanged with count 0 to.
        ActivityController<ReactNativeActivity> reactNative = openReactNative();
        click(R.id.friend_btn);
        assertTrue(jsReceived("emit(messageChanged, {count=0})"));
        reactNative.pause().stop().destroy();
    }

    @Test
    public void shareButtonsReportWeChatMissing() {
        click(R.id.umeng_share_btn);
        waitFor(() -> "您还没有安装微信".equals(lastToast()));
        click(R.id.ge_tui_btn);
        // The ge_tui button writes a UMShare log line for sharing to WEIXIN_CIRCLE.
        assertTrue(logged("UMShare", "share to WEIXIN_CIRCLE"));
    }

    @Test
    public void locationButtonLogsTheDevicesPosition() {
        // Location permission is granted, the network provider is enabled and a fix at 31.2, 121.5
        // is simulated; the amap button then logs those coordinates under devlog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager system = (LocationManager) activity.getSystemService(LocationManager.class);
        shadowOf(system).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        shadowOf(system).simulateLocation(here);
        click(R.id.amap_btn);
        waitFor(() -> logged("devlog", "getLatitude=31.2, getLongitude=121.5"));
    }

    @Test
    public void crashButtonCrashes() {
        try {
            click(R.id.bugly_btn);
            fail("no crash");
        } catch (RuntimeException expected) {
            // The RuntimeException thrown by the click propagates out of click after the looper
            // idle, and its message is checked.
            assertTrue(expected.getMessage().contains("This Crash create for Test"));
        }
    }

    /**
     * Counts every log message in ShadowLog that contains "capture".
     */
    private static int captureLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains("capture")) {
                count++;
            }
        }
        return count;
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
    }

    @Test
    public void captureButtonTellsItsListener() {
        View button = activity.findViewById(R.id.captureButton);
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // The number of capture logs from one tap becomes the unit for the long press below.
        int afterTap = captureLogs();
        assertTrue(afterTap > 0);

        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        touch(button, MotionEvent.ACTION_UP);
        // A 2500 ms hold adds a start and an end, each logging as much as a tap, so one line per
        // tap gives 3 in all.
        assertEquals("record start and end", 3 * afterTap, captureLogs());
    }
}
