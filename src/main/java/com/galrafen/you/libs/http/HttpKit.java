/*
 * Holds process-wide HTTP settings in one lazily created instance: server base URLs, upload path,
 * cache directory, log flags, a failure pre-callback and two header maps. Setters return the
 * instance, so configuration calls can be chained. HttpRequestS fills the common header map before
 * most requests, then reads it and the server URL when building each call. Both header maps stay
 * null until their first put, so any reader must accept null.
 */
package com.galrafen.you.libs.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

public class HttpKit {
    private static HttpKit instance = null;
    private Context mContext;

    private String server;
    private String upload_path;
    private String serverGo;
    private String CacheDir;
    /**
     * This shared, mutable map is sent with requests. Entries overwrite by key and persist across
     * requests until deleted.
     */
    private HashMap<String, String> headers = null;
    private HashMap<String, String> upload_headers = null;
    private HttpPreCallback preCallback; // 前置回调

    private boolean saveLog = false;
    private boolean saveLog3 = false;

    /**
     * Creation is double-checked: the lock is taken only while no instance exists, and the inner
     * check stops two threads that both saw null from each creating one.
     */
    public static HttpKit getInstance() {
        if (null == instance) {
            synchronized (HttpKit.class) {
                if (instance == null) {
                    instance = new HttpKit();
                }
            }
        }

        return instance;
    }

    public HttpKit deleteHeader(String key) {
        if(TextUtils.isEmpty(key)) return this;
        if (headers == null) return this;
        headers.remove(key);
        return this;
    }

    /**
     * Empty or null keys are ignored. A null value is stored as an empty string so the key is
     * kept; for example, putHeader("udid", null) stores udid mapped to "".
     */
    public HttpKit putHeader(String key, String value) {
        if(TextUtils.isEmpty(key)) return this;
        if (value == null) value = "";
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    /**
     * Unlike putHeader, an empty or null value drops the call entirely instead of storing an empty
     * string.
     */
    public HttpKit putUploadHeader(String key, String value) {
        if(TextUtils.isEmpty(key)) return this;
        if(TextUtils.isEmpty(value)) return this;
        if (upload_headers == null) {
            upload_headers = new HashMap<>();
        }
        upload_headers.put(key, value);
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns the live map itself, not a copy, and returns null until putHeader has stored a first
     * entry.
     */
    public HashMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * The path is built by appending to the directory given to setCacheDir, so that setter should
     * run first.
     */
    public String getLogFilePath() {
        return CacheDir + "/httpLog.log";
    }

    public HttpPreCallback getPreCallback() {
        return preCallback;
    }

    public String getServer() {
        return server;
    }

    public String getServerGo() {
        return serverGo;
    }

    public HashMap<String, String> getUploadHeaders() {
        return upload_headers;
    }

    public String getUploadPath() {
        return upload_path;
    }

    public boolean isSaveLog() {
        return saveLog;
    }

    public boolean isSaveLog3() {
        return saveLog3;
    }

    public HttpKit setBaseContext(Application application) {
        mContext = application.getApplicationContext();
        return this;
    }
    public HttpKit setCacheDir (String dir) {
        this.CacheDir = dir;
        return this;
    }

    public HttpKit setPreCallback(HttpPreCallback callback) {
        this.preCallback = callback;
        return this;
    }

    public HttpKit setSaveLog(boolean bool) {
        this.saveLog = bool;
        return this;
    }

    public HttpKit setSaveLog3(boolean bool) {
        this.saveLog3 = bool;
        return this;
    }

    public HttpKit setServer(String server) {
        this.server = server;
        return this;
    }
    public HttpKit setServerGo(String serverGo) {
        this.serverGo = serverGo;
        return this;
    }

    public HttpKit setUpload(String upload) {
        this.upload_path = upload;
        return this;
    }

    /**
     * 请求返回错误前置回调
     */

    public interface HttpPreCallback {
        boolean preOnFailure(int errCode, String errMsg, Object tag);
    }
}
