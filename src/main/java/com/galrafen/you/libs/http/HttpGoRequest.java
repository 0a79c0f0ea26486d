/*
 * Static shortcuts for GET and POST. They pair key-value varargs into a map and hand it to
 * HttpRequestS.request, where true selects POST and false selects GET.
 */
package com.galrafen.you.libs.http;

import com.galrafen.you.libs.http.api.HttpSubscriber;

import java.util.Map;

public class HttpGoRequest {
    public static void get(String url , HttpSubscriber mCallBack , Object... obj) {
        get(url,mCallBack , HttpRequestS.changeToMap(obj));
    }
    public static void post(String url , HttpSubscriber mCallBack , Object...obj) {
        post(url,mCallBack , HttpRequestS.changeToMap(obj));
    }
    public static void get(String url , HttpSubscriber mCallBack ,Map<String, Object> params) {
        HttpRequestS.request(false , url , mCallBack , params);
    }

    public static void post(String url , HttpSubscriber mCallBack ,Map<String, Object> params) {
        HttpRequestS.request(true ,url , mCallBack , params);
    }
}
