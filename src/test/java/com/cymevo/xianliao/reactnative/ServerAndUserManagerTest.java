/*
 * Tests ServerNativeManager, which sends JS requests to the backend at
 * CaratConfig.HTTP_DEFAULT_BASE_URL, and UserNativeManager, which keeps the logged-in user in
 * UserManager. Most requests go to that default backend, with users made by loginUser. Where a
 * failure is needed, the static base URL is swapped for a MockWebServer and restored in a finally
 * block so later tests see the default again. Uploads are checked by downloading the file with a
 * plain OkHttpClient and comparing its length or bytes.
 */
package com.cymevo.xianliao.reactnative;

import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.reactnative.module.ServerNativeManager;
import com.cymevo.xianliao.reactnative.module.UserNativeManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import io.rong.imkit.RongIM;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.Request;
import okhttp3.Response;

import static com.cymevo.xianliao.TestSupport.RecordingPromise;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.logged;
import static com.cymevo.xianliao.TestSupport.loginUser;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerAndUserManagerTest {

    private ActivityController<ReactNativeActivity> controller;

    @Before
    public void setUp() {
        controller = openReactNative();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * A blocking GET that returns the whole body; try-with-resources closes the response even when
     * reading throws.
     */
    private static byte[] fetch(String url) throws Exception {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /**
     * Writes size bytes whose values are the low eight bits of i, so the content repeats 0 to 255;
     * 3000 bytes make eleven full runs and a partial one of 184.
     */
    private static File file(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        for (int i = 0; i < size; i++) {
            out.write(i);
        }
        out.close();
        return file;
    }

    @Test
    public void getAndPostGoToTheServerAndRejectWithItsCode() throws Exception {
        UserEntity user = loginUser("13800000201");
        ServerNativeManager server = module(ServerNativeManager.class);
        RecordingPromise found = new RecordingPromise();
        // The manager resolves with the server's whole response, so the user sits under data.
        server.get("/api/v1/users/" + user.uid, null, found);
        waitFor(() -> found.settled);
        assertEquals(user.uid, ((ReadableMap) found.value).getMap("data").getString("uid"));

        RecordingPromise missing = new RecordingPromise();
        server.get("/api/v1/users/nobody", null, missing);
        waitFor(() -> missing.settled);
        // An unknown user rejects with the server's code 1003 as a string.
        assertEquals("1003", missing.code);

        WritableMap body = Arguments.createMap();
        body.putString("phone", "13800000202");
        RecordingPromise posted = new RecordingPromise();
        // post takes a path, a null second argument and a body map; success resolves with code 0.
        server.post("/api/v1/verification_code", null, body, posted);
        waitFor(() -> posted.settled);
        assertEquals(0, ((ReadableMap) posted.value).getInt("code"));
    }

    @Test
    public void anExpiredLoginRejectsAndLogsOut() throws Exception {
        MockWebServer expired = new MockWebServer();
        // The mock has a single queued answer, carrying the expired-login code.
        expired.enqueue(new MockResponse().setBody("{\"code\":999,\"msg\":\"token expired\"}"));
        expired.start();
        String backend = CaratConfig.HTTP_DEFAULT_BASE_URL;
        // The trailing slash is stripped because request paths start with "/", so
        // "/api/v1/users/1" joins the base without a double slash.
        CaratConfig.HTTP_DEFAULT_BASE_URL = expired.url("").toString().replaceAll("/$", "");
        try {
            RecordingPromise rejected = new RecordingPromise();
            module(ServerNativeManager.class).get("/api/v1/users/1", null, rejected);
            waitFor(() -> rejected.settled);
            // Code 999 rejects with "999" and also sends JS a logout event with the login-expired
            // message.
            assertEquals("999", rejected.code);
            assertTrue(jsReceived("emit(logout, {message=登录失效})"));
        } finally {
            CaratConfig.HTTP_DEFAULT_BASE_URL = backend;
            expired.shutdown();
        }
    }

    @Test
    public void uploadsPutTheFileAndTheVideoUploadResolvesItsUrl() throws Exception {
        UserEntity user = loginUser("13800000203");
        ServerNativeManager server = module(ServerNativeManager.class);
        File photo = file("p.jpg", 3000);
        RecordingPromise put = new RecordingPromise();
        // The storage key travels in the query, and the file is read back under /files/ with that
        // key.
        server.uploadFile(CaratConfig.HTTP_DEFAULT_BASE_URL + "/upload/put?key=photos/p.jpg", photo.getAbsolutePath(), put);
        waitFor(() -> put.settled);
        assertNull(put.code);
        assertEquals(3000, fetch(CaratConfig.HTTP_DEFAULT_BASE_URL + "/files/photos/p.jpg").length);

        File video = file("v.mp4", 5000);
        RecordingPromise uploaded = new RecordingPromise();
        // uploadVideoFile picks its own key under video/<uid>/ and resolves with the file URL,
        // whose bytes must equal the local video.
        server.uploadVideoFile(video.getAbsolutePath(), uploaded);
        waitFor(() -> uploaded.settled);
        String url = (String) uploaded.value;
        assertTrue(url, url.contains("/files/video/" + user.uid + "/"));
        assertArrayEquals(java.nio.file.Files.readAllBytes(video.toPath()), fetch(url));

        RecordingPromise absent = new RecordingPromise();
        // A missing local file rejects with -1 by the time the call returns, so no waitFor is
        // needed.
        server.uploadFile(url, "/no/such/file", absent);
        assertEquals("-1", absent.code);

        // The queued answers are used in order: 401 for the direct photo upload, then an upload
        // ticket for the video upload's first request, then 500 for the upload to the ticket's
        // action URL.
        MockWebServer storage = new MockWebServer();
        storage.enqueue(new MockResponse().setResponseCode(401));
        storage.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"file_url\":\"" + storage.url("/files/v.mp4")
                + "\",\"upload_info\":{\"action\":\"" + storage.url("/put") + "\",\"resource_key\":\"v.mp4\",\"upload_token\":\"t\"}}}"));
        storage.enqueue(new MockResponse().setResponseCode(500));
        RecordingPromise refused = new RecordingPromise();
        server.uploadFile(storage.url("/put?key=p.jpg").toString(), photo.getAbsolutePath(), refused);
        waitFor(() -> refused.settled);
        // The rejection code is the HTTP status as a string.
        assertEquals("a refused upload is rejected", "401", refused.code);
        String base = CaratConfig.HTTP_DEFAULT_BASE_URL;
        // The video upload asks the base URL for its ticket, so the base URL points at the mock
        // for this call only.
        CaratConfig.HTTP_DEFAULT_BASE_URL = storage.url("/").toString();
        RecordingPromise refusedVideo = new RecordingPromise();
        try {
            server.uploadVideoFile(video.getAbsolutePath(), refusedVideo);
            waitFor(() -> refusedVideo.settled);
        } finally {
            CaratConfig.HTTP_DEFAULT_BASE_URL = base;
            storage.shutdown();
        }
        // The failed second step, not the ticket, sets the code to 500.
        assertEquals("a refused video upload is rejected", "500", refusedVideo.code);
    }

    @Test
    public void userCallsStoreTheUserAndReportTheAccount() {
        UserNativeManager users = module(UserNativeManager.class);
        WritableMap login = Arguments.createMap();
        // uid goes in as an int and comes back from UserManager as the string "3003".
        login.putInt("uid", 3003);
        login.putString("nick", "Zhao");
        login.putString("login_token", "lt");
        RecordingPromise done = new RecordingPromise();
        // didUserLogin settles the promise before returning, and also sets the push alias and the
        // analytics account.
        users.didUserLogin(login, done);
        assertTrue(done.settled);
        assertEquals("3003", UserManager.ins().getUid());
        assertEquals("Zhao", UserManager.ins().getUserEntity().nick);
        assertTrue(logged("JPush", "setAlias 1 3003"));
        assertTrue(logged("MTA", "account 3003"));

        WritableMap account = Arguments.createMap();
        // The can_rechatge flag is stored as isPay on the current user.
        account.putBoolean("can_rechatge", true);
        users.updateAccountInfo(account);
        assertTrue(UserManager.ins().getUserEntity().isPay);

        WritableMap other = Arguments.createMap();
        other.putInt("uid", 3004);
        other.putString("nick", "Qian");
        // Another user's nick goes into the IM user cache under their uid.
        users.updateOtherUserInfo(other);
        assertEquals("Qian", RongIM.getInstance().getUserInfo("3004").getName());

        WritableMap update = Arguments.createMap();
        update.putInt("uid", 3003);
        update.putString("nick", "Zhao2");
        users.updateUserInfo(update);
        assertEquals("Zhao2", UserManager.ins().getUserEntity().nick);

        // Logout clears the uid and deletes the push alias.
        users.didUserLogout();
        assertNull(UserManager.ins().getUid());
        assertTrue(logged("JPush", "deleteAlias 1"));
    }
}
