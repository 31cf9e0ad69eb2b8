/*
 * Wraps a sound's bundled audio file in an ExoPlayer media source by resolving it as an app asset
 * under "/sounds/" and letting the given factory build the extractor source.
 */
package io.moreless.tide2.playback;

import io.moreless.tide2.init.ResourceUris;
import io.moreless.tide2.model.Sound;

public final class SoundSourceKt2 {

    public static final com.google.android.exoplayer2.source.MediaSource toMediaSource(Sound sound, com.google.android.exoplayer2.source.ExtractorMediaSource.Factory factory) {
        com.google.android.exoplayer2.source.ExtractorMediaSource mediaSource = factory.createMediaSource(ResourceUris.assetUri("/sounds/" + sound.getBundle()));
        return (com.google.android.exoplayer2.source.MediaSource) mediaSource;
    }
}
