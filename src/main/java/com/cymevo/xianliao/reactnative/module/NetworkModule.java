/*
 * Performs HTTP requests for React Native code with OkHttp and reports results through a pair of
 * success and failure callbacks. GET and DELETE go through requestWithNobody, and POST, PUT and
 * PATCH go through requestMustHasBody. Both append the params map as a query string built by
 * mapToString, enqueue the call asynchronously and pass any response to handleSuccessResponse.
 * That method reads the server's JSON envelope and chooses a callback by its code field.
 * getFailMessage builds the shared failure shape {userInfo: {NSLocalizedFailureReason, code,
 * responseDic}}, and transport errors and unparsable bodies are reported with code -1.
 */
package com.cymevo.xianliao.reactnative.module;

import android.net.Uri;
import android.text.TextUtils;

import com.cymevo.xianliao.CaratApplication;
import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.http.utils.OkhttpProvidede;
import com.cymevo.xianliao.reactnative.util.RNUtil;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

//网络请求模块
public class NetworkModule {
    private static final String TAG = "NetworkModule";
    public static final String HTTP_METHOD_GET = "GET";
    public static final String HTTP_METHOD_POST = "POST";
    public static final String HTTP_METHOD_PUT = "PUT";
    public static final String HTTP_METHOD_PATCH = "PATCH";
    public static final String HTTP_METHOD_DELETE = "DELETE";

    public static final String QUESTION = "?";
    public static final String SIGN = "=";
    public static final String AND = "&";

    /**
     * Content type for every request body, since requestMustHasBody always sends the body map
     * serialized as JSON.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * http的GET请求
     *
     * @param path                请求的url
     * @param params              请求的参数
     * @param sucessCallback      请求成功时回调
     * @param failedCallback      请求失败时回调
     */
    public void get(String path, final ReadableMap params, final Callback sucessCallback, final Callback failedCallback) {
        // A null params map adds no query string, so the URL is path unchanged.
        requestWithNobody(path, HTTP_METHOD_GET, params, sucessCallback, failedCallback);
    }

    /**
     * http的delete请求
     *
     * @param path                请求的url
     * @param params              请求的参数
     * @param sucessCallback      请求成功时回调
     * @param failedCallback      请求失败时回调
     */
    public void delete(String path, final ReadableMap params, final Callback sucessCallback, final Callback failedCallback) {
        requestWithNobody(path, HTTP_METHOD_DELETE, params, sucessCallback, failedCallback);
    }

    /**
     * http的POST请求
     *
     * @param path                请求的url
     * @param params              请求的参数
     * @param body                请求的body
     * @param sucessCallback      请求成功时回调
     * @param failedCallback      请求失败时回调
     */
    public void post(String path, ReadableMap params, ReadableMap body, Callback sucessCallback, Callback failedCallback) {
        requestMustHasBody(path, HTTP_METHOD_POST, params, body, sucessCallback, failedCallback);
    }

    /**
     * http的PUT请求
     *
     * @param path                请求的url
     * @param params              请求的参数
     * @param body                请求的body
     * @param sucessCallback      请求成功时回调
     * @param failedCallback      请求失败时回调
     */
    public void put(String path, ReadableMap params, ReadableMap body, Callback sucessCallback, Callback failedCallback) {
        requestMustHasBody(path, HTTP_METHOD_PUT, params, body, sucessCallback, failedCallback);
    }

    /**
     * http的PATCH请求
     *
     * @param path                请求的url
     * @param params              请求的参数
     * @param body                请求的body
     * @param sucessCallback      请求成功时回调
     * @param failedCallback      请求失败时回调
     */
    public void patch(String path, ReadableMap params, ReadableMap body, Callback sucessCallback, Callback failedCallback) {
        requestMustHasBody(path, HTTP_METHOD_PATCH, params, body, sucessCallback, failedCallback);

    }


    /**
     * 请求不需要包含body的接口
     *
     * @param path                请求的url
     * @param method              请求的方法(GET,DELETE)
     * @param params              请求的参数
     * @param sucessCallback      请求成功时回调
     * @param failedCallback      请求失败时回调
     */
    private void requestWithNobody(String path, String method, final ReadableMap params, final Callback sucessCallback, final Callback failedCallback) {
        // mapToString starts its result with "?", so path is expected to be a complete URL without
        // a query of its own.
        Request.Builder builder = new Request.Builder().url(path + mapToString(params));

        // Only GET and DELETE are handled; any other method is logged and returns without invoking
        // either callback.
        if (method.equals(HTTP_METHOD_GET)) {
            builder.get();
        } else if (method.equals(HTTP_METHOD_DELETE)) {
            builder.delete();
        } else {
            Logger.d(TAG, "unknow request method:" + method);
            return;
        }

        Request request = builder.build();

        // The client is obtained from OkhttpProvidede on every request, using the application
        // instance and the default base URL.
        Call call = OkhttpProvidede.okHttpClient(CaratApplication.getInstance(), CaratConfig.HTTP_DEFAULT_BASE_URL).newCall(request);
        // enqueue returns at once, and OkHttp runs onFailure and onResponse on its own background
        // threads, so the callbacks fire off the main thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection and I/O errors use code -1 and the exception message, which may be
                // null, and carry no response data.
                failedCallback.invoke(getFailMessage(-1,e.getMessage(),null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
               // Any response, whatever its HTTP status, goes to handleSuccessResponse, which
               // decides success only from the JSON code field.
               handleSuccessResponse(response,failedCallback,sucessCallback);
            }
        });
    }

    /**
     * 请求必须包含body的接口
     *
     * @param path                请求的url
     * @param method              请求的方法(POST,PUT,PATCH)
     * @param params              请求的参数
     * @param body                请求的body
     * @param sucessCallback      请求成功时回调
     * @param failedCallback      请求失败时回调
     */
    private void requestMustHasBody(String path, String method, final ReadableMap params, final ReadableMap body,
                                    final Callback sucessCallback, final Callback failedCallback)
    {
        Request.Builder builder = new Request.Builder().url(path + mapToString(params));

        // The body is turned into a plain map by RNUtil.toMap and serialized with Gson, so {name:
        // "a"} becomes {"name":"a"}.
        RequestBody requestBody = RequestBody.create(JSON, new Gson().toJson(RNUtil.toMap(body)));
        // Only POST, PUT and PATCH are handled; other methods are logged and no callback is
        // invoked.
        if (method.equals(HTTP_METHOD_POST)) {
            builder.post(requestBody);
        } else if (method.equals(HTTP_METHOD_PUT)) {
            builder.put(requestBody);
        } else if (method.equals(HTTP_METHOD_PATCH)) {
            builder.patch(requestBody);
        } else {
            Logger.d(TAG, "unknow request method:" + method);
            return;
        }

        Request request = builder.build();
        Call call = OkhttpProvidede.okHttpClient(CaratApplication.getInstance(), CaratConfig.HTTP_DEFAULT_BASE_URL).newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedCallback.invoke(getFailMessage(-1,e.getMessage(),null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                handleSuccessResponse(response,failedCallback,sucessCallback);
            }
        });
    }

    //拼装返回失败错误信息
    private WritableMap getFailMessage(int code, String msg, JSONObject object) {
        // Example: getFailMessage(1, "busy", obj) gives {userInfo: {NSLocalizedFailureReason:
        // "busy", code: 1, responseDic: obj as a map}}; responseDic is left out when object is
        // null.
        WritableMap userinfo_map = Arguments.createMap();
        userinfo_map.putString("NSLocalizedFailureReason", msg);// 获取错误描述信息
        userinfo_map.putInt("code", code); // 获取错误码

        if (object != null) {
            WritableMap responseDic = RNUtil.jsonToWritableMap(object);
            userinfo_map.putMap("responseDic", responseDic);
        }

        WritableMap map = Arguments.createMap();
        map.putMap("userInfo", userinfo_map);
        return map;
    }

    private void handleSuccessResponse(Response response, Callback failedCallback, Callback sucessCallback)
        throws IOException
    {
        try {
            // The body can be read only once. getInt and getString throw JSONException when code
            // or msg is missing, and that is reported like any parse error with code -1, while an
            // IOException from reading is thrown out of this method.
            String result = response.body().string();
            JSONObject obj = new JSONObject(result);
            int code = obj.getInt("code");
            String msg = obj.getString("msg");

            switch (code)
            {
                // INVALID_LOGIN is matched before the generic failure branch, so the caller gets a
                // fixed login-expired message instead of the server's msg, together with the full
                // response.
                case ServerNativeManager.INVALID_LOGIN:
                    failedCallback.invoke(getFailMessage(code, "登录失效", obj));
                    break;
                case 0:
                    // Success passes the whole envelope, including code and msg, converted to a
                    // WritableMap.
                    sucessCallback.invoke(RNUtil.jsonToWritableMap(obj));
                    break;
                default:
                    // Any other code fails with the server's own msg and the full response object.
                    failedCallback.invoke(getFailMessage(code, msg, obj));
                    break;
            }
        } catch (org.json.JSONException e) {
            failedCallback.invoke(getFailMessage(-1, e.getMessage(), null));
        }
    }

    //将map转换为字符串形式 key=value&key=value格式
    private String mapToString(ReadableMap params) {
        // A null map yields an empty string, so requests without params keep path as is.
        if (params == null)
            return "";

        int index = -1;
        ReadableMapKeySetIterator it = params.keySetIterator();
        StringBuilder sb = new StringBuilder();

        while (it.hasNextKey()) {
            // index counts the keys seen so far, and "&" goes before every key except the first.
            ++index;
            if (index > 0)
                sb.append(AND);

            String key = it.nextKey();
            ReadableType value_type = params.getType(key);
            Object value = null;
            switch (value_type)
            {
                case Boolean:
                    value = params.getBoolean(key);
                    break;
                case Number:
                    double tmp = params.getDouble(key);
                    // Whole numbers are narrowed so they print without a decimal point: 3.0
                    // becomes 3, 10000000000.0 is too large for int and becomes the long
                    // 10000000000, and 2.5 stays a double.
                    if (tmp == (int) tmp) {
                        value = (int) tmp;
                    } else if (tmp == (long) tmp) {
                        value = (long) tmp;
                    } else {
                        value = tmp;
                    }
                    break;
                case String:
                    value = params.getString(key);
                    break;
                // A nested map is written through String.valueOf, that is, its toString form, and
                // not as separate query pairs.
                case Map:
                    value = params.getMap(key);
                    break;
                // Null and array values leave value null, which String.valueOf writes as the text
                // "null", giving for example "k=null".
                default:
                    break;
            }

            // Keys and values are percent-encoded, so spaces, "&" and "=" stay inside their value.
            sb.append(Uri.encode(key)).append(SIGN).append(Uri.encode(String.valueOf(value)));
        }

        // Only an empty map reaches here with nothing appended, because every key adds at least
        // "key=".
        if (TextUtils.isEmpty(sb.toString()))
            return "";


        // Example: {a:1, b:"x y"} yields "?a=1&b=x%20y"; an empty map yields "".
        return QUESTION + sb.toString();
    }
}
