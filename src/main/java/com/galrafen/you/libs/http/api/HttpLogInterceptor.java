/*
 * Logs each HTTP call passing through an OkHttp chain: the URL, headers, method, form fields, time
 * taken and up to MAX_SIZE bytes of the response body. The text is built on the calling thread and
 * handed to FileRunnable. FileRunnable writes it only if HttpKit's save-log flag is set when it
 * runs, and splits the body into chunks.
 */
package com.galrafen.you.libs.http.api;

import com.galrafen.you.libs.http.HttpKit;

import utils.LogUtils;
import app.utils.ThreadUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okio.BufferedSource;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLogInterceptor implements Interceptor {
    /**
     * Marker line that opens each log entry, followed by the time.
     */
    private final String LOG_KEY = "****************L*O*G*L*I*N*E****************";
    /**
     * Upper bound on how much of the response body is copied for logging.
     */
    private final long MAX_SIZE = 1024 * 1024 * 3;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        StringBuffer buffer = new StringBuffer();
        StringBuffer result = new StringBuffer();
        Request request = chain.request();
        // Shows month, day and time only; the year is left out.
        buffer.append("\n" + LOG_KEY + new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
        buffer.append("\nurl****** " + request.url().toString());
        buffer.append("\nheader**** " + request.headers().toString());
        String method = request.method();
        buffer.append("\n***** " + method);
        String bodyString = null;
        if (request.body() != null) {
            // Only form bodies are written out, as {name:value,...}; for any other body bodyString
            // stays null and the line shows null.
            if (request.body() instanceof FormBody) {
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    bodyString = (bodyString == null ? "{" : bodyString + ",") + body.name(i) + ":" + body.value(i);
                }
                if (bodyString != null) {
                    bodyString += "}";
                }
            }
            buffer.append("\n***** " + bodyString);
        } else {
            buffer.append("\n***** ");
        }

        // The timing covers the rest of the chain, including the network call, but not the logging
        // around it.
        long t1 = System.nanoTime();
        okhttp3.Response response = chain.proceed(request);
        long t2 = System.nanoTime();
        buffer.append("\n***** " + TimeUnit.NANOSECONDS.toMillis(t2 - t1) + "ms\n");
        // Copies at most MAX_SIZE bytes of the body without consuming it, so the caller still
        // receives the full unread body.
        BufferedSource source = response.peekBody(MAX_SIZE).source();
        // The peeked copy is decoded as UTF-8 whatever the response charset, and a body over 3 MiB
        // (3,145,728 bytes) is cut at that length.
        String data = source.readString(Charset.forName("UTF-8"));
        result.append(data + "\n");
        // Hands the log text to ThreadUtils.execute so the writing happens outside this method.
        ThreadUtils.execute(new FileRunnable(buffer.toString(), result.toString()));
        return response;
    }


    private class FileRunnable implements Runnable {
        private final String buffer, result;

        @Override
        public void run() {
            // The flag is read when the task runs, not when the request was made.
            if (HttpKit.getInstance().isSaveLog()) {
                LogUtils.log("HttpRequest", buffer);
                logInChunks("HttpRequest", result);
            }
        }

        /**
         * Splits msg into pieces of 2001 minus the tag length. With the tag HttpRequest that is
         * 1990 characters, so a 4000-character body is logged as 1990, 1990 and 20.
         */
        private void logInChunks(final String tag, String msg) {
            final int maxSize = 2001 - tag.length();
            while (msg.length() > maxSize) {
                final String substring = msg.substring(0, maxSize);
                msg = msg.substring(maxSize);
                LogUtils.log(tag, substring);
            }
            LogUtils.log(tag, msg);
        }

        private FileRunnable(String buffer, String result) {
            this.buffer = buffer;
            this.result = result;
        }
    }

}
