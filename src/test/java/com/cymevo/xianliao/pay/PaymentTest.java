/*
 * Drives the payment paths of the React Native bridge, the WeChat result screen, the Alipay helper
 * and the launcher button against a MockWebServer. setUp points the HttpUtil singleton at that
 * server and tearDown points it back at the default base URL, so each test's HTTP calls land on
 * the dispatcher below. The dispatcher answers 500 for Alipay orders of goods 6, 503 for order 8
 * and an error body for order 9. For any other order it reports unpaid on the first poll and paid
 * after that, counting polls in orderPolls. Reflection into AliPayHelper lets the tests hand it an
 * Alipay answer directly.
 */
package com.cymevo.xianliao.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cymevo.xianliao.R;
import com.cymevo.xianliao.business.view.LaunchActivity;
import com.cymevo.xianliao.common.callback.AliPayListener;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.http.HttpUtil;
import com.cymevo.xianliao.common.manager.AliPayHelper;
import com.cymevo.xianliao.common.payment.GoodsEntity;
import com.cymevo.xianliao.reactnative.ReactNativeActivity;
import com.cymevo.xianliao.reactnative.module.ReactNativeModuleManager;
import com.cymevo.xianliao.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static com.cymevo.xianliao.TestSupport.RecordingCallback;
import static com.cymevo.xianliao.TestSupport.jsReceived;
import static com.cymevo.xianliao.TestSupport.lastToast;
import static com.cymevo.xianliao.TestSupport.module;
import static com.cymevo.xianliao.TestSupport.openReactNative;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private ActivityController<ReactNativeActivity> controller;
    private MockWebServer server;
    /**
     * Counts order-status polls seen by the dispatcher; in the default branch the value before the
     * increment picks state 0 when it is zero and 1 otherwise.
     */
    private int orderPolls;

    @Before
    public void setUp() throws Exception {
        controller = openReactNative();
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/api/v1/payment/alipay")) {
                    // Reading a body consumes its buffer, so the dispatcher reads a clone; without
                    // it, takeRequest in the tests would find an empty body.
                    if (request.getBody().clone().readUtf8().contains("\"goods_id\":6")) {
                        return new MockResponse().setResponseCode(500);
                    }
                    // Every other Alipay order succeeds with order id 7 and an order_info string
                    // for the Alipay SDK.
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"order_id\":\"7\",\"order_info\":\"out_trade_no=7&sign=x\"}}");
                }
                if (request.getRequestUrl().encodedPath().endsWith("/order/8")) {
                    return new MockResponse().setResponseCode(503);
                }
                if (request.getRequestUrl().encodedPath().endsWith("/order/9")) {
                    orderPolls++;
                    return new MockResponse().setBody("{\"code\":1,\"msg\":\"down\"}");
                }
                // Default branch, which order 7 falls into: with orderPolls at 0 the first poll
                // gets state 0 and raises the count to 1, so each later poll gets state 1.
                int state = orderPolls++ == 0 ? 0 : 1;
                return new MockResponse().setBody("{\"code\":0,\"data\":{\"state\":" + state + "}}");
            }
        });
        server.start();
        // Rebuilding the singleton with the mock server's root URL and the /api/v1 prefix is what
        // routes the app's requests to the dispatcher.
        new HttpUtil.SingletonBuilder(RuntimeEnvironment.getApplication()).baseUrl(server.url("/").toString()).versionApi("/api/v1").build();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the default base URL before the server shuts down, so later tests do not send
        // requests to a closed port.
        new HttpUtil.SingletonBuilder(RuntimeEnvironment.getApplication()).baseUrl(CaratConfig.HTTP_DEFAULT_BASE_URL).versionApi("/api/v1").build();
        server.shutdown();
        controller.pause().stop().destroy();
    }

    @Test
    public void weChatPaymentWithoutWeChatStopsTheLoading() {
        // Without WeChat installed, wxPayment stops the JS loading indicator and shows the
        // not-installed toast, and the server sees no request.
        module(ReactNativeModuleManager.class).wxPayment(3);
        assertTrue(jsReceived("emit(pay_stop_loading, null)"));
        waitFor(() -> "您还没有安装微信".equals(lastToast()));
        assertEquals("no order is created", 0, server.getRequestCount());
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void weChatPayResultIsShownAndTheScreenCloses() {
        // The arrays line up by index: result code 0 maps to the success string, -2 to user cancel
        // and -1 to the retry-after-failure string.
        String[] toasts = {"inke_charge_success", "inke_charge_user_cancel_pay", "inke_charge_failure_retry"};
        int[] codes = {0, -2, -1};
        for (int i = 0; i < codes.length; i++) {
            // A fresh entry activity per code, since onResp finishes the screen it runs on.
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            entry.onResp(payResp(codes[i]));
            assertTrue(entry.isFinishing());
            // The string resource is looked up by name, so the expected toast follows the app's
            // own text.
            String expected = RuntimeEnvironment.getApplication().getString(
                    RuntimeEnvironment.getApplication().getResources().getIdentifier(toasts[i], "string", "com.cymevo.xianliao"));
            waitFor(() -> expected.equals(lastToast()));
        }
        // Checked once after the loop, so it passes if any of the three results emitted
        // pay_success.
        assertTrue(jsReceived("emit(pay_success, null)"));
    }

    @Test
    public void alipayCreatesTheOrderAndTheUnpaidAnswerReachesTheCallback() throws Exception {
        RecordingCallback registered = new RecordingCallback();
        // registerPayment orders goods 11 through the Alipay endpoint, and the callback then gets
        // a map with code 1.
        module(ReactNativeModuleManager.class).registerPayment(registered);
        waitFor(registered::called);
        assertEquals(1, ((ReadableMap) registered.args[0]).getInt("code"));
        // takeRequest returns requests in arrival order, so this is the order from
        // registerPayment; its body must match the JSON exactly, key order included.
        RecordedRequest order = server.takeRequest();
        assertEquals("/api/v1/payment/alipay", order.getRequestUrl().encodedPath());
        assertEquals("{\"goods_id\":11,\"pay_source\":\"app\",\"manner\":\"alipay\"}", order.getBody().readUtf8());

        RecordingCallback paid = new RecordingCallback();
        module(ReactNativeModuleManager.class).payment(5, "p5", paid);
        waitFor(paid::called);
        assertEquals(1, ((ReadableMap) paid.args[0]).getInt("code"));
        // The next recorded request is the order for goods 5 made by payment(5, ...).
        assertTrue(server.takeRequest().getBody().readUtf8().contains("\"goods_id\":5"));

        RecordingCallback failedOrder = new RecordingCallback();
        // Goods 6 makes the dispatcher answer 500, and the callback still gets code 1.
        module(ReactNativeModuleManager.class).payment(6, "p6", failedOrder);
        waitFor(failedOrder::called);
        assertEquals("a failed order request fails the payment", 1, ((ReadableMap) failedOrder.args[0]).getInt("code"));
    }

    /**
     * A helper for the order, handed what Alipay's app answers after a payment; it is not
     * installed here, so the test answers.
     */
    private void paid(String order, List<String> outcomes) throws Exception {
        // Each listener method appends one word to outcomes, so the list records what the helper
        // reported and in what order.
        AliPayHelper helper = new AliPayHelper(new GoodsEntity(), new AliPayListener() {
            @Override
            public void onSuccess() {
                outcomes.add("paid");
            }

            @Override
            public void onError(String msg) {
                outcomes.add("error " + msg);
            }

            @Override
            public void beingProcessed() {
                outcomes.add("processing");
            }
        }, controller.get());
        // order_id picks the order path the status polls hit, and GET_PAYMENT_RETRY set to 1
        // bounds how often the helper polls a failing order.
        Field orderId = AliPayHelper.class.getDeclaredField("order_id");
        orderId.setAccessible(true);
        orderId.set(helper, order);
        Field retries = AliPayHelper.class.getDeclaredField("GET_PAYMENT_RETRY");
        retries.setAccessible(true);
        retries.set(helper, 1);
        // The handler is only read, so the message below goes through the helper's own result
        // handling.
        Field handler = AliPayHelper.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        // A message with what 1 and a map whose resultStatus is 9000 goes to the helper's handler;
        // waitFor then blocks until the listener reports once.
        Message.obtain((Handler) handler.get(helper), 1, result).sendToTarget();
        waitFor(() -> !outcomes.isEmpty());
    }

    @Test
    public void aPaidAnswerPollsTheOrderUntilTheServerConfirmsIt() throws Exception {
        // A CopyOnWriteArrayList lets the listener append from whichever thread runs it while the
        // test thread reads the list.
        List<String> outcomes = new CopyOnWriteArrayList<>();
        paid("7", outcomes);
        assertEquals("[paid]", outcomes.toString());
        // Two polls: the first got state 0 and the second state 1, after which the helper reported
        // paid.
        assertEquals(2, orderPolls);
        // The first request recorded in this test is the first status poll for order 7.
        assertEquals("/api/v1/payment/order/7", server.takeRequest().getRequestUrl().encodedPath());

        outcomes.clear();
        paid("8", outcomes);
        // The order 8 branch never touches orderPolls, and its 503 leaves the helper reporting
        // processing.
        assertEquals("a poll that the server fails leaves the order pending", "[processing]", outcomes.toString());

        outcomes.clear();
        // Reset so the count below covers only the polls for order 9.
        orderPolls = 0;
        paid("9", outcomes);
        waitFor(() -> outcomes.size() == 2);
        // The sleep leaves time for any further poll; with the retry count set to 1 the count must
        // still be 2.
        Thread.sleep(2500);
        assertEquals("failed polls stop when the retries are used up", 2, orderPolls);
    }

    @Test
    public void launcherAlipayButtonRunsTheSamePayment() throws Exception {
        ActivityController<LaunchActivity> launcher = Robolectric.buildActivity(LaunchActivity.class).setup();
        launcher.get().findViewById(R.id.ali_pay_btn).performClick();
        // Idling the main looper runs the work the click posted, so the order request gets sent.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to ten seconds; takeRequest returns null if nothing arrives, and the next line
        // then throws a NullPointerException.
        RecordedRequest order = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("/api/v1/payment/alipay", order.getRequestUrl().encodedPath());
        // The launcher button orders the same goods 11 as registerPayment.
        assertTrue(order.getBody().readUtf8().contains("\"goods_id\":11"));
        launcher.pause().stop().destroy();
    }
}
