/*
 * Retrofit interface for multipart POST uploads to a path that is given at call time. Headers are
 * passed as a map per call, and the varargs parts allow several files in one request. Both methods
 * share the same signature and return a Flowable of the raw body, the input HttpSubscriber
 * handles.
 */
package com.galrafen.you.libs.http.api;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.Flowable;

public interface UploadApi {

    /**
     * 公用接口上传,支持多文件
     */
    @Multipart
    @POST("{path}")
    Flowable<ResponseBody> upload(
            @HeaderMap Map<String, String> header,
            @Path("path") String path,
            @Part MultipartBody.Part... file);

    @Multipart
    @POST("{path}")
    Flowable<ResponseBody> uploadUrl(
            @HeaderMap Map<String, String> header,
            @Path("path") String path,
            @Part MultipartBody.Part... file);

}
