/*
 * Finds an image's orientation or type by asking each parser in turn and returning the first known
 * answer. Both methods share one scheme: a stream that cannot mark is wrapped in a buffered stream
 * backed by the array pool, a mark is set, and after every parser attempt the stream is reset so
 * the next parser starts reading from the same place.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class ImageHeaderParsers {
    private static final int UNKNOWN_ORIENTATION = -1;
    // Read limit for the mark, 5 MiB.
    private static final int MARK_POSITION = 5242880;

    /**
     * Returns -1 for a null stream, an empty parser list, or when every parser reports -1.
     */
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return UNKNOWN_ORIENTATION;
        }

        // mark and reset need a stream that supports them, so the wrapper supplies that by
        // buffering the bytes it reads.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // A parser may read up to 5 MiB past this point; if it reads more, the mark can be lost
        // and reset may throw an IOException.
        is.mark(MARK_POSITION);

        int result = UNKNOWN_ORIENTATION;
        for (ImageHeaderParser parser : parsers) {
            try {
                result = parser.getOrientation(is, byteArrayPool);
            } finally {
                // Resetting in finally puts the stream back at the mark even when a parser throws;
                // that exception still propagates, so later parsers are not tried.
                is.reset();
            }

            if (result != UNKNOWN_ORIENTATION) {
                break;
            }
        }

        return result;
    }

    /**
     * Same mark/reset scheme as getOrientation, but for the image type. A null stream or no successful parser
     * gives UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return UNKNOWN;
        }

        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        is.mark(MARK_POSITION);

        ImageHeaderParser.ImageType result = UNKNOWN;
        for (ImageHeaderParser parser : parsers) {
            try {
                result = parser.getType(is);
            } finally {
                is.reset();
            }

            if (result != UNKNOWN) {
                break;
            }
        }

        return result;
    }
}
