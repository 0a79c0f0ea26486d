/*
 * Streams a file into an OkHttp request in segments of up to 8 KiB. After each segment it tells
 * the listener the running byte count, the file length and the caller's tag.
 */
package com.galrafen.you.libs.http.api;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file part that reports the bytes written so far, tagged so several parts of one upload can be
 * told apart.
 */
public class FileRequestBody extends RequestBody {
    private static final int SEGMENT_SIZE = 8 * 1024;

    private final File file;
    private final ProgressListener listener;
    private final String tag;

    public FileRequestBody(File file, ProgressListener listener, String tag) {
        this.file = file;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public MediaType contentType() {
        return MediaType.get("application/octet-stream");
    }

    @Override
    public long contentLength() {
        // Read from the file on every call, so it matches the bytes written only if the file does
        // not change during the upload.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = contentLength();
        long written = 0;
        try (Source source = Okio.source(file)) {
            Buffer buffer = new Buffer();
            long read;
            // read returns -1 at end of file; each segment is moved out of the buffer into the
            // sink, so the buffer never holds more than one segment. Example: a 20000-byte file
            // read in full segments reports 8192, 16384, then 20000.
            while ((read = source.read(buffer, SEGMENT_SIZE)) != -1) {
                sink.write(buffer, read);
                written += read;
                if (listener != null) {
                    listener.onProgress(written, total, tag);
                }
            }
        }
    }

    public interface ProgressListener {
        void onProgress(long currentWriteSize, long totalSize, String tag);
    }
}
