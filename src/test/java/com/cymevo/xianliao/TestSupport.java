package com.cymevo.xianliao;

import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.module.ReactNativeModuleManager;
import com.facebook.react.bridge.NativeModule;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.manager.UserManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.fail;

/**
 * Helpers shared by the tests: waiting while the main looper runs, the JavaScript side's log,
 * recording callbacks and promises, and users of the backend stand-in.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // Wall-clock deadline. Each pass idles the main looper, then sleeps 20 ms so background
        // threads, such as HTTP calls, can post their results. An exception from the condition
        // fails at once, without retrying.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /**
     * What the JavaScript side received: the calls on its modules, one line each.
     */
    public static List<String> jsCalls() {
        List<String> calls = new ArrayList<>();
        // Every line logged under React's JS log tag so far, in order; jsReceived matches a
        // substring of any of them.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReactContext.JS_LOG_TAG)) {
            calls.add(item.msg);
        }
        return calls;
    }

    public static boolean jsReceived(String text) {
        for (String call : jsCalls()) {
            if (call.contains(text)) {
                return true;
            }
        }
        return false;
    }

    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs a user of that phone in at the backend stand-in and stores it as the app's user.
     */
    public static UserEntity loginUser(String phone) throws IOException {
        // The verification code sent is the phone's last four characters, so the phone needs at
        // least four. It goes into the JSON unescaped, so it must hold no quote or backslash.
        post("/api/v1/verification_code", "{\"phone\":\"" + phone + "\"}");
        JsonObject reply = post("/api/v1/login", "{\"phone\":\"" + phone + "\",\"verification_code\":\""
                + phone.substring(phone.length() - 4) + "\"}");
        // The reply's data object becomes the stored user.
        UserEntity user = new Gson().fromJson(reply.get("data"), UserEntity.class);
        UserManager.saveUserEntityToLocal(user);
        return user;
    }

    public static JsonObject post(String path, String json) throws IOException {
        // A new client per call, blocking until the reply arrives. The body is parsed as a JSON
        // object whatever the status code, and the response is closed afterwards.
        Request request = new Request.Builder().url(CaratConfig.HTTP_DEFAULT_BASE_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /**
     * Opens the React Native screen; its modules are then reachable through module().
     */
    public static ActivityController<ReactNativeActivity> openReactNative() {
        return Robolectric.buildActivity(ReactNativeActivity.class).setup();
    }

    public static <T extends NativeModule> T module(Class<T> moduleClass) {
        // Throws NullPointerException while applicationContext is null.
        return ReactNativeModuleManager.applicationContext.getNativeModule(moduleClass);
    }

    /**
     * The text of the last toast the app showed (its custom view), or null.
     */
    public static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // Assumes the toast's view holds tv_toast; a toast without one ends in a
        // NullPointerException.
        return ((TextView) view.findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * Connects the IM client as the user.
     */
    public static void imConnect(String uid) {
        // The token is the Base64 of "rong-user:" and the uid, without line breaks; the uid is
        // encoded with the platform charset. The connection is not awaited.
        String token = Base64.encodeToString(("rong-user:" + uid).getBytes(), Base64.NO_WRAP);
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Sends a message from one user to another through the IM stand-in, then connects the user who
     * was connected before again, who thereby receives what was sent to them.
     */
    public static void imSend(String fromUid, Conversation.ConversationType type, String toUid, MessageContent content) {
        // Read first, since imConnect switches the connected user. With nobody connected before,
        // the sender stays connected.
        String current = RongIMClient.getInstance().getCurrentUserId();
        imConnect(fromUid);
        // No push content or push data. The send is not awaited before reconnecting.
        RongIMClient.getInstance().sendMessage(type, toUid, content, null, null, new IRongCallback.ISendMediaMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onSuccess(Message message) {
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onCanceled(Message message) {
            }
        });
        if (current != null) {
            imConnect(current);
        }
    }

    public static byte[] utf8(String text) {
        // Explicit UTF-8, independent of the platform charset.
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /**
     * A client that sends every request to the given server instead of the host it names.
     */
    public static OkHttpClient redirectTo(OkHttpClient base, final HttpUrl server) {
        return base.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Only scheme, host and port are replaced; path, query, headers and body stay.
                // base itself is left unchanged.
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }
        }).build();
    }

    /**
     * A JavaScript callback that keeps what it was called with.
     */
    public static class RecordingCallback implements Callback {
        /**
         * volatile, as the callback may run on a React thread while the test thread reads it. Only
         * the last call is kept; a call with no arguments still counts as called.
         */
        public volatile Object[] args;

        @Override
        public void invoke(Object... args) {
            this.args = args;
        }

        public boolean called() {
            return args != null;
        }
    }

    /**
     * A JavaScript promise that keeps how it was settled.
     */
    public static class RecordingPromise implements Promise {
        public volatile Object value;
        public volatile String code;
        public volatile String message;
        /**
         * Set last, after value or code and message. A second settle overwrites the first.
         */
        public volatile boolean settled;

        @Override
        public void resolve(Object value) {
            this.value = value;
            settled = true;
        }

        @Override
        public void reject(String code, String message) {
            this.code = code;
            this.message = message;
            settled = true;
        }

        @Override
        public void reject(Throwable throwable) {
            this.code = "exception";
            this.message = throwable.getMessage();
            settled = true;
        }
    }
}
