/*
 * Public static entry point for network calls. Each method forwards either to HttpRequestS for
 * GET, POST, DELETE, PATCH and PUT calls or JSON bodies, or to HttpFactory for file uploads.
 * Varargs overloads first pair their keys and values into a map. Upload overloads reduce single
 * paths, UploadFile objects or lists of them to a list of path strings. No method returns a value;
 * results arrive only through the subscriber passed in.
 */
package com.galrafen.you.libs.http;

import com.galrafen.you.libs.http.api.FileSubscriber;
import com.galrafen.you.libs.http.api.HttpFactory;
import com.galrafen.you.libs.http.api.HttpOtherDomainSubscriber;
import com.galrafen.you.libs.http.api.HttpSingleSubscriber;
import com.galrafen.you.libs.http.api.HttpSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import od.UploadFile;

public class HttpRequest {

	/**
	 * Arguments are read as alternating key and value. An odd count throws
	 * IllegalArgumentException, and null values are dropped before the GET is sent.
	 */
	public static void get(String url , HttpSubscriber mCallBack ,Object...obj) {
		get(url,mCallBack , HttpRequestS.changeToMap(obj));
	}
	/**
	 * Sends no body or parameters; the url is appended to the configured server.
	 */
	public static void delete(String url , HttpSubscriber mCallBack) {
		HttpRequestS.deleteRequest(url,mCallBack);
	}
	public static void delete(String url , HttpSubscriber mCallBack , Map<String, Object> params) {
		HttpRequestS.deleteRequest(url,mCallBack,params);
	}
	public static void delete(String url , HttpSubscriber mCallBack , String body) {
		HttpRequestS.deleteRequest(url,mCallBack,body);
	}
	public static void post(String url , HttpSubscriber mCallBack , Object...obj) {
		post(url, mCallBack, HttpRequestS.changeToMap(obj));
	}
	public static void patchByJson(String url , HttpSubscriber mCallBack , String json) {
		HttpRequestS.requestJsonPatch(url, mCallBack, json);
	}
	public static void postByJson(String url , HttpSubscriber mCallBack , String json) {
		HttpRequestS.requestJsonPost(url, mCallBack, json);
	}

	public static void get(String url , HttpSubscriber mCallBack ,Map<String, Object> params) {
		HttpRequestS.request(false, url, mCallBack, params);
	}
	/**
	 * Uses the single-result subscriber and HttpRequestS.requestSingle, which subscribes on the IO
	 * scheduler instead of buffering a stream.
	 */
	public static void getSinge(String url , HttpSingleSubscriber mCallBack ,Map<String, Object> params) {
		HttpRequestS.requestSingle(url, mCallBack, params);
	}
	public static void post(String url , HttpSubscriber mCallBack ,Map<String, Object> params) {
		HttpRequestS.request(true, url, mCallBack, params);
	}

	/**
	 * The url is requested exactly as given, with no server prefix and no shared header map.
	 */
	public static void getWithOtherDomain (String url , HttpOtherDomainSubscriber mCallBack) {
		HttpRequestS.requestByOtherDomain(url,mCallBack);
	}
	/**
	 * Sends the file as an application/octet-stream PUT body to the url as given, without the
	 * server prefix.
	 */
	public static void putBodyVideo(String url, HttpSubscriber callBack,Map<String, Object> params,File myFile){
		HttpRequestS.putRequestVideo(url, callBack, params, myFile);
	}
	/**
	 * Same as putBodyVideo, but the file is labelled image/jpeg.
	 */
	public static void putBody(String url, HttpSubscriber callBack,Map<String, Object> params,File myFile){
		HttpRequestS.putRequest(url, callBack, params, myFile);
	}
	public static void putNormalRequest (String url , HttpSubscriber mCallBack ,Map<String, Object> params){
		HttpRequestS.putNormalRequest(url, mCallBack, params);
	}

	public static void putNormalBody (String url , HttpSubscriber mCallBack , String json){
		HttpRequestS.putNormalRequest(url, mCallBack, json);
	}

	public static void singleGet(String url, HttpSingleSubscriber mCallBack, Object... obj) {
		getSinge(url,mCallBack, HttpRequestS.changeToMap(obj));
	}
	/**
	 * Only the "blob" entry of params is used, and it is inserted unquoted into a {"blob":...}
	 * JSON body.
	 */
	public static void postBody(String url, HttpSubscriber callBack,Map<String, Object> params){
		HttpRequestS.requestBody(url, callBack, params);
	}

	//流媒体
	public static void postBodyVideo(String url, HttpSubscriber callBack,String bodyJson){
		HttpRequestS.requestBodyVideo(url, callBack, bodyJson);
	}

	/**
	 * Wraps the single path in a list so that every upload goes through the list overload.
	 */
	public static void upload(UploadFile uplaod , HttpSubscriber mCallBack ) {
		List<String> list = new ArrayList<>();
		list.add(uplaod.path);
		upload(list, mCallBack);
	}

	public static void upload(String uplaod , HttpSubscriber mCallBack ) {
		List<String> list = new ArrayList<>();
		list.add(uplaod);
		upload(list, mCallBack);
	}
	/**
	 * A null or empty list sends nothing, so the callback is never invoked.
	 */
	public static void upload3(List<UploadFile> uploadList , HttpSubscriber mCallBack ) {
		if (uploadList != null && uploadList.size() > 0) {
			List<String> list = new ArrayList<>();
			for (UploadFile upload: uploadList) {
				list.add(upload.path);
			}
			upload(list, mCallBack);
		}
	}
	public static void upload(List<String> uplaodList , HttpSubscriber mCallBack ) {
		HttpFactory.upload(uplaodList, mCallBack);
	}


	public static void upload2(List<String> uplaodList , FileSubscriber mCallBack ) {
		HttpFactory.upload2(uplaodList, mCallBack);
	}
	public static void uploadBuffer(byte[] uplaodBuffer , HttpSubscriber mCallBack ) {
		HttpFactory.upload(uplaodBuffer, mCallBack);
	}


	/**
	 * A null uploadList still uploads with an empty path list, unlike upload3.
	 */
	public static void uploadUrl(boolean isPost , String url, HttpSubscriber callBack,List<UploadFile> uploadList, Object... obj){
		List<String> paths = new ArrayList<>();
		if (uploadList != null && uploadList.size() > 0) {
			for (UploadFile upload: uploadList) {
				paths.add(upload.path);
			}
		}
		HttpFactory.uploadUrl(isPost, url, callBack, paths, obj);
	}
	public static void uploadUrl2(boolean isPost , String url, HttpSubscriber callBack,List<UploadFile> uploadList,Map<String, Object> params){
		List<String> paths = new ArrayList<>();
		if (uploadList != null && uploadList.size() > 0) {
			for (UploadFile upload: uploadList) {
				paths.add(upload.path);
			}
		}
		HttpFactory.uploadUrl(isPost, url, callBack, paths, params);
	}
	/**
	 * Always sends with isPost set to false and a single path.
	 */
	public static void uploadUrl(String url, HttpSubscriber callBack, String uplaod , Object... obj){
		List<String> list = new ArrayList<>();
		list.add(uplaod);
		HttpFactory.uploadUrl(false, url, callBack, list, obj);
	}
}
