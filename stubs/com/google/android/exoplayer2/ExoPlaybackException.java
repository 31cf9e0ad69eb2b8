// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, not served on Maven Central): a playback error, with its type (0 = source).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public final int type;

    public ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }
}
