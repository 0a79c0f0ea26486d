/*
 * HttpSubscriber that shows a toast with the failure message. On success it shows the server
 * message only when showSuccessMessage is true. Its onStart, onError and onComplete overrides only
 * delegate to the superclass.
 */
package com.galrafen.you.libs.http.api;

import app.utils.ToastUtils;

public class SimpleSubscriber<T> extends HttpSubscriber<T> {
    private final boolean showSuccessMessage;

    /**
     * @param showSuccessMessage true : 如果请求成功时, 显示服务器返回的消息
     */
    public SimpleSubscriber(boolean showSuccessMessage) {
        super();
        this.showSuccessMessage = showSuccessMessage;
    }

    @Override
    protected void onSuccess(T items, String msg) {
        if (showSuccessMessage) ToastUtils.showToast(msg);
    }

    @Override
    protected void onFailure(int code, String msg) {
        // Failures handled by the pre-callback arrive with an empty msg, which is passed on as it
        // is.
        ToastUtils.showToast(msg);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onError(Throwable e) {
        // Keeps the superclass mapping of exceptions to codes, which ends in onFailure and its
        // toast.
        super.onError(e);

    }

    @Override
    public void onComplete() {
        super.onComplete();

    }
}
