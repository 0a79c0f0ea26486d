/*
 * Builds and launches requests for the HTTP facades. Most methods first reload the access token
 * from storage when it is empty. They then stop with onNetFailure if the top activity reports no
 * network, refresh the shared header map in HttpKit and prefix the url with the configured server.
 * Finally they subscribe the caller's subscriber to the HttpFactory API call, observed on the
 * Android main thread. The header map is one shared HttpKit field rewritten in place, so headers
 * set by one request remain for later ones. Several methods skip some of these steps, as noted on
 * each.
 */
package com.galrafen.you.libs.http;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import com.galrafen.you.libs.http.api.HttpFactory;
import com.galrafen.you.libs.http.api.HttpOtherDomainSubscriber;
import com.galrafen.you.libs.http.api.HttpSingleSubscriber;
import com.galrafen.you.libs.http.api.HttpSubscriber;

import app.session.AppState;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import app.utils.ActivityStack;
import app.utils.NetworkState;
import app.utils.StorageKt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * 请求封装类
 */

class HttpRequestS {
	/**
	 * The token is reloaded from storage only when empty, so a non-empty token is kept as is. The
	 * network check runs before headers are built, so an offline call leaves the header map
	 * untouched.
	 */
	static void deleteRequest(String url ,  HttpSubscriber mCallBack) {
		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		initHttpHead();
		String httpurl = HttpKit.getInstance().getServer()+url;
		// onBackpressureBuffer holds every emission until the subscriber takes it on the main
		// thread.
		HttpFactory.httpApi().httpDelete(HttpKit.getInstance().getHeaders(),httpurl)
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}
	/**
	 * Rewrites the shared header map in place, putting every key again so the values track the
	 * current token and stored values. box-id is added only when set; otherwise any earlier box-id
	 * value stays in the map.
	 */
	private static void initHttpHead(){
		HttpKit.getInstance().putHeader("Authorization","Bearer "+AppState.accessToken);
		HttpKit.getInstance().putHeader("adid", StorageKt.getStore().getStringOrDefault("adjust_adid",""));
		HttpKit.getInstance().putHeader("os-type","android");
		HttpKit.getInstance().putHeader("udid", AppState.deviceId);
		HttpKit.getInstance().putHeader("os-version",  StorageKt.getStore().getStringOrDefault("version_name",""));
		HttpKit.getInstance().putHeader("package-name", "com.crush.magicmatch");
		HttpKit.getInstance().putHeader("app-version", "V2.7.0");
		HttpKit.getInstance().putHeader("device-id",StorageKt.getStore().getStringOrDefault("te_device_id",""));
		// Device maker and model are read from android.os.Build on each call.
		HttpKit.getInstance().putHeader("manufacturer", Build.MANUFACTURER);
		HttpKit.getInstance().putHeader("model",  Build.MODEL);
		HttpKit.getInstance().putHeader("distinct-id",  StorageKt.getStore().getStringOrDefault("te_distinct_id",""));
		HttpKit.getInstance().putHeader("gps-adid",  StorageKt.getStore().getStringOrDefault("google_id",""));
		HttpKit.getInstance().putHeader("gps",StorageKt.getStore().getStringOrDefault("gps_location",""));
		if(!TextUtils.isEmpty(AppState.boxId)){
			HttpKit.getInstance().putHeader("box-id",AppState.boxId);
		}
	}
	/**
	 * Only an exact match of the status string counts as offline. A null activity or application
	 * context lets the request proceed.
	 */
	private static boolean checkAcAndNetWork(Activity activity, HttpSubscriber mCallBack ){
		if(activity!=null &&  activity.getApplicationContext()!=null && Objects.equals(NetworkState.getStatus(activity.getApplicationContext()),"network disconnect")){
			mCallBack.onNetFailure();
			return false;
		}
		return true;
	}
	/**
	 * Repeats the same check for the single-result subscriber type, since the two subscriber types
	 * do not share a parameter type here.
	 */
	private static boolean checkAcAndNetWork(Activity activity, HttpSingleSubscriber mCallBack ){
		if(activity!=null &&  activity.getApplicationContext()!=null && Objects.equals(NetworkState.getStatus(activity.getApplicationContext()),"network disconnect")){
			mCallBack.onNetFailure();
			return false;
		}
		return true;
	}

	/**
	 * The params map is handed to the DELETE call alongside the headers; otherwise the sequence
	 * matches the no-parameter overload.
	 */
	static void deleteRequest(String url ,  HttpSubscriber mCallBack , Map<String, Object> mutiPeas) {

		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		initHttpHead();
		String httpurl = HttpKit.getInstance().getServer()+url;
		HttpFactory.httpApi().httpDelete(HttpKit.getInstance().getHeaders(),httpurl , mutiPeas)
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}
	static void deleteRequest(String url ,  HttpSubscriber mCallBack , String body) {

		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		initHttpHead();
		String httpurl = HttpKit.getInstance().getServer()+url;
		// The body string is sent as UTF-8 JSON without any validation.
		MediaType type = MediaType.get("application/json; charset=utf-8");
		HttpFactory.httpApi().httpDelete(HttpKit.getInstance().getHeaders(),httpurl , RequestBody.create(type, body))
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}
	/**
	 * Sends a PATCH with a raw JSON string body, following the same token, network and header
	 * sequence as the DELETE overloads.
	 */
	static void requestJsonPatch(String url, HttpSubscriber mCallBack ,String json) {
		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		initHttpHead();
		String httpurl = HttpKit.getInstance().getServer()+url;
		MediaType type = MediaType.get("application/json; charset=utf-8");
		HttpFactory.httpApi().httpPatch(HttpKit.getInstance().getHeaders(),httpurl, RequestBody.create(type, json))
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}

	/**
	 * Sends a POST with the json string as its body rather than a parameter map.
	 */
	static void requestJsonPost(String url, HttpSubscriber mCallBack ,String json) {
		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}

		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		initHttpHead();
		String httpurl = HttpKit.getInstance().getServer()+url;
		MediaType type = MediaType.get("application/json; charset=utf-8");


		HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(),httpurl, RequestBody.create(type, json))
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}

	/**
	 * Skips the token reload and header refresh, so it sends whatever the shared header map
	 * already holds. A missing "blob" key becomes the literal null in the body, giving
	 * {"blob":null}.
	 */
	static void requestBody(String url, HttpSubscriber mCallBack ,Map<String, Object> mutiPeas) {
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		String httpurl = HttpKit.getInstance().getServer()+url;
		HttpFactory.httpApi()
				.httpPostJson(
						HttpKit.getInstance().getHeaders(),
						httpurl, RequestBody.create(MediaType.get("application/json"), "{\"blob\":"+mutiPeas.get("blob")+"}")
				)
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}

	//流媒体参数传递
	static void requestBodyVideo(String url, HttpSubscriber mCallBack, String json) {

		// Runs its own network check on the activity rather than its application context. Like
		// requestBody, it sends the shared headers without refreshing them or the token.
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if(activity!=null &&   NetworkState.getStatus(activity)== "network disconnect"){
			mCallBack.onNetFailure();
			return;
		}
		String httpurl = HttpKit.getInstance().getServer()+url;
		HttpFactory.httpApi()
				.httpPostJson(
						HttpKit.getInstance().getHeaders(),
						httpurl, RequestBody.create(MediaType.get("application/json"), json)
				)
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}
	/**
	 * Sends the url untouched, with no header map and no network check.
	 */
	static void requestByOtherDomain(String url, HttpOtherDomainSubscriber mCallBack ) {
		HttpFactory.httpApi().httpNoHeadsGet(url)
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}

	/**
	 * isPost set to true selects httpPost and false selects httpGet; both facades' GET and POST
	 * methods funnel through here.
	 */
	static void request(boolean isPost, String url, HttpSubscriber mCallBack ,Map<String, Object> mutiPeas) {
		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		initHttpHead();
		String httpurl = HttpKit.getInstance().getServer()+url;
		// with parameters they are sent as a map, otherwise only the url is requested
		(mutiPeas!=null && mutiPeas.size()>0
				? isPost ? HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(),httpurl, mutiPeas)
				: HttpFactory.httpApi().httpGet(HttpKit.getInstance().getHeaders(),httpurl, mutiPeas)
				: isPost ? HttpFactory.httpApi().httpPost(HttpKit.getInstance().getHeaders(),httpurl)
				: HttpFactory.httpApi().httpGet(HttpKit.getInstance().getHeaders(),httpurl))
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);

	}
	/**
	 * Single-result variant. It puts the same headers as initHttpHead inline except gps, which is
	 * not refreshed here and so keeps whatever a previous request set. It subscribes on the IO
	 * scheduler and has no backpressure buffer.
	 */
	static void requestSingle(String url, HttpSingleSubscriber mCallBack , Map<String, Object> mutiPeas) {
		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		HttpKit.getInstance().putHeader("Authorization","Bearer "+AppState.accessToken);
		HttpKit.getInstance().putHeader("adid", StorageKt.getStore().getStringOrDefault("adjust_adid",""));
		HttpKit.getInstance().putHeader("os-type","android");
		HttpKit.getInstance().putHeader("udid",AppState.deviceId);
		HttpKit.getInstance().putHeader("os-version",  StorageKt.getStore().getStringOrDefault("version_name",""));
		HttpKit.getInstance().putHeader("package-name", "com.crush.magicmatch");
		HttpKit.getInstance().putHeader("app-version", "V2.7.0");
		HttpKit.getInstance().putHeader("device-id",StorageKt.getStore().getStringOrDefault("te_device_id",""));
		HttpKit.getInstance().putHeader("manufacturer", Build.MANUFACTURER);
		HttpKit.getInstance().putHeader("model",  Build.MODEL);
		HttpKit.getInstance().putHeader("distinct-id",  StorageKt.getStore().getStringOrDefault("te_distinct_id",""));
		HttpKit.getInstance().putHeader("gps-adid",  StorageKt.getStore().getStringOrDefault("google_id",""));
		if(!TextUtils.isEmpty(AppState.boxId)){
			HttpKit.getInstance().putHeader("box-id",AppState.boxId);
		}
		// An empty or null map selects the url-only overload, as in request.
		String httpurl = HttpKit.getInstance().getServer()+url;
		(mutiPeas!=null && mutiPeas.size()>0 ?
				HttpFactory.httpApi().httpSingeGet(HttpKit.getInstance().getHeaders(),httpurl, mutiPeas) :
				HttpFactory.httpApi().httpSingeGet(HttpKit.getInstance().getHeaders(),httpurl))
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}

	/**
	 * The url is not prefixed with the server, and no token or header refresh occurs. The params
	 * map is passed in the position where putNormalRequest passes the header map.
	 */
	static void putRequestVideo(String url ,HttpSubscriber mCallBack , Map<String, Object> mutiPeas,File myFile){

		String httpurl = url;

		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		// The whole file becomes the PUT body, typed as application/octet-stream.
		MediaType type = MediaType.get("application/octet-stream");
		RequestBody body = RequestBody.create(type, myFile);
		HttpFactory.httpApi().httpPut(mutiPeas,httpurl, body).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);
	}

	static void putRequest(String url ,HttpSubscriber mCallBack , Map<String, Object> mutiPeas  , File myFile){

		String httpurl = url;

		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		// Identical to putRequestVideo, except the body is labelled image/jpeg.
		MediaType type = MediaType.get("image/jpeg");
		RequestBody body = RequestBody.create(type, myFile);
		HttpFactory.httpApi().httpPut(mutiPeas,httpurl, body).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);

	}

	/**
	 * Only the Authorization header is refreshed here, so the other shared headers keep their last
	 * values. The params map goes to httpPut as its third argument.
	 */
	static void putNormalRequest (String url ,HttpSubscriber mCallBack , Map<String, Object> mutiPeas){
		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		HttpKit.getInstance().putHeader("Authorization","Bearer "+AppState.accessToken);
		String httpurl = HttpKit.getInstance().getServer()+url;
		HttpFactory.httpApi().httpPut(HttpKit.getInstance().getHeaders(),httpurl, mutiPeas)
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);

	}
	/**
	 * Refreshes all headers, then sends the JSON string through httpNormalPut.
	 */
	static void putNormalRequest (String url ,HttpSubscriber mCallBack , String json){
		if (TextUtils.isEmpty(AppState.accessToken)) {
			AppState.accessToken = StorageKt.getStore().getStringOrDefault("token","");
		}
		if(!checkAcAndNetWork(ActivityStack.getInstance().getTopActivity(),mCallBack)){return;}
		initHttpHead();
		String httpurl = HttpKit.getInstance().getServer()+url;
		MediaType type = MediaType.get("application/json; charset=utf-8");
		HttpFactory.httpApi().httpNormalPut(HttpKit.getInstance().getHeaders(),httpurl, RequestBody.create(type, json))
				.onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(mCallBack);

	}


	/**
	 * Pairs alternating varargs into a map. ("page", 1, "q", null) gives {page=1} because null
	 * values are skipped, and a repeated key keeps its last value. A non-String key fails the cast
	 * with ClassCastException, and an odd count such as three arguments throws
	 * IllegalArgumentException before any pairing.
	 */
	static Map<String, Object> changeToMap(Object...obj){
		if (obj != null && obj.length%2 != 0) {
			throw new IllegalArgumentException("params must be a valid list of key,value pairs");
		}
		Map<String, Object> map = new HashMap<>();
		// The index advances twice per pass, once for the key and once for the value; the
		// even-length check keeps both reads in bounds.
		for (int i = 0; i < obj.length;) {
			String key = (String)obj[i++];
			Object value = obj[i++];
			if (value != null) {
				map.put(key,value);
			}

		}
		return map;
	}
}
