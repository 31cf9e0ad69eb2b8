package io.moreless.tide2.util;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * A sink that passes everything to its delegate and tells the listener how many bytes have been
 * written in all after each write.
 */
public final class CountingSink extends ForwardingSink {
    private final ProgressListener listener;
    private long bytesWritten;

    public CountingSink(Sink delegate, ProgressListener listener) {
        super(delegate);
        this.listener = listener;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);
        bytesWritten += byteCount;
        listener.onProgress(bytesWritten);
    }

    public interface ProgressListener {
        void onProgress(long bytes);
    }
}
