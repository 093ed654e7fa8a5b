/*
 * Robolectric tests check the app's HTTP layer against a local MockWebServer. setUp points the
 * shared OkHttp client at that server and saves a user whose uid and access token the requests
 * must carry; tearDown puts the default client back. Each test queues canned responses and drives
 * one request path: HttpBuilder with BaseObserver, params through HttpWorkerWrapper, HttpWorker
 * with cache modes, DownloadWorker, UploadWorker or HttpWorker.downLoad. It then waits for the
 * asynchronous callbacks with waitFor and checks what the server recorded. The server answers in
 * enqueue order, so each test queues responses in the order its requests go out.
 */
package com.cymevo.xianliao.network;

import android.app.Application;

import com.cymevo.xianliao.business.login.entity.UserEntity;
import com.cymevo.xianliao.business.pay.entity.WxPaymentCreateResultModel;
import com.cymevo.xianliao.business.pay.model.PayModel;
import com.cymevo.xianliao.business.update.entity.UpdateModel;
import com.cymevo.xianliao.business.update.model.IUpdateModel;
import com.cymevo.xianliao.business.update.model.UpdateModelImpl;
import com.cymevo.xianliao.common.http.BaseObserver;
import com.cymevo.xianliao.common.http.HttpBuilder;
import com.cymevo.xianliao.common.http.HttpUtil;
import com.cymevo.xianliao.common.http.HttpWorkerWrapper;
import com.cymevo.xianliao.common.manager.UserManager;
import com.cymevo.xianliao.network.builder.DefaultURLBuilder;
import com.cymevo.xianliao.network.builder.URLBuilder;
import com.cymevo.xianliao.network.builder.URLBuilderFactory;
import com.cymevo.xianliao.network.cache.CacheType;
import com.cymevo.xianliao.network.download.DownloadListener;
import com.cymevo.xianliao.network.download.DownloadWorker;
import com.cymevo.xianliao.network.download.RspDownloadInfo;
import com.cymevo.xianliao.network.download.param.ReqDonwloadParam;
import com.cymevo.xianliao.network.http.HttpWorker;
import com.cymevo.xianliao.network.http.NetworkCallback;
import com.cymevo.xianliao.network.http.OkHttpClientManager;
import com.cymevo.xianliao.network.http.ProgressListener;
import com.cymevo.xianliao.network.http.param.ParamEntityInternal;
import com.cymevo.xianliao.network.http.priority.Priority;
import com.cymevo.xianliao.network.http.responser.RspInkeDefault;
import com.cymevo.xianliao.network.http.responser.RspStringResponser;
import com.cymevo.xianliao.network.http.responser.RspUpLoad;
import com.cymevo.xianliao.network.upload.UploadInfo;
import com.cymevo.xianliao.network.upload.UploadProgressListener;
import com.cymevo.xianliao.network.upload.UploadWorker;
import com.cymevo.xianliao.network.upload.param.ReqUploadParam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import rx.Subscriber;

import static com.cymevo.xianliao.TestSupport.redirectTo;
import static com.cymevo.xianliao.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

    /**
     * Serves queued responses in order and records each request; takeRequest blocks until the next
     * one arrives.
     */
    private MockWebServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        app = RuntimeEnvironment.getApplication();
        UserEntity user = new UserEntity();
        // The saved uid and token are the values the later checks expect as the uid and
        // access_token query parameters.
        user.uid = "7";
        user.access_token = "at";
        UserManager.saveUserEntityToLocal(user);
        // The shared client is replaced by one that redirectTo aims at the mock server, so
        // requests the app builds for its own paths land there, and the path checks below depend
        // on that.
        OkHttpClientManager.setClient(redirectTo(OkHttpClientManager.DEFAULT_CIENT_SUPPLIER.get(), server.url("/")));
    }

    @After
    public void tearDown() throws Exception {
        // Restoring the default client keeps later tests from sending to this server, which is
        // shut down on the next line.
        OkHttpClientManager.setClient(OkHttpClientManager.DEFAULT_CIENT_SUPPLIER.get());
        server.shutdown();
    }

    /**
     * A response with the given body and MockWebServer's default status of 200.
     */
    private static MockResponse json(String body) {
        return new MockResponse().setBody(body);
    }

    @Test
    public void httpBuilderDeliversDataOrErrorOfTheEnvelope() throws Exception {
        // Sets up the HttpUtil singleton with the mock base URL and a version prefix, so the
        // relative path /users/7 goes out as /api/v1/users/7.
        new HttpUtil.SingletonBuilder(app).baseUrl(server.url("/").toString()).versionApi("/api/v1").build();
        // The code 0 envelope carries data that becomes a UserEntity; the code 1001 envelope has
        // no data and must reach onError with its code and msg.
        server.enqueue(json("{\"code\":0,\"msg\":\"ok\",\"data\":{\"uid\":\"7\",\"nickname\":\"seven\"}}"));
        server.enqueue(json("{\"code\":1001,\"msg\":\"x\"}"));
        // Slot 0 holds the parsed success and slot 1 the error text; an array lets the anonymous
        // observers store results that the test thread polls.
        final Object[] got = new Object[2];
        new HttpBuilder().url("/users/7").obGet(UserEntity.class).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                got[0] = o;
            }
        });
        waitFor(() -> got[0] != null);
        assertEquals("seven", ((UserEntity) got[0]).nickname);
        RecordedRequest get = server.takeRequest();
        assertEquals("GET", get.getMethod());
        assertEquals("/api/v1/users/7", get.getRequestUrl().encodedPath());
        // The access token saved in setUp must appear as a query parameter.
        assertEquals("at", get.getRequestUrl().queryParameter("access_token"));

        // A body created without a media type must still be sent unchanged as the POST body.
        new HttpBuilder().url("/users/7/gifts").body(RequestBody.create(null, "{\"gift_id\":1}")).obPost(UserEntity.class)
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        got[1] = errorCode + ":" + errorMsg;
                    }
                });
        waitFor(() -> got[1] != null);
        assertEquals("1001:x", got[1]);
        RecordedRequest post = server.takeRequest();
        assertEquals("POST", post.getMethod());
        assertEquals("{\"gift_id\":1}", post.getBody().readUtf8());
    }

    @Test
    public void annotatedParamsCarryTheCommonParamsAndUserAgent() throws Exception {
        // Answer for the upgrade check; is_force 1 must map to isForce() returning true.
        server.enqueue(json("{\"code\":0,\"data\":{\"url\":\"http://h/a.apk\",\"version\":\"1.3.5\",\"desc\":\"d\",\"md5\":\"m\",\"is_force\":1}}"));
        final UpdateModel[] update = new UpdateModel[1];
        new UpdateModelImpl().checkUpdate(app, new IUpdateModel.IUpdateListener() {
            @Override
            public void update(android.content.Context context, UpdateModel model) {
                update[0] = model;
            }
        });
        waitFor(() -> update[0] != null);
        assertTrue(update[0].isForce());
        RecordedRequest check = server.takeRequest();
        assertEquals("/config/app/upgrade", check.getRequestUrl().encodedPath());
        // uid comes from the saved user and ast is a fixed common parameter; the User-Agent header
        // must start with the app's prefix.
        assertEquals("7", check.getRequestUrl().queryParameter("uid"));
        assertEquals("1", check.getRequestUrl().queryParameter("ast"));
        assertTrue(check.getHeader("User-Agent").startsWith("xianliao/"));

        // The pay endpoint gets two queued answers: an order envelope, then an error envelope.
        server.enqueue(json("{\"code\":0,\"data\":{\"order_no\":\"9\"}}"));
        server.enqueue(json("{\"code\":1001,\"msg\":\"no item\"}"));
        final List<String> results = new ArrayList<>();
        NetworkCallback<RspInkeDefault<WxPaymentCreateResultModel>> callback = new NetworkCallback<RspInkeDefault<WxPaymentCreateResultModel>>() {
            @Override
            public void onSuccess(RspInkeDefault<WxPaymentCreateResultModel> result) {
                results.add("order " + result.getResultEntity().data.order_no);
            }

            @Override
            public void onFail(int code, String error) {
                results.add(code + ":" + error);
            }
        };
        // Each pass waits for its own answer before sending the next, so the entries in results
        // line up with the queued responses.
        for (int i = 0; i < 2; i++) {
            // PaymentCreateParam is an inner class created through a PayModel instance, so it
            // holds the synthetic this$0 reference to that instance, which must stay out of the
            // JSON body.
            PayModel.PaymentCreateParam param = new PayModel().new PaymentCreateParam();
            param.item_id = 3;
            param.uid = 7;
            // postJson sends the param as a JSON body with caching off; the callback gets either
            // the parsed envelope or its code and msg.
            HttpWorkerWrapper.postJson(param, new RspInkeDefault<>(WxPaymentCreateResultModel.class), callback, CacheType.NO_CACHE).subscribe();
            final int done = i + 1;
            waitFor(() -> results.size() == done);
        }
        assertEquals("order 9", results.get(0));
        assertEquals("1001:no item", results.get(1));
        // Only the first pay request is inspected: its path must be /pay/wechatApp/pay, its
        // Content-Type must be JSON, and its body must hold the param fields.
        RecordedRequest pay = server.takeRequest();
        assertEquals("/pay/wechatApp/pay", pay.getRequestUrl().encodedPath());
        assertTrue(pay.getHeader("Content-Type").startsWith("application/json"));
        String body = pay.getBody().readUtf8();
        assertTrue(body, body.contains("\"item_id\":3") && body.contains("\"uid\":7") && !body.contains("this$0"));
    }

    /**
     * Sends one request to /feed through HttpWorker with the given cache mode and timeout, and
     * returns what onNext received, each entry tagged cache or net and followed by the raw entity.
     * It waits until the stream completes or fails, so an error ends the call with whatever
     * answers came before it.
     */
    private List<String> request(byte cacheType, long cacheTimeout) {
        final List<String> answers = new ArrayList<>();
        final boolean[] done = new boolean[1];
        ParamEntityInternal param = new ParamEntityInternal();
        // The path is built with NORMAL priority and the default URL builder, then its
        // cacheTimeout is replaced by the caller's value.
        param.path = URLBuilderFactory.buildParamEntityPath(server.url("/feed").toString(), Priority.NORMAL, new DefaultURLBuilder());
        param.path.cacheTimeout = cacheTimeout;
        HttpWorker.getInstace(app).req(param, new RspStringResponser(String.class), null, null, cacheType)
                .subscribe(new Subscriber<RspInkeDefault<String>>() {
                    @Override
                    public void onCompleted() {
                        done[0] = true;
                    }

                    @Override
                    public void onError(Throwable e) {
                        done[0] = true;
                    }

                    @Override
                    public void onNext(RspInkeDefault<String> rsp) {
                        answers.add((rsp.isCache() ? "cache " : "net ") + rsp.getResultEntity());
                    }
                });
        waitFor(() -> done[0]);
        return answers;
    }

    @Test
    public void workerRequestsKeepTheirMethodAndEndWhenTheBodyBreaks() throws Exception {
        server.enqueue(json("{\"code\":0}"));
        server.enqueue(json("{\"code\":0}"));
        HttpWorker worker = HttpWorker.getInstace(app);
        // takeRequest blocks until the request arrives, so checking the method needs no waitFor.
        worker.post(server.url("/a").toString(), new RspStringResponser(String.class)).subscribe(new rx.observers.TestSubscriber<>());
        assertEquals("POST", server.takeRequest().getMethod());
        worker.get(server.url("/b").toString(), new RspStringResponser(String.class)).subscribe(new rx.observers.TestSubscriber<>());
        assertEquals("GET", server.takeRequest().getMethod());

        // A 20000-character body with the socket cut partway through: the call must still end,
        // with a single net answer whose entity is null.
        server.enqueue(json("{\"code\":0,\"v\":\"" + new String(new char[20000]).replace('\0', 'x') + "\"}")
                .setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        assertEquals("[net null]", request(CacheType.NO_CACHE, 0).toString());
    }

    @Test
    public void cacheModesAnswerFromTheCache() throws Exception {
        // With an empty cache, the first ALWAYS call gets a network answer only. The second gets
        // both a cache answer and a network answer, and the v2 body it fetches is what later calls
        // find in the cache.
        server.enqueue(json("{\"code\":0,\"v\":1}"));
        server.enqueue(json("{\"code\":0,\"v\":2}"));
        assertEquals(1, request(CacheType.ALWAYS, URLBuilder.DEFAULT_CACHE_TIMEOUT).size());
        assertEquals("cache and network both answer", 2, request(CacheType.ALWAYS, URLBuilder.DEFAULT_CACHE_TIMEOUT).size());

        // An envelope with code 1 counts as a network failure here, so ON_NET_FAILED falls back to
        // the cached v2 body.
        server.enqueue(json("{\"code\":1,\"msg\":\"down\"}"));
        assertEquals("[cache {\"code\":0,\"v\":2}]", request(CacheType.ON_NET_FAILED, URLBuilder.DEFAULT_CACHE_TIMEOUT).toString());

        // ACTING_CACHE with a fresh entry answers from the cache without sending anything, so the
        // server's request count must stay the same.
        int asked = server.getRequestCount();
        assertEquals("[cache {\"code\":0,\"v\":2}]", request(CacheType.ACTING_CACHE, URLBuilder.DEFAULT_CACHE_TIMEOUT).toString());
        assertEquals(asked, server.getRequestCount());
        server.enqueue(json("{\"code\":0,\"v\":3}"));
        // The sleep lets the cached entry age past the 200 timeout given to the next call, so that
        // call goes to the network and gets v3.
        Thread.sleep(300);
        assertEquals("an expired cache is not used", "[net {\"code\":0,\"v\":3}]", request(CacheType.ACTING_CACHE, 200).toString());
    }

    @Test
    public void downloadWorkerWritesTheFileAndReportsProgressOrError() throws Exception {
        // 50000 zero bytes for the first download, then a 404 for the second.
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[50000])));
        server.enqueue(new MockResponse().setResponseCode(404));
        final String url = server.url("/files/a.bin").toString();
        final List<String> events = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onStartExecutor(String taskKey) {
                events.add("start");
            }

            @Override
            public void onProgress(RspDownloadInfo info) {
                events.add("progress");
            }

            @Override
            public void onFinish(RspDownloadInfo info) {
                events.add("finish " + info.getProgress());
            }

            @Override
            public void onError(RspDownloadInfo info, String errorMsg, Exception e) {
                events.add("error " + errorMsg);
            }
        };
        // The file is written as a.bin in a downloads folder under the app's cache directory.
        ReqDonwloadParam param = new ReqDonwloadParam(url);
        param.folder = new File(app.getCacheDir(), "downloads").getAbsolutePath();
        param.fileName = "a.bin";
        DownloadWorker.download(listener, param).subscribe();
        // Completion arrives as a finish event with progress 1.0; DownloadWorker also keeps state
        // per URL, which must read FINISH afterwards.
        waitFor(() -> events.contains("finish 1.0"));
        assertTrue(events.contains("progress"));
        assertEquals(50000, new File(param.folder, "a.bin").length());
        assertEquals(RspDownloadInfo.FINISH, DownloadWorker.getDownloadInfo(url).getState());

        // The second download reuses the folder and gets the 404; the last event must be an error
        // whose message carries that status.
        ReqDonwloadParam missing = new ReqDonwloadParam(server.url("/files/b.bin").toString());
        missing.folder = param.folder;
        DownloadWorker.download(listener, missing).subscribe();
        waitFor(() -> events.get(events.size() - 1).startsWith("error"));
        assertTrue(events.get(events.size() - 1).contains("404"));
    }

    @Test
    public void uploadWorkerSendsTheFileAndHandsBackTheReply() throws Exception {
        server.enqueue(json("{\"code\":0,\"url\":\"http://h/v.mp4\"}"));
        File file = new File(app.getCacheDir(), "v.mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[30000]);
        out.close();
        // The upload URL carries a query string and the method is changed to PUT; the server must
        // see a PUT carrying all 30000 bytes of the file.
        ReqUploadParam param = new ReqUploadParam(server.url("/upload/put?key=v").toString(), file);
        param.method = "PUT";
        final AtomicInteger progress = new AtomicInteger();
        final RspUpLoad[] reply = new RspUpLoad[1];
        UploadWorker.upload(new UploadProgressListener() {
            @Override
            public void onProgress(UploadInfo upload) {
                progress.incrementAndGet();
            }

            @Override
            public void onFinish(RspUpLoad rspUpLoad) {
                reply[0] = rspUpLoad;
            }

            @Override
            public void onError(UploadInfo upload, String errorMsg, Exception e) {
            }
        }, param).subscribe();
        // The reply must hand back the server's body text unchanged.
        waitFor(() -> reply[0] != null);
        assertTrue(progress.get() > 0);
        assertEquals("{\"code\":0,\"url\":\"http://h/v.mp4\"}", reply[0].getRawResult());
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        assertEquals(30000, put.getBodySize());
    }

    @Test
    public void httpWorkerDownLoadWritesTheFile() throws Exception {
        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[20000])));
        final File target = new File(app.getCacheDir(), "c.bin");
        final float[] last = new float[1];
        // downLoad writes the response to the given path and reports progress as a fraction; the
        // test waits until the file holds all 20000 bytes and progress has reached 1.
        HttpWorker.getInstace(app).downLoad(server.url("/c.bin").toString(), target.getAbsolutePath(), new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, float progress, long intervalTime) {
                last[0] = progress;
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
            }
        });
        waitFor(() -> target.length() == 20000 && last[0] == 1f);
        assertFalse(target.length() == 0);

        server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[100])));
        final List<Throwable> failures = new ArrayList<>();
        // The test never creates the none folder, so opening the target fails and must be reported
        // through onFailure as a FileNotFoundException.
        HttpWorker.getInstace(app).downLoad(server.url("/d.bin").toString(), new File(app.getCacheDir(), "none/d.bin").getAbsolutePath(), new ProgressListener() {
            @Override
            public void update(long bytesRead, long contentLength, float progress, long intervalTime) {
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                failures.add(throwable);
            }
        });
        waitFor(() -> !failures.isEmpty());
        assertTrue("a file that cannot be written is a failure", failures.get(0) instanceof java.io.FileNotFoundException);
    }
}
