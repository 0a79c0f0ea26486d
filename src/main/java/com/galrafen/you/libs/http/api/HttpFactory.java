/*
 * Builds and caches the Retrofit clients and runs multipart file uploads. httpApi() and
 * uploadApi() each create their client once under the class lock; uploadApi() uses HttpKit's
 * server address and an SSL factory built from the platform trust store. The upload methods turn
 * local paths or bytes into parts named key plus the list index, post them to HttpKit's upload
 * path, and map the JSON reply's keys of the same names back onto the caller's list. upload2 also
 * reports progress through the static totalSize and totalWritten, which clearCache resets.
 * uploadUrl instead posts files and form fields to an address the caller gives.
 */
package com.galrafen.you.libs.http.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.HttpKit;

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import app.session.AppState;

import java.io.File;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import app.utils.ThreadUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

public class HttpFactory {
    /**
     * Every file part is sent with this generic binary type, whatever the file's real format.
     */
    private static final String MEDIA_TYPE_NAME = "application/octet-stream";
    /**
     * Built lazily by httpApi() and then reused for the rest of the process.
     */
    private static HttpApi httpApi;
    private static UploadApi uploadApi;
    /**
     * Sum of the byte lengths of the local files queued by upload2; the progress callback reports
     * it as the total.
     */
    private static long totalSize;
    /**
     * Latest written byte count per file, keyed by the string given to each FileRequestBody; it
     * stays null until the first progress event.
     */
    private static Map<String, Long> totalWritten;

    /**
     * Resets the progress state so that an upload2 call does not add its bytes to an earlier
     * call's totals.
     */
    private static void clearCache() {
        if (totalWritten != null) {
            totalWritten.clear();
            totalWritten = null;
        }
        totalSize = 0;
    }

    /**
     * Creates the client on first use and returns the same instance afterwards; the outer lock
     * makes the null check and the creation one step across threads.
     */
    public static HttpApi httpApi() {
        synchronized (HttpFactory.class) {
            if (httpApi == null) {
                synchronized (HttpFactory.class) {
                    if (httpApi == null) {
                        // Retries on connection failure and allows 15 seconds each to connect,
                        // read and write, with no custom SSL setup.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                                .retryOnConnectionFailure(true)
                                .readTimeout(15, TimeUnit.SECONDS)
                                .writeTimeout(15, TimeUnit.SECONDS)
                                .connectTimeout(15, TimeUnit.SECONDS);
                        OkHttpClient client = builder.build();
                        // Every HttpApi method passes its address through @Url, which Retrofit
                        // resolves against this base URL; an absolute address replaces the base
                        // entirely.
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl("https://11")
                                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                                .client(client)
                                .build();
                        httpApi = retrofit.create(HttpApi.class);
                    }
                }
            }
            return httpApi;
        }
    }

    /**
     * Installs an SSL socket factory backed by the platform's default trust managers; any failure
     * during setup is rethrown unchecked, so uploadApi() throws instead of building a client.
     */
    private static void setSSLSocketFactory(OkHttpClient.Builder builder) {
        try {
            // Uses the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            // Only the first trust manager returned is used, and the cast requires it to be an
            // X509TrustManager.
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory(), trustManager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Uploads the local files in the list and delivers the same list with each local entry
     * replaced by the address returned for it. Entries starting with http are kept as they are,
     * and the caller's list is changed in place.
     */
    public static void upload(final List<String> files, final HttpSubscriber<List<String>> subscriber) {
        // A null or empty list fails at once, before any request is made.
        if (files == null || files.size() <= 0) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }
        List<MultipartBody.Part> uploadFiles = null;
        final List<Integer> indexes = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            String uploadPath = files.get(i);
            // Any blank entry fails the whole call, even when earlier entries were already turned
            // into parts.
            if (TextUtils.isEmpty(uploadPath)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            uploadPath = uploadPath.trim();
            if (TextUtils.isEmpty(uploadPath)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            if (!uploadPath.startsWith("http")) {
                if (uploadPath.startsWith("file://")) {
                    uploadPath = uploadPath.substring(7);
                }
                File upload = new File(uploadPath);
                if (!upload.exists()) {
                    subscriber.onFailure(-1, "Upload file path error");
                    return;
                }
                RequestBody headImage = RequestBody.create(upload, MediaType.get(MEDIA_TYPE_NAME));
                if (uploadFiles == null) {
                    uploadFiles = new ArrayList<>();
                }
                // The part name uses the list index, not the part count, so it matches the key
                // expected in the reply.
                uploadFiles.add(MultipartBody.Part.createFormData("key" + i, upload.getName(), headImage));
                indexes.add(i);
            }
        }
        // If every entry was already remote, no request is made and the unchanged list is reported
        // as a success.
        if (uploadFiles == null || uploadFiles.size() <= 0) {
            subscriber.onSuccess(files, "Upload successful");
            return;
        }
        MultipartBody.Part[] paramsFiles = new MultipartBody.Part[uploadFiles.size()];
        for (int i = 0; i < uploadFiles.size(); i++) {
            paramsFiles[i] = uploadFiles.get(i);
        }
        // Posts to HttpKit's upload path with HttpKit's upload headers and delivers the callbacks
        // on the main thread.
        uploadApi().upload(HttpKit.getInstance().getUploadHeaders(), HttpKit.getInstance().getUploadPath(), paramsFiles)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject response, final String hintText) {
                        // Each expected key must be present in the reply. The first missing key
                        // fails the call, but entries replaced before it stay changed in the
                        // caller's list.
                        for (int i = 0; i < indexes.size(); i++) {
                            int index = indexes.get(i);
                            String key = "key" + index;
                            if (!response.containsKey(key)) {
                                subscriber.onFailure(-1, "Upload failed");
                                return;
                            }
                            final String value = response.getString(key);
                            files.set(index, value);
                        }
                        subscriber.onSuccess(files, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int code, final String hintText) {
                        subscriber.onFailure(code, hintText);
                    }
                });
    }

    /**
     * Follows the same flow as upload(List, ...) but wraps each file in a FileRequestBody, so
     * written bytes are reported through onLoading while the parts are sent.
     */
    public static void upload2(final List<String> files, final FileSubscriber<List<String>> subscriber) {
        if (files == null || files.size() <= 0) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }
        List<MultipartBody.Part> uploadFiles = null;
        final List<Integer> indexes = new ArrayList<>();
        // Resets the shared progress state before this call's files are counted.
        clearCache();
        FileRequestBody.ProgressListener progressListener = new FileRequestBody.ProgressListener() {
            // The totalSize parameter is one body's size and is not used; the report uses
            // HttpFactory.totalSize, the sum over all files.
            @Override
            public void onProgress(long currentWriteSize, long totalSize, String timestamp) {
                if (totalWritten == null) {
                    totalWritten = new HashMap<>();
                }
                // Storing the latest count for each key, rather than adding to it, counts each
                // file once. With files of 100 and 300 bytes, totalSize is 400; events reporting
                // 100 for key 0 and 150 for key 1 give onLoading(400, 250).
                totalWritten.put(timestamp, currentWriteSize);
                long totalWriteSize = 0;
                Iterator iterator = totalWritten.keySet().iterator();
                while (iterator.hasNext()) {
                    totalWriteSize += totalWritten.get(iterator.next());
                }
                final long finalTotalWriteSize = totalWriteSize;
                // Progress events arrive on whichever thread writes the body, so the callback is
                // posted to the main thread.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        subscriber.onLoading(HttpFactory.totalSize, finalTotalWriteSize);
                    }
                });
            }
        };
        for (int i = 0; i < files.size(); i++) {
            String uploadPath = files.get(i);
            if (TextUtils.isEmpty(uploadPath)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            uploadPath = uploadPath.trim();
            if (TextUtils.isEmpty(uploadPath)) {
                subscriber.onFailure(-1, "Upload file cannot be empty");
                return;
            }
            if (!uploadPath.startsWith("http")) {
                if (uploadPath.startsWith("file://")) {
                    uploadPath = uploadPath.substring(7);
                }
                File upload = new File(uploadPath);
                if (!upload.exists()) {
                    subscriber.onFailure(-1, "Upload file path error");
                    return;
                }
                // The index string becomes the key under which this file's progress is stored in
                // totalWritten.
                FileRequestBody headImage = new FileRequestBody(upload, progressListener, "" + i);
                // Added as each part is built, so totalSize is complete before the request starts
                // writing.
                totalSize += upload.length();
                if (uploadFiles == null) {
                    uploadFiles = new ArrayList<>();
                }
                uploadFiles.add(MultipartBody.Part.createFormData("key" + i, upload.getName(), headImage));
                indexes.add(i);
            }
        }
        // With no local files, success is reported without a request and onLoading is never
        // called.
        if (uploadFiles == null || uploadFiles.size() <= 0) {
            subscriber.onSuccess(files, "Upload successful");
            return;
        }
        MultipartBody.Part[] paramsFiles = new MultipartBody.Part[uploadFiles.size()];
        for (int i = 0; i < uploadFiles.size(); i++) {
            paramsFiles[i] = uploadFiles.get(i);
        }
        uploadApi().upload(HttpKit.getInstance().getUploadHeaders(), HttpKit.getInstance().getUploadPath(), paramsFiles)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject response, final String hintText) {
                        for (int i = 0; i < indexes.size(); i++) {
                            int index = indexes.get(i);
                            String key = "key" + index;
                            if (!response.containsKey(key)) {
                                subscriber.onFailure(-1, "Upload failed");
                                return;
                            }
                            final String value = response.getString(key);
                            files.set(index, value);
                        }
                        subscriber.onSuccess(files, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int code, final String hintText) {
                        subscriber.onFailure(code, hintText);
                    }

                    // Clears the progress state once the request stream completes.
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        HttpFactory.clearCache();
                    }
                });
    }

    /**
     * Creates the upload client on first use. Unlike httpApi(), it uses HttpKit's server as the
     * base URL and sets the SSL factory and the platform's default hostname verifier.
     */
    private static UploadApi uploadApi() {
        synchronized (HttpFactory.class) {
            if (uploadApi == null) {
                synchronized (HttpFactory.class) {
                    if (uploadApi == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // Applied before build so the client uses the trust manager taken from the
                        // platform store.
                        setSSLSocketFactory(builder);
                        OkHttpClient client = builder
                                .retryOnConnectionFailure(true)
                                .hostnameVerifier(getHostnameVerifier())
                                .readTimeout(15, TimeUnit.SECONDS)
                                .writeTimeout(15, TimeUnit.SECONDS)
                                .connectTimeout(15, TimeUnit.SECONDS)
                                .build();
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(HttpKit.getInstance().getServer())
                                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                                .client(client)
                                .build();
                        uploadApi = retrofit.create(UploadApi.class);
                    }
                }
            }
            return uploadApi;
        }
    }

    /**
     * Takes form fields as alternating key and value arguments, such as "name", "a", "age", 3, and
     * forwards them as a map.
     */
    public static void uploadUrl(boolean isRequiredImage, String url, final HttpSubscriber subscriber, List<String> files, Object... datas) {
        // An odd count means a key has no value, so the call fails without a request.
        if (datas.length % 2 != 0) {
            subscriber.onFailure(-1, "Parameter format error");
            return;
        }
        Map<String, Object> params = null;
        if (datas.length > 0) {
            int i = 0;
            while (i < datas.length) {
                // Keys are converted with toString, so they must not be null; a pair with a null
                // value is dropped.
                String key = datas[i++].toString();
                Object value = datas[i++];
                if (value != null) {
                    // The map is created only for the first non-null value; if no fields are left,
                    // null is passed on.
                    if (params == null) {
                        params = new HashMap<>();
                    }
                    params.put(key, value);
                }
            }
        }
        uploadUrl(isRequiredImage, url, subscriber, files, params);
    }

    /**
     * Posts files and form fields as one multipart request to the given address. Unlike upload, an
     * entry starting with http is an error here, and the caller's subscriber receives the reply
     * directly.
     */
    public static void uploadUrl(boolean isRequiredImage, String url, final HttpSubscriber subscriber, List<String> files, Map<String, Object> params) {
        // Files are required only when isRequiredImage is true; otherwise the request may carry
        // fields alone.
        if (isRequiredImage && (files == null || files.size() <= 0)) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }
        int length = files == null ? 0 : files.size();
        int paramSize = params == null ? 0 : params.size();
        // Files fill the first slots and fields fill the rest; with 2 files and 3 fields the array
        // has 5 parts, and the fields sit at indexes 2 to 4.
        MultipartBody.Part[] paramsPart = new MultipartBody.Part[length + paramSize];
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                String uploadPath = files.get(i);
                if (TextUtils.isEmpty(uploadPath)) {
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                uploadPath = uploadPath.trim();
                if (TextUtils.isEmpty(uploadPath)) {
                    subscriber.onFailure(-1, "Upload file cannot be empty");
                    return;
                }
                if (uploadPath.startsWith("http")) {
                    subscriber.onFailure(-1, "Upload file address error");
                    return;
                }
                if (uploadPath.startsWith("file://")) {
                    uploadPath = uploadPath.substring(7);
                }
                File upload = new File(uploadPath);
                if (!upload.exists()) {
                    subscriber.onFailure(-1, "Upload file address error");
                    return;
                }
                RequestBody requestBody = RequestBody.create(upload, MediaType.get(MEDIA_TYPE_NAME));
                paramsPart[i] = MultipartBody.Part.createFormData("key" + i, upload.getName(), requestBody);
            }
        }
        if (params != null && params.size() > 0) {
            int i = length;
            for (String key : params.keySet()) {
                // Each field value is sent with toString, so the map's values must be non-null.
                paramsPart[i++] = MultipartBody.Part.createFormData(key, params.get(key).toString());
            }
        }
        // The session token and format header go in first, so HttpKit headers with the same names
        // replace them.
        HashMap<String, String> headMap = new HashMap();
        headMap.put("token", AppState.accessToken);
        headMap.put("format", "map");
        headMap.putAll(HttpKit.getInstance().getHeaders());
        uploadApi().uploadUrl(headMap, url, paramsPart)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Uploads one in-memory image and delivers the address the server returns under key0.
     */
    public static void upload(byte[] file, final HttpSubscriber<String> subscriber) {
        if (file == null || file.length <= 0) {
            subscriber.onFailure(-1, "Upload file cannot be empty");
            return;
        }
        RequestBody headImage = RequestBody.create(file, MediaType.get(MEDIA_TYPE_NAME));
        // The file name is the current time in milliseconds with a .jpeg extension, whatever the
        // bytes contain.
        MultipartBody.Part paramsFiles = MultipartBody.Part.createFormData("key0", System.currentTimeMillis() + ".jpeg", headImage);
        uploadApi().upload(HttpKit.getInstance().getUploadHeaders(), HttpKit.getInstance().getUploadPath(), paramsFiles)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpSubscriber<JSONObject>() {
                    @Override
                    protected void onSuccess(JSONObject response, final String hintText) {
                        if (!response.containsKey("key0")) {
                            subscriber.onFailure(-1, "Upload failed");
                            return;
                        }
                        final String value = response.getString("key0");
                        subscriber.onSuccess(value, "Upload successful");
                    }

                    @Override
                    protected void onFailure(int code, final String hintText) {
                        subscriber.onFailure(code, hintText);
                    }
                });
    }


    /**
     * Returns the platform's default hostname verifier, which the upload client uses.
     */
    private static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
