/*
 * Gives React Native JavaScript HTTP access to the app backend and to file uploads. get and post
 * prefix the path with CaratConfig.HTTP_DEFAULT_BASE_URL and delegate to NetworkModule. They turn
 * its success and failure callbacks into a Promise, and emit a logout event when the failure code
 * is INVALID_LOGIN. uploadFile PUTs a local file to a caller-given URL on a shared long-timeout
 * client. uploadVideoFile first asks the backend for upload details, then passes them to
 * uploadFileToQiNiu, which posts the file as a multipart form and resolves with the file URL the
 * backend supplied.
 */
package com.cymevo.xianliao.reactnative.module;

import android.text.TextUtils;

import com.cymevo.xianliao.common.config.CaratConfig;
import com.cymevo.xianliao.common.http.utils.OkhttpProvidede;
import com.cymevo.xianliao.common.manager.UserManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerNativeManager extends ReactContextBaseJavaModule {
  /**
   * Returned by getName, so JS looks the module up under this string.
   */
  public static final String MODEULE_NAME = "ServerNativeManager";

  /**
   * Backend error code that get and post treat as an invalid login and answer with a logout event.
   */
  public static final int INVALID_LOGIN = 999;
  /**
   * Static, so all instances share one client; the first constructor call to find it null builds
   * it with 600 s connect and write timeouts and a 200 s read timeout.
   */
  private static OkHttpClient uploadClient;

  public ServerNativeManager(ReactApplicationContext reactContext) {
    super(reactContext);
    if (uploadClient == null) {
      uploadClient = new OkHttpClient
        .Builder()
        .connectTimeout(600, TimeUnit.SECONDS)
        .readTimeout(200, TimeUnit.SECONDS)
        .writeTimeout(600, TimeUnit.SECONDS)
        .build();
    }
  }

  /**
   * Performs the actual requests behind get and post.
   */
  NetworkModule networkModule = new NetworkModule();

  @Override
  public String getName() {
    return MODEULE_NAME;
  }

  @ReactMethod
  public void get(String url, ReadableMap params, final Promise promise) {
    String totalUrl = CaratConfig.HTTP_DEFAULT_BASE_URL + url;
    networkModule.get(totalUrl, params, new Callback() {
      @Override
      public void invoke(Object... args) {
        if (args != null && args[0] instanceof WritableMap) {
          WritableMap response = (WritableMap) args[0];
          promise.resolve(response);
        }
      }
    }, new Callback() {
              @Override
              public void invoke(Object... args) {
                if (args != null && args[0] instanceof WritableMap) {
                  ReadableMap originUserInfo = ((WritableMap) args[0]).getMap("userInfo");
                  // Code 999 sends the logout event first; the promise is still rejected
                  // afterwards with the same code.
                  if (originUserInfo.getInt("code") == INVALID_LOGIN) {
                    WritableMap params = Arguments.createMap();
                    params.putString("message", "登录失效");
                    RNMessageBridge.sendLogoutEvent(params);
                  }
                  promise.reject(String.valueOf(originUserInfo.getInt("code")), originUserInfo.getString("NSLocalizedFailureReason"));
                }
              }
            });
  }

  /**
   * Same flow as get, with body passed on to NetworkModule.post.
   */
  @ReactMethod
  public void post(String url, ReadableMap params, ReadableMap body, final Promise promise) {
    String totalUrl = CaratConfig.HTTP_DEFAULT_BASE_URL + url;
    networkModule.post(totalUrl, params, body,
            new Callback() {
              @Override
              public void invoke(Object... args) {
                if (args != null && args[0] instanceof WritableMap) {
                  WritableMap response = (WritableMap) args[0];
                  promise.resolve(response);
                }
              }
            },
            new Callback() {
              @Override
              public void invoke(Object... args) {
                if (args != null && args[0] instanceof WritableMap) {
                  ReadableMap originUserInfo = ((WritableMap) args[0]).getMap("userInfo");
                  if (originUserInfo.getInt("code") == INVALID_LOGIN) {
                    WritableMap params = Arguments.createMap();
                    params.putString("message", "登录失效");
                    RNMessageBridge.sendLogoutEvent(params);
                  }
                  promise.reject(String.valueOf(originUserInfo.getInt("code")), originUserInfo.getString("NSLocalizedFailureReason"));
                }
              }
            });
  }
  @ReactMethod
  public void uploadFile(String url, String filePath, final Promise promise) {
    if (TextUtils.isEmpty(filePath)) {
      promise.reject("-1" , "文件不存在");
    } else {
      File localFile = new File(filePath);
      if (!localFile.exists()) {
        promise.reject("-1", "文件不存在");
      } else {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // file 需要上传的文件
        RequestBody fileBody = RequestBody.create(mediaType, localFile);
        Request request = new Request.Builder()
                .url(url)
                .put(fileBody)
                .build();
        // Uses the static uploadClient, so its long timeouts apply here.
        uploadClient.newCall(request).enqueue(new okhttp3.Callback() {
          @Override
          public void onFailure(Call call, IOException e) {
            if (e != null) {
              promise.reject("-1", e.getMessage() != null ? e.getMessage() : "上传失败");
            }
          }
          @Override
          public void onResponse(Call call, Response response) throws IOException {
            // Only the status line is read after this point, so the body can be closed first.
            response.close();
            if (response.isSuccessful()) {
              promise.resolve(null);
            } else {
              promise.reject(String.valueOf(response.code()), response.message());
            }
          }
        });
      }
    }
  }


  @ReactMethod
  public void uploadVideoFile(String filePath, final Promise promise) {
    if (TextUtils.isEmpty(filePath)) {
      promise.reject("-1", "文件不存在");
    } else {
      File localFile = new File(filePath);
      if (!localFile.exists()) {
        promise.reject("-1", "文件不存在");
      } else {
        String userId = UserManager.ins().getUid();
        String url = CaratConfig.HTTP_DEFAULT_BASE_URL + "/upload/get_upload_url?uid=" + userId;
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        OkhttpProvidede.okHttpClient(this.getReactApplicationContext(), null)
                .newCall(request)
                .enqueue(new okhttp3.Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                    promise.reject("-1", e != null && e.getMessage() != null ? e.getMessage() : "请求失败");
                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                    // Expects {data: {upload_info: {...}, file_url: ...}}; a missing key or
                    // non-JSON text throws JSONException, which rejects with -1.
                    String strResponse = response.body().string();
                    JSONObject data = null;
                    try {
                      data = new JSONObject(strResponse).getJSONObject("data");
                      if (data != null) {
                        JSONObject uploadInfo = data.getJSONObject("upload_info");
                        if (uploadInfo != null) {
                          String fileUrl = data.getString("file_url");
                          uploadFileToQiNiu(uploadInfo, filePath, fileUrl, promise);
                        }
                      }
                    } catch (JSONException e) {
                      promise.reject("-1", e != null && e.getMessage() != null ? e.getMessage() : "请求失败");
                    }
                  }
                });
      }
    }
  }

  /**
   * Adds key and token to the action URL as query parameters and also sends them as form fields
   * beside the file part. For example, action A, resource_key k1 and upload_token t1 give
   * A?key=k1&token=t1. On a 2xx response it resolves with fileUrl from the first step, not with
   * anything from this response.
   */
  private void uploadFileToQiNiu(JSONObject uploadInfo, String filePath, String fileUrl, final Promise promise) {
    try {
      String url = uploadInfo.getString("action");
      String resourceKey = uploadInfo.getString("resource_key");
      String uploadToken = uploadInfo.getString("upload_token");
      String totalUrl = url + "?key=" + resourceKey + "&token=" + uploadToken;
      File file = new File(filePath);
      RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
      RequestBody requestBody = new MultipartBody.Builder()
              .setType(MultipartBody.FORM)
              .addFormDataPart("file", file.getName(), fileBody)
              .addFormDataPart("key", resourceKey)
              .addFormDataPart("token", uploadToken)
              .build();
      Request request = new Request.Builder()
              .url(totalUrl)
              .post(requestBody)
              .build();
      OkhttpProvidede.okHttpClient(this.getReactApplicationContext(), null)
              .newCall(request)
              .enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                  promise.reject("-1", e != null && e.getMessage() != null ? e.getMessage() : "请求失败");
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                  response.close();
                  if (response.isSuccessful()) {
                    promise.resolve(fileUrl);
                  } else {
                    promise.reject(String.valueOf(response.code()), response.message());
                  }
                }
              });
    } catch (JSONException e) {
      promise.reject("-1", e != null && e.getMessage() != null ? e.getMessage() : "请求失败");
    }
  }


  /**
   * Builds the failure shape {userInfo: {code, NSLocalizedFailureReason}} that the failure
   * callbacks in get and post read.
   */
  private WritableMap getFailMessage(int code, String message) {
    WritableMap userinfoMap = Arguments.createMap();
    userinfoMap.putString("NSLocalizedFailureReason", message);
    userinfoMap.putInt("code", code);
    WritableMap resultMap = Arguments.createMap();
    resultMap.putMap("userInfo", userinfoMap);
    return resultMap;
  }

}
