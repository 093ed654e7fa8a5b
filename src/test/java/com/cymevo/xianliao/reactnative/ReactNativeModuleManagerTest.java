/*
 * Exercises ReactNativeModuleManager, the bridge module JS calls for HTTP, account state, device
 * info, media, QR codes, sharing, analytics, permissions and IM conversations. Each test gets the
 * module from a freshly opened ReactNativeActivity. It checks what a RecordingCallback captured,
 * or the log lines, toasts and JS events that TestSupport records. HTTP cases run against a
 * MockWebServer whose dispatcher echoes the method and body. The IM cases connect users created by
 * loginUser.
 */
package com.cymevo.xianliao.reactnative;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.business.video.activity.LocalVideosActivity;
import com.cymevo.xianliao.business.video.entity.LocalVideo;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.module.ReactNativeModuleManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.cymevo.xianliao.TestSupport.RecordingCallback;
import static com.cymevo.xianliao.TestSupport.imConnect;
import static com.cymevo.xianliao.TestSupport.imSend;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.lastToast;
import static com.cymevo.xianliao.TestSupport.logged;
import static com.cymevo.xianliao.TestSupport.loginUser;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.utf8;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeModuleManagerTest {

    private ActivityController<ReactNativeActivity> controller;
    /**
     * The module under test, looked up once per test after the activity opens.
     */
    private ReactNativeModuleManager manager;

    @Before
    public void setUp() {
        controller = openReactNative();
        manager = module(ReactNativeModuleManager.class);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Builds a WritableMap from alternating keys and values: Integer values go in with putInt and
     * any other value is cast to String. A value of another type throws ClassCastException, and an
     * odd argument count throws ArrayIndexOutOfBoundsException. For example map("page", 2, "q",
     * "x") holds an int page and a string q.
     */
    private static WritableMap map(Object... keyValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Integer) {
                map.putInt((String) keyValues[i], (Integer) keyValues[i + 1]);
            } else {
                map.putString((String) keyValues[i], (String) keyValues[i + 1]);
            }
        }
        return map;
    }

    @Test
    public void requestsAnswerTheOkOrTheFailCallback() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, so prefix checks still match URLs with
                // parameters.
                String path = request.getPath();
                if (path.startsWith("/expired")) {
                    // Code 999 is the expired-login answer and 1001 an ordinary failure; every
                    // other path succeeds.
                    return new MockResponse().setBody("{\"code\":999,\"msg\":\"token\"}");
                } else if (path.startsWith("/bad")) {
                    return new MockResponse().setBody("{\"code\":1001,\"msg\":\"bad\"}");
                }
                // Double quotes in the echoed body become single quotes so the body fits inside a
                // JSON string; a body of {"text":"hi"} comes back as {'text':'hi'}.
                return new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\",\"data\":{\"method\":\""
                        + request.getMethod() + "\",\"body\":\"" + request.getBody().readUtf8().replace("\"", "'") + "\"}}");
            }
        });
        server.start();
        String base = server.url("/").toString();
        String[] methods = {"get", "post", "put", "patch", "delete"};
        for (String method : methods) {
            RecordingCallback ok = new RecordingCallback();
            RecordingCallback failed = new RecordingCallback();
            if (method.equals("get")) {
                // The GET takes its parameters from a map; "a&b=c d" holds characters that must be
                // encoded to survive in a query string.
                manager.get(base + "ok", map("page", 2, "q", "a&b=c d"), ok, failed);
            } else if (method.equals("delete")) {
                // delete is called here with a null parameter map.
                manager.delete(base + "ok", null, ok, failed);
            } else {
                // post, put and patch share one signature (url, params, body, ok, fail), so
                // reflection calls them by the name from the loop.
                ReactNativeModuleManager.class.getMethod(method, String.class, ReadableMap.class, ReadableMap.class,
                        com.facebook.react.bridge.Callback.class, com.facebook.react.bridge.Callback.class)
                        .invoke(manager, base + "ok", null, map("text", "hi"), ok, failed);
            }
            // Every verb must reach the ok callback, whose first argument is the parsed response
            // with the echo under data.
            waitFor(ok::called);
            ReadableMap data = ((ReadableMap) ok.args[0]).getMap("data");
            // The server sees upper-case methods, so "patch" arrives as PATCH.
            assertEquals(method.toUpperCase(), data.getString("method"));
            if (!method.equals("get") && !method.equals("delete")) {
                // Only the verbs that send a body are checked for it.
                assertEquals("{'text':'hi'}", data.getString("body"));
            }
        }
        // The GET ran first, so it is the first request the server recorded.
        RecordedRequest get = server.takeRequest();
        assertTrue(get.getPath().startsWith("/ok?"));
        assertEquals("2", get.getRequestUrl().queryParameter("page"));
        // Decoding the query gives back the exact value, so the ampersand, equals sign and space
        // were encoded.
        assertEquals("a&b=c d", get.getRequestUrl().queryParameter("q"));

        RecordingCallback failed = new RecordingCallback();
        // A non-zero code goes to the fail callback; the ok callback passed here is never checked.
        manager.get(base + "bad", null, new RecordingCallback(), failed);
        waitFor(failed::called);
        // The failure arrives as userInfo holding the code, the server msg as
        // NSLocalizedFailureReason and the whole response as responseDic.
        ReadableMap userInfo = ((ReadableMap) failed.args[0]).getMap("userInfo");
        assertEquals(1001, userInfo.getInt("code"));
        assertEquals("bad", userInfo.getString("NSLocalizedFailureReason"));
        assertEquals("bad", userInfo.getMap("responseDic").getString("msg"));

        RecordingCallback expired = new RecordingCallback();
        manager.post(base + "expired", null, map(), new RecordingCallback(), expired);
        waitFor(expired::called);
        // For code 999 the reason is the app's login-expired text, not the server's msg.
        assertEquals("登录失效", ((ReadableMap) expired.args[0]).getMap("userInfo").getString("NSLocalizedFailureReason"));
        server.shutdown();
    }

    @Test
    public void accountCallsStoreTheUserConnectTheImAndSetTheAlias() throws Exception {
        // loginUser makes the user; clearing UserManager right after leaves didLogin as the only
        // source of the stored state checked below.
        UserEntity user = loginUser("13800000101");
        UserManager.ins().clearUserEntity();
        // didLogin stores the user and access token, sets the push alias to the uid and connects
        // the IM client; the connection completes later, hence waitFor.
        manager.didLogin(map("uid", user.uid, "nickname", "Li", "access_token", "at-new"));
        assertEquals("at-new", UserManager.ins().getAccessToken());
        assertTrue(logged("JPush", "setAlias 1 " + user.uid));
        waitFor(() -> user.uid.equals(RongIMClient.getInstance().getCurrentUserId()));

        // updateUserInfo without an access_token changes the nickname but keeps the stored token.
        manager.updateUserInfo(map("uid", user.uid, "nickname", "Lee"));
        assertEquals("Lee", UserManager.ins().getUserEntity().nickname);
        assertEquals("at-new", UserManager.ins().getAccessToken());

        // Another user's info is put in the IM user cache and read back here by uid.
        manager.updateOtherUserInfo(map("uid", "2002", "nickname", "Wang", "avatar", "http://h/w.png"));
        assertEquals("Wang", RongIM.getInstance().getUserInfo("2002").getName());

        // Logout clears the stored user, leaves the IM client with no current user and removes the
        // push alias.
        manager.didLogout();
        assertNull(UserManager.ins().getUserEntity());
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertTrue(logged("JPush", "deleteAlias 1"));
    }

    @Test
    public void serverHostAndSafeArea() {
        RecordingCallback host = new RecordingCallback();
        manager.getServerHost(host);
        // The host is CaratConfig's default base URL, and the safe-area top is 0 in the test
        // environment.
        assertEquals(CaratConfig.HTTP_DEFAULT_BASE_URL, host.args[0]);
        RecordingCallback area = new RecordingCallback();
        manager.getSafeArea(area);
        assertEquals(0, ((ReadableMap) area.args[0]).getInt("top"));
    }

    @Test
    public void pickVideoAnswersWithTheChosenVideo() {
        RecordingCallback picked = new RecordingCallback();
        manager.pickVideo(picked);
        ShadowActivity.IntentForResult started = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(LocalVideosActivity.class.getName(), started.intent.getComponent().getClassName());
        // pickVideo starts the picker with request code 18.
        assertEquals(18, started.requestCode);

        // Of the size values, 640 comes back as width and 5000 as duration.
        LocalVideo video = new LocalVideo(1, "t", "a", "ar", "v.mp4", "video/mp4", "/sdcard/v.mp4", 10, 5000, 640, 480, 0);
        video.setCover("/sdcard/v.mp4_.jpg");
        shadowOf(controller.get()).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra(LocalVideosActivity.SELECT_RESULT, video));
        // The callback answer uses mp4_url and cover_url keys, where MediaNativeManager's promise
        // used videoPath and coverPath.
        ReadableMap answer = (ReadableMap) picked.args[0];
        assertEquals("/sdcard/v.mp4", answer.getString("mp4_url"));
        assertEquals("/sdcard/v.mp4_.jpg", answer.getString("cover_url"));
        assertEquals(640, answer.getInt("width"));
        assertEquals(5000, answer.getDouble("duration"), 0);
    }

    @Test
    public void albumOfAnMp4FileIsSavedAsAPicture() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec.mp4");
        // The video file is empty; the frame registered with ShadowMediaMetadataRetriever for its
        // path at time 1 gives the module a picture to read.
        new FileOutputStream(video).close();
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        RecordingCallback album = new RecordingCallback();
        manager.getAlbumFromMp4File(video.getAbsolutePath(), album);
        waitFor(album::called);
        // The answer is the path of a picture file that must not be empty.
        assertTrue(new File((String) album.args[0]).length() > 0);

        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp4");
        new FileOutputStream(broken).close();
        RecordingCallback none = new RecordingCallback();
        // No frame is registered for broken.mp4, so the callback gets a null path.
        manager.getAlbumFromMp4File(broken.getAbsolutePath(), none);
        waitFor(none::called);
        assertEquals("a video with no frame gives no picture", null, none.args[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeImageIsSavedAsPngAndTooLongATextGivesNone() throws Exception {
        RecordingCallback saved = new RecordingCallback();
        // 60 is the requested side in pixels; the callback has already run when the call returns,
        // so no waitFor is needed.
        manager.getQRCodeImage("https://example.com/u/1", 60, saved);
        String path = (String) saved.args[0];
        assertTrue(path.endsWith(".png"));
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        assertEquals(60, bitmap.getWidth());
        // The 60 by 60 pixels go to ZXing, which must decode the same text, so the saved PNG is a
        // readable QR code.
        int[] pixels = new int[60 * 60];
        bitmap.getPixels(pixels, 0, 60, 0, 0, 60, 60);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(60, 60, pixels)));
        assertEquals("https://example.com/u/1", new QRCodeReader().decode(image).getText());

        // A 400-character text is expected to fail: the callback is then called with no arguments,
        // so args is an empty array rather than null.
        char[] text = new char[400];
        Arrays.fill(text, 'a');
        RecordingCallback none = new RecordingCallback();
        manager.getQRCodeImage(new String(text), 60, none);
        assertEquals(0, none.args.length);
    }

    @Test
    public void shareImageReportsWeChatMissingAndTrackReachesAnalytics() {
        // With WeChat absent, sharing shows the not-installed toast and a UMShare log line names
        // the WEIXIN platform.
        manager.shareImage("file:///sdcard/a.png", 1);
        waitFor(() -> "您还没有安装微信".equals(lastToast()));
        assertTrue(logged("UMShare", "WEIXIN"));

        manager.track("open_room", map("room", "r1"));
        // The event log line carries the map printed as {room=r1}.
        assertTrue(logged("MTA", "event open_room {room=r1}"));
    }

    @Test
    public void permissionChecksAnswerWhenGrantedAndAskOtherwise() {
        RecordingCallback start = new RecordingCallback();
        // Without granted permissions the callback is not called, so args stays null, and the
        // activity records a permission request instead.
        manager.checkStartPermission(start);
        assertNull(start.args);
        assertTrue(shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions.length > 0);

        // With camera and audio granted beforehand, checkRecordPermission calls back at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO);
        RecordingCallback record = new RecordingCallback();
        manager.checkRecordPermission(record);
        assertTrue(record.called());
    }

    @Test
    public void conversationsUnreadCountUserInfoAndDeleteFriend() throws Exception {
        UserEntity me = loginUser("13800000102");
        UserEntity friend = loginUser("13800000103");
        // Saving me locally and connecting the IM client as me lets the message sent next show up
        // as my single conversation, with the friend as target.
        UserManager.saveUserEntityToLocal(me);
        imConnect(me.uid);
        imSend(friend.uid, Conversation.ConversationType.PRIVATE, me.uid, new TextMessage(utf8("{\"content\":\"hi\"}")));

        RecordingCallback list = new RecordingCallback();
        manager.getConversationList(list);
        ReadableArray conversations = (ReadableArray) list.args[0];
        assertEquals(1, conversations.size());
        assertEquals(friend.uid, conversations.getMap(0).getString("targetId"));

        RecordingCallback unread = new RecordingCallback();
        manager.unreadMessageCount(unread);
        // That one message from the friend is the single unread one.
        assertEquals(1, ((ReadableMap) unread.args[0]).getInt("count"));

        // Asking for the friend's info sends updateUserinfo to JS and fills the IM cache with the
        // friend's nickname.
        manager.getUserInfoById(friend.uid);
        waitFor(() -> jsReceived("updateUserinfo"));
        assertEquals(friend.nickname, RongIM.getInstance().getUserInfo(friend.uid).getName());

        // Deleting the friend empties the conversation list.
        manager.deleteFriend(friend.uid, true);
        RecordingCallback after = new RecordingCallback();
        manager.getConversationList(after);
        assertEquals(0, ((ReadableArray) after.args[0]).size());
    }
}
