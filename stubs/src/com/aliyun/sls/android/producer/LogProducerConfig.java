/*
 * Stand-in for the Aliyun SLS log producer's config, which no registry here serves (the real one is
 * native code): where logs go (endpoint, project, logstore, topic), the credentials to send them
 * with, and how unsent logs are kept. LogProducerClient reads it on every send, so credentials
 * changed here apply to the next send.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {

    private final Context context;
    private final String endpoint;
    private final String project;
    private final String logstore;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Kept but never read here, since hasCredentials checks only the key id and secret; the real
     * producer sends the token with STS credentials.
     */
    private String securityToken;
    private String topic = "";
    private int dropDelayLog;
    private int dropUnauthorizedLog;
    private int persistent;
    private String persistentFilePath;
    private int persistentForceFlush;
    private int persistentMaxFileCount;
    private int persistentMaxFileSize;
    private int persistentMaxLogCount;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken)
            throws LogProducerException {
        if (context == null) {
            throw new LogProducerException("context is null");
        }
        this.context = context;
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public synchronized void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public synchronized void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    /**
     * Replaces all three STS credentials at once.
     */
    public synchronized void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public synchronized void setTopic(String topic) {
        this.topic = topic == null ? "" : topic;
    }

    /** 1 drops logs that could not go out when they were added; 0 keeps them for the next send. */
    public synchronized void setDropDelayLog(int dropDelayLog) {
        this.dropDelayLog = dropDelayLog;
    }

    /** 1 drops logs refused for want of credentials; 0 keeps them for the next send. */
    public synchronized void setDropUnauthorizedLog(int dropUnauthorizedLog) {
        this.dropUnauthorizedLog = dropUnauthorizedLog;
    }

    /** 1 keeps unsent logs in the persistent file, so they outlive the process. */
    public synchronized void setPersistent(int persistent) {
        this.persistent = persistent;
    }

    public synchronized void setPersistentFilePath(String persistentFilePath) {
        this.persistentFilePath = persistentFilePath;
    }

    public synchronized void setPersistentForceFlush(int persistentForceFlush) {
        this.persistentForceFlush = persistentForceFlush;
    }

    public synchronized void setPersistentMaxFileCount(int persistentMaxFileCount) {
        this.persistentMaxFileCount = persistentMaxFileCount;
    }

    /** The most bytes one persistent file holds; 0 is no limit. */
    public synchronized void setPersistentMaxFileSize(int persistentMaxFileSize) {
        this.persistentMaxFileSize = persistentMaxFileSize;
    }

    /** The most unsent logs kept; 0 is no limit. */
    public synchronized void setPersistentMaxLogCount(int persistentMaxLogCount) {
        this.persistentMaxLogCount = persistentMaxLogCount;
    }

    Context getContext() {
        return context;
    }

    synchronized boolean hasDestination() {
        return notEmpty(endpoint) && notEmpty(project) && notEmpty(logstore);
    }

    synchronized boolean hasCredentials() {
        return notEmpty(accessKeyId) && notEmpty(accessKeySecret);
    }

    synchronized String getTopic() {
        return topic;
    }

    synchronized boolean dropsDelayedLogs() {
        return dropDelayLog == 1;
    }

    synchronized boolean dropsUnauthorizedLogs() {
        return dropUnauthorizedLog == 1;
    }

    synchronized boolean isPersistent() {
        return persistent == 1 && notEmpty(persistentFilePath);
    }

    synchronized String getPersistentFilePath() {
        return persistentFilePath;
    }

    synchronized boolean forcesFlush() {
        return persistentForceFlush == 1;
    }

    /**
     * The most bytes of unsent logs kept on disk: the file size times the file count, 0 for no limit.
     */
    synchronized long getPersistentByteLimit() {
        if (persistentMaxFileSize <= 0) {
            return 0;
        }
        return (long) persistentMaxFileSize * Math.max(1, persistentMaxFileCount);
    }

    synchronized int getPersistentMaxLogCount() {
        return persistentMaxLogCount;
    }

    synchronized String describeDestination() {
        return endpoint + "/" + project + "/" + logstore;
    }

    private static boolean notEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
