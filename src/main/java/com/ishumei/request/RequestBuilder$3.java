/*
 * Serializes the request body as UTF-8 JSON. An outer object holds the constructor's value under
 * the app ID key. A nested data object holds the OS, a fixed version string, the device ID, a type
 * of 1, a nonce and the SDK version.
 */
package com.ishumei.request;

import org.json.JSONObject;

import com.ishumei.common.BuildInfo;
import com.ishumei.common.util.NonceProvider;
import com.ishumei.core.http.callback.Callback;
import com.ishumei.core.http.callback.CallbackHandler;
import com.ishumei.net.BaseRequest;

final class RequestBuilder$3 extends BaseRequest {

    private RequestBuilder builder;
    private String value;

    RequestBuilder$3(RequestBuilder builder, String method, String action, Callback callback, CallbackHandler handler, String value) {
        super(method, action, callback, handler);
        this.builder = builder;
        this.value = value;
    }

    @Override
    public final byte[] toBytes() {
        try {
            DeviceResponse response = builder.getResponse();
            // A missing earlier response leaves the device ID empty rather than failing the
            // request.
            String deviceId = response == null ? "" : response.getBody();

            String sdkVersion = BuildInfo.sdkVersion;

            JSONObject packageData = new JSONObject();
            packageData.put(RequestKeys.APP_ID, value);

            JSONObject data = new JSONObject();
            data.put(RequestKeys.OS, "android");
            data.put(RequestKeys.VERSION, "3.3.7");
            data.put(RequestKeys.DEVICE_ID, deviceId);
            data.put(RequestKeys.TYPE, 1);
            // The nonce is fetched anew on every call to this method.
            data.put(RequestKeys.NONCE, NonceProvider.getInstance().getNonce());
            data.put(RequestKeys.SDK_VERSION, sdkVersion);

            packageData.put(RequestKeys.DATA, data);

            return packageData.toString().getBytes("utf-8");
        } catch (Exception ignored) {

        }
        // Any exception while building or encoding the body yields null.
        return null;
    }
}
