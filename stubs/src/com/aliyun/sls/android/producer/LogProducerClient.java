/*
 * Stand-in for the Aliyun SLS log producer client, which no registry here serves (the real one is
 * native code): addLog queues a log and sends everything queued at once, on the caller's thread.
 * A send needs the config's endpoint, project and logstore (else LOG_PRODUCER_PARAMETERS_INVALID)
 * and an access key id and secret (else LOG_PRODUCER_SEND_UNAUTHORIZED); sent logs are kept in
 * memory, since no log service is reached from here. The callback hears each send's result with
 * the batch's size as JSON and deflated. Unsent logs stay queued for the next send (unless the
 * config drops them) and, when the config is persistent, are kept one JSON line each in the
 * persistent file and read back by the next client.
 */
package com.aliyun.sls.android.producer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.Deflater;

public class LogProducerClient {

    private final LogProducerConfig config;
    private final LogProducerCallback callback;
    private final List<Log> pending = new ArrayList<>();
    private final List<Log> sent = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config is null");
        }
        this.config = config;
        this.callback = callback;
        if (config.isPersistent()) {
            pending.addAll(readPersistent());
        }
    }

    /**
     * Queues the log and sends the queue. LOG_PRODUCER_INVALID for a null or empty log,
     * LOG_PRODUCER_DROP_ERROR when the queue already holds the most unsent logs the config allows,
     * LOG_PRODUCER_OK once queued (the send's own result goes to the callback).
     */
    public LogProducerResult addLog(Log log) {
        if (log == null || log.getContent().isEmpty()) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        Send send;
        synchronized (this) {
            int max = config.getPersistentMaxLogCount();
            if (max > 0 && pending.size() >= max) {
                return LogProducerResult.LOG_PRODUCER_DROP_ERROR;
            }
            if (config.dropsDelayedLogs()) {
                // whatever could not go out when it was added is not retried
                pending.clear();
            }
            pending.add(log);
            send = sendPending();
            if (config.isPersistent()) {
                writePersistent();
            }
        }
        // Runs on the calling thread before addLog returns, once the lock is released, so the
        // result is known right away; the real producer sends in the background and calls back
        // later from its own sending thread.
        if (callback != null) {
            callback.onCall(send.result.code(), send.requestId, send.error, send.logBytes, send.compressedBytes);
        }
        return LogProducerResult.LOG_PRODUCER_OK;
    }

    private Send sendPending() {
        byte[] body = serialize(pending).getBytes(StandardCharsets.UTF_8);
        int compressed = deflatedSize(body);
        String requestId = UUID.randomUUID().toString();
        if (!config.hasDestination()) {
            return new Send(LogProducerResult.LOG_PRODUCER_PARAMETERS_INVALID, requestId,
                    "endpoint, project and logstore are required: " + config.describeDestination(),
                    body.length, compressed);
        }
        if (!config.hasCredentials()) {
            if (config.dropsUnauthorizedLogs()) {
                pending.clear();
            }
            return new Send(LogProducerResult.LOG_PRODUCER_SEND_UNAUTHORIZED, requestId,
                    "no access key for " + config.describeDestination(), body.length, compressed);
        }
        sent.addAll(pending);
        pending.clear();
        return new Send(LogProducerResult.LOG_PRODUCER_OK, requestId, "", body.length, compressed);
    }

    private String serialize(List<Log> logs) {
        JSONArray array = new JSONArray();
        for (Log log : logs) {
            array.put(toJson(log));
        }
        return array.toString();
    }

    private JSONObject toJson(Log log) {
        JSONObject json = new JSONObject();
        try {
            json.put("__time__", log.getLogTime());
            json.put("__topic__", config.getTopic());
            for (Map.Entry<String, String> e : log.getContent().entrySet()) {
                json.put(e.getKey(), e.getValue());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static int deflatedSize(byte[] data) {
        Deflater deflater = new Deflater();
        try {
            deflater.setInput(data);
            deflater.finish();
            byte[] buffer = new byte[4096];
            int total = 0;
            while (!deflater.finished()) {
                total += deflater.deflate(buffer);
            }
            return total;
        } finally {
            deflater.end();
        }
    }

    private File persistentFile() {
        File file = new File(config.getPersistentFilePath());
        if (!file.isAbsolute()) {
            file = new File(config.getContext().getFilesDir(), config.getPersistentFilePath());
        }
        return file;
    }

    private void writePersistent() {
        File file = persistentFile();
        long limit = config.getPersistentByteLimit();
        StringBuilder text = new StringBuilder();
        long bytes = 0;
        for (Log log : pending) {
            String line = toJson(log).toString() + "\n";
            int size = line.getBytes(StandardCharsets.UTF_8).length;
            if (limit > 0 && bytes + size > limit) {
                break;
            }
            text.append(line);
            bytes += size;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            if (config.forcesFlush()) {
                out.getFD().sync();
            }
        } catch (IOException e) {
            android.util.Log.w("LogProducerClient", "could not keep unsent logs in " + file, e);
        }
    }

    private List<Log> readPersistent() {
        List<Log> logs = new ArrayList<>();
        File file = persistentFile();
        if (!file.isFile()) {
            return logs;
        }
        try (BufferedReader in = new BufferedReader(
                new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                JSONObject json = new JSONObject(line);
                Log log = new Log(json.optLong("__time__", System.currentTimeMillis() / 1000));
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!key.startsWith("__")) {
                        log.putContent(key, json.optString(key));
                    }
                }
                logs.add(log);
            }
        } catch (IOException | JSONException e) {
            android.util.Log.w("LogProducerClient", "could not read unsent logs from " + file, e);
        }
        return logs;
    }

    private static final class Send {
        final LogProducerResult result;
        final String requestId;
        final String error;
        final int logBytes;
        final int compressedBytes;

        Send(LogProducerResult result, String requestId, String error, int logBytes, int compressedBytes) {
            this.result = result;
            this.requestId = requestId;
            this.error = error;
            this.logBytes = logBytes;
            this.compressedBytes = compressedBytes;
        }
    }
}
