/*
 * Subscriber that ignores both success and failure, for calls whose result is not needed.
 */
package com.galrafen.you.libs.http.api;

public class EmptyHttpSubscriber<T> extends HttpSubscriber<T> {
    @Override
    protected void onSuccess(T response, final String hintText) {
    }


    @Override
    protected void onFailure(final int code, final String hintText) {
    }
}
