/*
 * Asks a list of image header parsers, in order, for an image's orientation or format, read from a
 * stream or a byte buffer. Each parser sees the data from the same start, because streams are
 * marked once and reset after every attempt, and buffers are rewound to position 0. The first
 * answer other than -1 or UNKNOWN wins. A null source, or a list where every parser gives up,
 * yields that unknown value.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class a_2 {
    public static int a(ArrayList<ImageHeaderParser> arrayList, InputStream inputStream, ArrayPool pool) throws IOException {
        int orientation;
        if (inputStream != null) {
            // reset() needs mark support, so a plain stream is wrapped in a buffered stream that
            // takes its byte arrays from the pool.
            if (!inputStream.markSupported()) {
                inputStream = new RecyclableBufferedInputStream(inputStream, pool);
            }
            // The mark covers 5,242,880 bytes (5 MiB), and reset() is only sure to work if the
            // parsers read no further than that.
            inputStream.mark(5242880);
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ImageHeaderParser imageHeaderParser = (ImageHeaderParser) arrayList.get(i);
                try {
                    orientation = imageHeaderParser.getOrientation(inputStream, pool);
                } finally {
                    // Resetting in finally puts the stream back at the mark even when a parser
                    // throws.
                    inputStream.reset();
                }
                // If the parsers return -1 and then 6, both are tried and 6 is returned.
                if (orientation != -1) {
                    return orientation;
                }
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType b(ArrayList<ImageHeaderParser> arrayList, InputStream inputStream, ArrayPool pool) throws IOException {
        if (inputStream == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, pool);
        }
        inputStream.mark(5242880);
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) arrayList.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = imageHeaderParser.getType(inputStream);
            } finally {
                inputStream.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType c(ArrayList<ImageHeaderParser> arrayList, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser.ImageType type;
            ImageHeaderParser imageHeaderParser = (ImageHeaderParser) arrayList.get(i);
            // After each parser the buffer is set back to position 0 through a Buffer cast, which
            // binds to the base-class position(int) present on every runtime.
            try {
                type = imageHeaderParser.getType(byteBuffer);
            } finally {
                ((Buffer) byteBuffer).position(0);
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
