// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, not served on Maven Central): a source of media to prepare the player with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
