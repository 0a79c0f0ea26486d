/*
 * Turns one HTTP response body, or one error, into a single success or failure callback for a
 * single-result request. The body is read as text and parsed into a ResultInfo. A true success
 * flag sends the items to onSuccess, and anything else becomes a numeric code and message.
 * Failures go through preDealFail, which first offers them to the shared pre-callback held by
 * HttpKit before onFailure runs. Transport errors are mapped to codes 9997 to 9999 and empty or
 * unreadable bodies to 9996 and 9995.
 */
package com.galrafen.you.libs.http.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.HttpKit;

import app.session.EventBus;

import events.ContactEvent;
import events.TokenExpiredEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import okhttp3.ResponseBody;

import io.reactivex.rxjava3.core.SingleObserver;

public abstract class HttpSingleSubscriber<T> implements SingleObserver<ResponseBody> {

    /**
     * Holds the timestamp of the last successful response; it is set before onSuccess runs, so a
     * subclass can read it there. Failures leave it unchanged.
     */
    protected String timestamp = null;

    @Override
    public void onSubscribe(Disposable d) {
        // Subclasses get the Disposable through onSubscribeOuter and must keep it if they want to
        // cancel the request.
        onSubscribeOuter(d);
    }

    protected abstract void onSubscribeOuter(Disposable d);

    @Override
    public void onSuccess(ResponseBody body) {
        try {
            // string() reads and closes the whole body, so the body can be read only once.
            String json = body.string();
            if (!TextUtils.isEmpty(json)) {
                // Text that is not a JSON object makes parsing throw, and the catch below then
                // reports code 9995.
                ResultInfo resultInfo = parser(json);
                // success is false unless the JSON has a true "success" key, so a response without
                // that key is treated as a failure.
                if (resultInfo.success) {
                    timestamp = resultInfo.timestamp;
                    // Because of type erasure this cast is not checked here; a wrong type only
                    // fails where the subclass uses the value.
                    onSuccess((T) resultInfo.items, resultInfo.msg);
                } else {
                    // After the token-expired event, code 10401 still reaches the else branch
                    // below and so also reaches preDealFail.
                    if (resultInfo.code == 10401) {
                        EventBus.getInstance().notifyChange(new TokenExpiredEvent());
                    }
                    if (resultInfo.code == 20110) {
                        // Code 20110 only posts a ContactEvent and never calls onFailure. If items
                        // is not a JSON object, the cast throws and the catch reports 9995.
                        JSONObject jsonObject=(JSONObject) resultInfo.items;
                        EventBus.getInstance().notifyChange(new ContactEvent(jsonObject.getString("content"),jsonObject.getString("email")));
                    }else {
                        preDealFail(resultInfo.code, resultInfo.msg, resultInfo.items);
                    }
                }
            } else {
                // An empty body, for example "", cannot be parsed, so it is reported as 9996.
                preDealFail(9996, "Data format error", null);
            }
        } catch (Exception e) {
            preDealFail(9995, "Result processing exceptions", null);
        }
    }

    protected abstract void onSuccess(T items, String msg);

    protected abstract void onFailure(int code, String msg);

    protected boolean isPreDealFail() {
        return true;
    }

    /**
     * When the HttpKit pre-callback returns true, it has handled the failure, and onFailure still
     * runs but gets an empty message. Subclasses can return false from isPreDealFail to skip the
     * pre-callback entirely.
     */
    private void preDealFail(int code, String msg, Object data) {
        if (isPreDealFail() && HttpKit.getInstance().getPreCallback() != null) {
            boolean isDeal = HttpKit.getInstance().getPreCallback().preOnFailure(code, msg, data);
            if (isDeal) {
                onFailure(code, "");
            } else {
                onFailure(code, msg);
            }
        } else {
            onFailure(code, msg);
        }
    }

    /**
     * 未联网
     */
    public void onNetFailure() {
        // Calls onFailure directly, so code 9994 never goes through the pre-callback.
        onFailure(9994, "Network Error");
    }

    @Override
    public void onError(Throwable e) {
        Throwable throwable = e;
        // Walks the cause chain. e stays unchanged when it has no cause.
        while (throwable.getCause() != null) {
            e = throwable;
            throwable = throwable.getCause();
        }
        int code = 9999;
        String msg = "Request failed";
        // This order matters, because BindException, NoRouteToHostException,
        // PortUnreachableException and ConnectException are all SocketException subclasses, and
        // the broader SocketException test must come after them.
        if (e instanceof BindException
                || e instanceof NoRouteToHostException
                || e instanceof PortUnreachableException) {// 未成功绑定到本地地址
            code = 9998;
            msg = "Server Exception";
        } else if (e instanceof ConnectException
                || e instanceof SocketException
                || e instanceof ProtocolException) {
            code = 9998;
            msg = "Request failed";
        } else if (e instanceof HttpRetryException
                || e instanceof MalformedURLException
                || e instanceof UnknownHostException
                || e instanceof UnknownServiceException
                || e instanceof URISyntaxException) {
            code = 9998;
            msg = "Request invalid";
        } else if (e instanceof SocketTimeoutException) {
            code = 9997;
            msg = "Request Timeout";
        }
        preDealFail(code, msg, null);
    }

    private ResultInfo parser(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        ResultInfo info = new ResultInfo();
        // When both keys are present, "err" takes precedence over "code", and a missing code stays
        // 0. The fields below also prefer their first key name.
        if (jsonObject.containsKey("err")) {
            info.code = jsonObject.getInteger("err");
        } else if (jsonObject.containsKey("code")) {
            info.code = jsonObject.getInteger("code");
        }
        if (jsonObject.containsKey("success")) {
            info.success = jsonObject.getBoolean("success");
        }
        if (jsonObject.containsKey("msg")) {
            info.msg = jsonObject.getString("msg");
        } else if (jsonObject.containsKey("message")) {
            info.msg = jsonObject.getString("message");
        }
        if (jsonObject.containsKey("items")) {
            info.items = jsonObject.get("items");
        } else if (jsonObject.containsKey("data")) {
            info.items = jsonObject.get("data");
        }
        if (jsonObject.containsKey("timestamp")) {
            info.timestamp = jsonObject.getString("timestamp");
        } else if (jsonObject.containsKey("time")) {
            info.timestamp = jsonObject.getString("time");
        }
        return info;
    }
}
