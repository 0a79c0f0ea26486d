/*
 * Stand-in for the Aliyun SLS log producer's send callback, which no registry here serves: told the
 * result of each send (a LogProducerResult code) with the request id, error text and byte counts.
 */
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {

    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
