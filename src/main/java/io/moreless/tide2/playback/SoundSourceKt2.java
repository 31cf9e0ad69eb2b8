package io.moreless.tide2.playback;

import io.moreless.tide2.init.ResourceUris;
import io.moreless.tide2.model.Sound;

public final class SoundSourceKt2 {

    public static final com.google.android.I.lIII.llIl toMediaSource(Sound sound, com.google.android.I.lIII.lIIl.I_2 factory) {
        // The asset path is "/sounds/" plus the bundle name, so a bundle "rain" resolves to
        // "/sounds/rain".
        com.google.android.I.lIII.lIIl mediaSource = factory.I(ResourceUris.assetUri("/sounds/" + sound.getBundle()));
        // Throws ClassCastException if the factory returns another source type.
        return (com.google.android.I.lIII.llIl) mediaSource;
    }
}
