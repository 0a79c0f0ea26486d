/*
 * Finds an image's EXIF orientation or its image type by asking each ImageHeaderParser in a list
 * in turn and keeping the first answer that is not the "unknown" value: -1 for orientation,
 * ImageType.UNKNOWN for type. Each public method wraps its source (an InputStream, a ByteBuffer or
 * a ParcelFileDescriptorRewinder) in a one-parser callback, g_2 for orientation or h_2 for type.
 * The callback runs one parser and then puts the source back at its start, so the next parser
 * reads the same bytes. The private loops d and h drive those callbacks over the list.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {

    /**
     * Returns -1 for a null stream without asking any parser; a stream without mark support is
     * first wrapped in a RecyclableBufferedInputStream that borrows its buffer from arrayPool.
     */
    public static int b(List<ImageHeaderParser> list, final InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        InputStream bufferedStream = inputStream.markSupported() ? inputStream : new RecyclableBufferedInputStream(inputStream, arrayPool);
        // Marking once before any parser runs gives every later reset() the same return point;
        // under the InputStream contract, reset may throw IOException if a parser reads past the
        // mark's read limit.
        bufferedStream.mark(5242880);
        final InputStream markedStream = bufferedStream;
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(markedStream, arrayPool);
                } finally {
                    // Resetting in finally rewinds the stream even when the parser throws; the
                    // exception then leaves d and no later parser is tried.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Parsers are tried in list order and the first result other than -1 wins; e.g. results -1
     * then 6 return 6 and the third parser is never called, while an empty list returns -1.
     */
    private static int d(List<ImageHeaderParser> list, g_2 intParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            int parse = intParser.a(list.get(i));
            if (parse != -1) {
                return parse;
            }
        }
        return -1;
    }

    /**
     * Same flow as b, but each parser is asked for the image type; a null stream gives UNKNOWN
     * without asking any parser.
     */
    public static ImageHeaderParser.ImageType f(List<ImageHeaderParser> list, final InputStream inputStream, final ArrayPool arrayPool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream bufferedStream = inputStream.markSupported() ? inputStream : new RecyclableBufferedInputStream(inputStream, arrayPool);
        bufferedStream.mark(5242880);
        final InputStream markedStream = bufferedStream;
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Each parser reads the shared buffer, and ByteBufferUtil.rewind runs in finally so the next
     * parser starts from the rewound buffer; a null buffer gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType g(List<ImageHeaderParser> list, final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * Returns the first type other than UNKNOWN; an empty list, or a list where every parser
     * answers UNKNOWN, gives UNKNOWN.
     */
    private static ImageHeaderParser.ImageType h(List<ImageHeaderParser> list, h_2 typeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType parse = typeParser.a(list.get(i));
            if (parse != ImageHeaderParser.ImageType.UNKNOWN) {
                return parse;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    /**
     * Each parser gets its own RecyclableBufferedInputStream over the descriptor, opened after
     * rewindAndGet so reading starts from the rewound position, because a descriptor cannot be
     * reset like a marked stream.
     */
    public static int a(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                int orientation;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    orientation = imageHeaderParser.getOrientation(recyclableBufferedInputStream, arrayPool);
                } catch (Throwable throwable) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    // On failure the stream is released if it was built, then the descriptor is
                    // rewound again before the throwable is rethrown; the success path does the
                    // same in that order.
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw throwable;
                }
                // Releasing hands the stream's pooled buffer back, and rewinding afterwards leaves
                // the descriptor ready for the next parser or for the caller.
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    /**
     * Orientation from a ByteBuffer: null gives -1, and the buffer is rewound after every parser,
     * success or failure.
     */
    public static int c(List<ImageHeaderParser> list, final ByteBuffer byteBuffer, final ArrayPool arrayPool) throws IOException {
        if (byteBuffer == null) {
            return -1;
        }
        return d(list, new g_2() {
            @Override
            public int a(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, arrayPool);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    /**
     * One step of the orientation loop: asks a single parser and returns its answer, with -1
     * meaning "try the next parser".
     */
    private interface g_2 {
        int a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * One step of the type loop: asks a single parser, with UNKNOWN meaning "try the next parser".
     */
    private interface h_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * Type lookup over a file descriptor, using the same per-parser stream, release and rewind
     * sequence as a.
     */
    public static ImageHeaderParser.ImageType e(List<ImageHeaderParser> list, final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, final ArrayPool arrayPool) throws IOException {
        return h(list, new h_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream recyclableBufferedInputStream = null;
                ImageHeaderParser.ImageType type;
                try {
                    recyclableBufferedInputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
                    type = imageHeaderParser.getType(recyclableBufferedInputStream);
                } catch (Throwable throwable) {
                    if (recyclableBufferedInputStream != null) {
                        recyclableBufferedInputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw throwable;
                }
                recyclableBufferedInputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }
}
