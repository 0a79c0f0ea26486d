/*
 * Handles the responses of a Flowable request, one per onNext, turning each body into a success or
 * failure callback. Each body is parsed into a ResultInfo, and a true success flag sends the items
 * to onSuccess. Other results become a code and message that preDealFail first offers to the
 * shared HttpKit pre-callback before onFailure runs. Stream errors are mapped to codes 9997 to
 * 9999, and empty or unreadable bodies to 9996 and 9995. Completion does nothing.
 */
package com.galrafen.you.libs.http.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.HttpKit;

import app.session.EventBus;

import events.ContactEvent;
import events.TokenExpiredEvent;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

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

public abstract class HttpSubscriber<T> extends DisposableSubscriber<ResponseBody> {

    /**
     * Overwritten on each successful onNext before onSuccess, so inside onSuccess it matches the
     * current response.
     */
    protected String timestamp = null;

    @Override
    public void onNext(ResponseBody body) {
        try {
            // Reads the whole body into memory and closes it; a body can be read this way only
            // once.
            String json = body.string();
            if (!TextUtils.isEmpty(json)) {
                // Invalid JSON or non-object text throws here and ends in the 9995 branch.
                ResultInfo resultInfo = parser(json);
                // A response without a "success" key counts as a failure, since the field defaults
                // to false.
                if (resultInfo.success) {
                    timestamp = resultInfo.timestamp;
                    // This cast is unchecked at runtime because of erasure.
                    onSuccess((T) resultInfo.items, resultInfo.msg);
                } else {
                    // Code 10401 posts TokenExpiredEvent and then still reaches preDealFail
                    // through the else below.
                    if (resultInfo.code == 10401) {
                        EventBus.getInstance().notifyChange(new TokenExpiredEvent());
                    }
                    if (resultInfo.code == 20110) {
                        // A non-object items value makes this cast throw, which the catch turns
                        // into 9995. Code 20110 otherwise never reaches onFailure.
                        JSONObject jsonObject=(JSONObject) resultInfo.items;
                        EventBus.getInstance().notifyChange(new ContactEvent(jsonObject.getString("content"),jsonObject.getString("email")));
                    }else {
                        preDealFail(resultInfo.code, resultInfo.msg, resultInfo.items);
                    }
                }
            } else {
                // An empty body is reported as 9996 without parsing.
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

    private void preDealFail(int code, String msg, Object data) {
        // A true result from the pre-callback means it handled the failure, so onFailure gets an
        // empty message. Overriding isPreDealFail to return false bypasses the pre-callback.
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
        // Code 9994 skips the pre-callback and goes straight to onFailure.
        onFailure(9994, "Network Error");
    }

    @Override
    public void onError(Throwable e) {
        Throwable throwable = e;
        // Follows getCause to the end of the chain; e itself is tested if it has no cause.
        while (throwable.getCause() != null) {
            e = throwable;
            throwable = throwable.getCause();
        }
        int code = 9999;
        String msg = "Request failed";
        // The subclasses of SocketException are tested first, because the next branch matches any
        // SocketException.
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

    @Override
    public void onComplete() {
    }

    private ResultInfo parser(String json) {
        JSONObject jsonObject = JSON.parseObject(json);
        ResultInfo info = new ResultInfo();
        // An "err" key wins over "code". In the same way, "msg" beats "message", "items" beats
        // "data" and "timestamp" beats "time".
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
