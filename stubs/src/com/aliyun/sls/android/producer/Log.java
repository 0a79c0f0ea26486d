/*
 * Stand-in for the Aliyun SLS log producer's log record, which no registry here serves (the real
 * one is native code): key/value contents in the order they were put, and the time it was made.
 */
package com.aliyun.sls.android.producer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class Log {

    private final Map<String, String> contents = new LinkedHashMap<>();
    private final long logTime;

    public Log() {
        this(System.currentTimeMillis() / 1000);
    }

    Log(long logTime) {
        this.logTime = logTime;
    }

    /**
     * Puts one field; a null value is kept as "" and a later put of the same key replaces it.
     */
    public void putContent(String key, String value) {
        if (key == null) {
            return;
        }
        contents.put(key, value == null ? "" : value);
    }

    Map<String, String> getContent() {
        return Collections.unmodifiableMap(contents);
    }

    long getLogTime() {
        return logTime;
    }
}
