/*
 * Relays each response unchanged from the callback interface to the dispatcher's onResponse
 * method.
 */
package com.ishumei.request;

import com.ishumei.core.http.callback.Callback;
import com.ishumei.net.Response;

final class ResponseCallback implements Callback<Response>{

    private Dispatcher dispatcher;

    ResponseCallback(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onResponse(Response response) {
        dispatcher.onResponse(response);
    }
}
