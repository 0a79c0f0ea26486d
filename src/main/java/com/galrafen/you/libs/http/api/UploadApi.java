package com.galrafen.you.libs.http.api;

import eh.j_2;
import eh.l_2;
import eh.o_2;
import eh.q;
import eh.s_2;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import ue.d_2;

/**
 * Upload endpoint with a caller-supplied path and headers, sending any number of multipart file
 * parts.
 */
public interface UploadApi {

    /**
     * 公用接口上传,支持多文件
     */
    @l_2
    @o_2("{path}")
    d_2<ResponseBody> upload(
            @j_2 Map<String, String> header,
            @s_2("path") String path,
            @q MultipartBody.Part... file);

    /**
     * Same signature and annotations as upload.
     */
    @l_2
    @o_2("{path}")
    d_2<ResponseBody> uploadUrl(
            @j_2 Map<String, String> header,
            @s_2("path") String path,
            @q MultipartBody.Part... file);

}
