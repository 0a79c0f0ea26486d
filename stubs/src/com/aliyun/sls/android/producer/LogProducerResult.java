/*
 * Stand-in for the Aliyun SLS log producer's result codes, which no registry here serves: the codes
 * LogProducerClient reports to its callback, and fromInt to read them back.
 */
package com.aliyun.sls.android.producer;

public enum LogProducerResult {
    LOG_PRODUCER_OK(0),
    LOG_PRODUCER_INVALID(1),
    LOG_PRODUCER_DROP_ERROR(2),
    LOG_PRODUCER_PARAMETERS_INVALID(3),
    LOG_PRODUCER_SEND_UNAUTHORIZED(4);

    private final int code;

    LogProducerResult(int code) {
        this.code = code;
    }

    int code() {
        return code;
    }

    /**
     * The result with this code; an unknown code reads as LOG_PRODUCER_INVALID.
     */
    public static LogProducerResult fromInt(int code) {
        for (LogProducerResult r : values()) {
            if (r.code == code) {
                return r;
            }
        }
        return LOG_PRODUCER_INVALID;
    }
}
