package com.cymevo.xianliao.common.http;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Http Service
 */
public interface RetrofitHttpService {

    /**
     * GET query object Call<>
     *
     * @param url    replace
     * @param params param
     * @return Call
     */
    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, String> params);

    /**
     * GET query object Observable
     *
     * @param url
     * @param params
     * @return
     */
    @GET
    Observable<String> obGet(@Url String url, @QueryMap Map<String, String> params);

    /**
     * POST request null
     *
     * @param url
     * @return
     */
    @POST
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Call<String> post(@Url String url);

    /**
     * POST request object
     *
     * @param url    replace
     * @param object param
     * @return Call
     */
    @POST
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Call<String> post(@Url String url, @Body RequestBody object);

    /**
     * POST请求  返回Observable对象
     *
     * @param url
     * @param object
     * @return
     */
    @POST
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<String> obPost(@Url String url, @Body RequestBody object);

    /**
     * POST request null
     *
     * @param url
     * @return
     */
    @POST
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<String> obPost(@Url String url);

    /**
     * Patch请求为空    返回Observable对象
     *
     * @param url
     * @return
     */
    @PATCH
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<String> obPatch(@Url String url);

    /**
     * Patch请求  返回Observable对象
     *
     * @param url
     * @param object
     * @return
     */
    @PATCH
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    Observable<String> obPatch(@Url String url, @Body RequestBody object);
}
