/*
 * Stand-in for the Aliyun SLS log producer's exception, which no registry here serves: thrown when a
 * producer config or client can't be made.
 */
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {

    private static final long serialVersionUID = 1L;

    public LogProducerException(String message) {
        super(message);
    }
}
