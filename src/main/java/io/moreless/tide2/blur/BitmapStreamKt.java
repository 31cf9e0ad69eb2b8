/*
 * Copies every byte of a pooled byte buffer into an output stream, one chunk of at most 8192 bytes
 * at a time through a single reused array.
 */
package io.moreless.tide2.blur;

import java.io.IOException;
import java.io.OutputStream;

public final class BitmapStreamKt {
    public static final void copyTo(com.facebook.common.memory.PooledByteBuffer source, OutputStream out) throws IOException {
        int size = source.size();
        byte[] buffer = new byte[8192];
        int offset;
        int read;
        for (offset = 0; offset < size; offset += read) {
            // The last chunk is cut to what remains: a size of 20000 gives reads of 8192, 8192 and
            // 3616, and a size of 0 writes nothing.
            read = Math.min(size - offset, buffer.length);
            source.read(offset, buffer, 0, read);
            out.write(buffer, 0, read);
        }
    }
}
