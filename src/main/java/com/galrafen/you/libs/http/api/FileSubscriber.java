/*
 * Adds an upload progress callback to HttpSubscriber, reporting total bytes and bytes written so
 * far.
 */
package com.galrafen.you.libs.http.api;

public abstract class FileSubscriber<T> extends HttpSubscriber<T> {

    public abstract void onLoading(long totalSize, long totalWriteSize);
}
