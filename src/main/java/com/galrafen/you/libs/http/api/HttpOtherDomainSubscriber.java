/*
 * Reads each response body as a string and passes it to onSuccess. Any exception from reading or
 * from onSuccess is swallowed, and errors and completion are ignored.
 */
package com.galrafen.you.libs.http.api;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import okhttp3.ResponseBody;

public abstract class HttpOtherDomainSubscriber<T> extends DisposableSubscriber<ResponseBody> {

    @Override
    public void onNext(ResponseBody response) {
        try {
            String value = response.string();
            onSuccess(value);
        } catch (Exception ignored) {
        }
    }

    protected abstract void onSuccess(String value);

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable t) {
    }
}
