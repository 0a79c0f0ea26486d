/*
 * Declares the Retrofit endpoints for plain HTTP calls; each takes its full target address through
 * @Url instead of a fixed path. Headers come as a map or as three named headers. Payloads come as
 * a raw RequestBody, a query map or a form field map. Most methods return the raw ResponseBody in
 * an RxJava Flowable, and the two GET variants at the end return a Single, so parsing is left to
 * the subscriber. HttpFactory.httpApi() builds the implementation.
 */
package com.galrafen.you.libs.http.api;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

public interface HttpApi {

    @HTTP(hasBody = true, method = "DELETE")
    Flowable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);

    @GET
    Flowable<ResponseBody> httpGet(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * Map entries are appended to the address as query parameters.
     */
    @GET
    Flowable<ResponseBody> httpGet(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);

    /**
     * Sends only the address, with no extra headers.
     */
    @GET
    Flowable<ResponseBody> httpNoHeadsGet(@Url String url);

    @POST
    Flowable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);

    /**
     * Entries are sent as a url-encoded form body.
     */
    @FormUrlEncoded
    @POST
    Flowable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> params);

    /**
     * A POST with no body, carrying only headers and the address.
     */
    @POST
    Flowable<ResponseBody> httpPost(@HeaderMap Map<String, String> headers, @Url String url);

    @POST
    Flowable<ResponseBody> httpPostJson(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);

    /**
     * Header values are Objects here, and Retrofit converts each one with toString.
     */
    @PUT
    Flowable<ResponseBody> httpPut(@HeaderMap Map<String, Object> headers, @Url String url, @Body RequestBody requestBody);

    @PUT
    Flowable<ResponseBody> httpPut(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);

    @PUT
    Flowable<ResponseBody> httpNormalPut(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);

    /**
     * Sets exactly these three named headers instead of taking a header map.
     */
    @PUT
    Flowable<ResponseBody> httpPut(@Header("Content-MD5") String sign, @Header("Content-Disposition") String thumbHeaders, @Header("Cache-Control") String basicHeaders, @Url String url, @Body RequestBody requestBody);

    @DELETE
    Flowable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url);

    @DELETE
    Flowable<ResponseBody> httpDelete(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);

    @PATCH
    Flowable<ResponseBody> httpPatch(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);


    /**
     * A Single emits the one body or the error, rather than a stream as the methods above do.
     */
    @GET
    Single<ResponseBody> httpSingeGet(@HeaderMap Map<String, String> headers, @Url String url);

    @GET
    Single<ResponseBody> httpSingeGet(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);
}
