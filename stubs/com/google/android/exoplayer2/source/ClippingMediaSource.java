// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, not served on Maven Central): a source cut to [startPositionUs, endPositionUs). The getters are the stand-in's own.
package com.google.android.exoplayer2.source;

public final class ClippingMediaSource implements MediaSource {
    private final MediaSource source;
    private final long startPositionUs;
    private final long endPositionUs;

    public ClippingMediaSource(MediaSource source, long startPositionUs, long endPositionUs) {
        this.source = source;
        this.startPositionUs = startPositionUs;
        this.endPositionUs = endPositionUs;
    }

    public MediaSource getSource() {
        return source;
    }

    public long getStartPositionUs() {
        return startPositionUs;
    }

    public long getEndPositionUs() {
        return endPositionUs;
    }
}
