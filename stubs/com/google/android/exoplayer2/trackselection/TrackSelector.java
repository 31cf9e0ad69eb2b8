// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, not served on Maven Central): the track selector base.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
