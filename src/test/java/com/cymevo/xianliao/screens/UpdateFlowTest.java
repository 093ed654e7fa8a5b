/*
 * Exercises the update check reached through CommonNativeManager in a React Native screen,
 * together with UpdateService and the shared dialog and toast helpers. setUp opens the screen,
 * reports a connected mobile network, and installs a client redirected to the default base URL.
 * Tests that need fixed replies redirect it to a MockWebServer instead, and tearDown restores a
 * plain default client. Dialogs are found through Robolectric's record of shown dialogs, and the
 * service is run directly from the intent the app started. Outcomes are read from started
 * activities and posted notifications.
 */
package com.cymevo.xianliao.screens;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.update.UpdateService;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.util.CaratToastUitl;
import com.cymevo.xianliao.common.util.DialogUtil;
import com.cymevo.xianliao.common.widget.InkeAlertDialog;
import com.cymevo.xianliao.common.widget.InkeDialogOneButton;
import com.cymevo.xianliao.network.http.OkHttpClientManager;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.module.CommonNativeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.cymevo.xianliao.TestSupport.lastToast;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.redirectTo;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    private ActivityController<ReactNativeActivity> controller;

    @Before
    public void setUp() {
        controller = openReactNative();
        network(ConnectivityManager.TYPE_MOBILE);
        redirectPlaceholderHosts(HttpUrl.parse(CaratConfig.HTTP_DEFAULT_BASE_URL));
    }

    @After
    public void tearDown() {
        // The client is held statically by OkHttpClientManager, so without this reset a redirect
        // set by one test would carry into the next.
        OkHttpClientManager.setClient(OkHttpClientManager.DEFAULT_CIENT_SUPPLIER.get());
        controller.pause().stop().destroy();
    }

    /**
     * Wraps a fresh default client with TestSupport.redirectTo for the given server and installs
     * it, so later app requests use it.
     */
    private static void redirectPlaceholderHosts(HttpUrl server) {
        OkHttpClientManager.setClient(redirectTo(OkHttpClientManager.DEFAULT_CIENT_SUPPLIER.get(), server));
    }

    /**
     * Makes the given type the active, connected network, which decides whether the update flow
     * asks about mobile data.
     */
    private static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Filters Robolectric's shown-dialog list by class, keeping show order. Dismissed dialogs stay
     * in that list, which lets the force-count test expect counts of 1, 2 and 3.
     */
    private static List<Dialog> shown(Class<? extends Dialog> type) {
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                dialogs.add(dialog);
            }
        }
        return dialogs;
    }

    /**
     * Starts one check, waits until count dialogs of the expected class have been shown, and
     * returns the newest. count must be at least 1, since 0 would index -1.
     */
    private Dialog checkUpdate(Class<? extends Dialog> expected, int count) {
        module(CommonNativeManager.class).checkUpdate();
        waitFor(() -> shown(expected).size() == count);
        return shown(expected).get(count - 1);
    }

    private static Intent runService(Intent intent) {
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
        // && binds tighter than ||, so this waits either for a started activity, or for a
        // notification whose latest text does not end in "%". Texts ending in "%" are passed over,
        // so the wait stops at a final message.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                || !shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty()
                && lastNotificationText() != null && !lastNotificationText().endsWith("%"));
        // Returns the started activity, such as the install intent, or null when the service ended
        // with only a notification.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String lastNotificationText() {
        List<Notification> notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Gives the newest notification's text, or null when none was posted. A notification
        // without text gives the string "null" through String.valueOf.
        return notifications.isEmpty() ? null : String.valueOf(notifications.get(notifications.size() - 1).extras.get(Notification.EXTRA_TEXT));
    }

    @Test
    public void optionalUpdateAsksForMobileDataThenDownloadsChecksAndInstalls() {
        Dialog update = checkUpdate(InkeAlertDialog.class, 1);
        assertEquals("发现新版本", text(update, R.id.tv_dialog_title));
        assertEquals("修复了一些问题", text(update, R.id.tv_dialog_content));
        assertEquals("以后再说", text(update, R.id.btn_dialog_left));
        update.findViewById(R.id.btn_dialog_right).performClick();

        // On mobile data, accepting leads to a second alert about data use. It sits at index 1
        // because the first alert remains in the shown list.
        Dialog mobileData = shown(InkeAlertDialog.class).get(1);
        assertEquals("流量提醒", text(mobileData, R.id.tv_dialog_title));
        mobileData.findViewById(R.id.btn_dialog_right).performClick();

        // Confirming started UpdateService. The test runs that intent itself, and the download
        // ends in an install intent that opens the APK through the app's FileProvider.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        Intent install = runService(service);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.cymevo.xianliao.FileProvider", install.getData().getAuthority());
    }

    @Test
    public void forcedUpdateOnWifiStartsTheServiceAndAWrongMd5IsReported() throws Exception {
        // On Wi-Fi there is no mobile-data alert, so confirming the forced dialog starts the
        // service directly.
        network(ConnectivityManager.TYPE_WIFI);
        MockWebServer server = new MockWebServer();
        server.start();
        String apk = server.url("/app.apk").toString();
        // Replies are served in enqueue order. The first answers the check and points the download
        // at this same server; the second is the APK body.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"url\":\"" + apk + "\",\"version\":\"2.0.0\","
                + "\"desc\":\"必须更新\",\"is_force\":1,\"md5\":\"00000000000000000000000000000000\"}}"));
        server.enqueue(new MockResponse().setBody("apk bytes"));
        redirectPlaceholderHosts(server.url("/"));

        Dialog forced = checkUpdate(InkeDialogOneButton.class, 1);
        assertEquals("必须更新", text(forced, R.id.txt_content));
        assertEquals("立即更新", text(forced, R.id.btn_confirm));
        forced.findViewById(R.id.btn_confirm).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());

        runService(service);
        // The test expects the digest check against the reply's md5 to fail, so the service ends
        // with the update_apk_fail notification instead of an install intent.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update_apk_fail), lastNotificationText());
        server.shutdown();
    }

    @Test
    public void optionalUpdateIsOfferedOnlyForceCountTimes() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        // Enqueues four identical optional replies with force_count 3; each check consumes one.
        for (int i = 0; i < 4; i++) {
            server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"url\":\"http://h/a.apk\",\"version\":\"2.1.0\","
                    + "\"desc\":\"d\",\"md5\":\"m\",\"force_count\":3}}"));
        }
        redirectPlaceholderHosts(server.url("/"));
        for (int i = 1; i <= 3; i++) {
            checkUpdate(InkeAlertDialog.class, i).dismiss();
        }
        // The fourth check still reaches the server, but after a simulated second no fourth alert
        // has appeared.
        module(CommonNativeManager.class).checkUpdate();
        waitFor(() -> server.getRequestCount() == 4);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(3, shown(InkeAlertDialog.class).size());
        server.shutdown();
    }

    @Test
    public void toastAndDialogsShowTheirTextsAndCallBack() {
        CaratToastUitl.showToast("你好");
        waitFor(() -> "你好".equals(lastToast()));

        final List<String> clicks = new ArrayList<>();
        DialogUtil.showAlertDialogNoCloseButton(controller.get(), "标题", "内容", "左", "右", new InkeAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(InkeAlertDialog dialog) {
                clicks.add("left");
            }

            @Override
            public void onRightBtnClicked(InkeAlertDialog dialog) {
                clicks.add("right");
            }
        });
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("内容", text(alert, R.id.tv_dialog_content));
        // The no-close-button variant hides the close icon, and both button listeners fire in
        // click order.
        assertEquals(View.GONE, alert.findViewById(R.id.iv_dialog_close).getVisibility());
        alert.findViewById(R.id.btn_dialog_left).performClick();
        alert.findViewById(R.id.btn_dialog_right).performClick();

        DialogUtil.showUpdateDialog(controller.get(), "升级", "新版本", "好", dialog -> clicks.add("confirm"));
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("升级", text(one, R.id.tv_title));
        // A back press, down then up, must leave the update dialog showing; only its confirm
        // button calls back.
        one.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        one.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("back does not close it", one.isShowing());
        one.findViewById(R.id.btn_confirm).performClick();
        assertEquals("[left, right, confirm]", clicks.toString());
    }
}
