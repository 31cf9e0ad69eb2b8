/*
 * Applies compat audio attributes to a ringtone. From Lollipop the platform AudioAttributes are
 * set directly, and older versions get only the equivalent legacy stream type.
 */
package io.moreless.tide2.util

import android.media.AudioAttributes
import android.media.Ringtone
import android.os.Build
import android.support.v4.media.AudioAttributesCompat

fun Ringtone.setRingtoneAudioAttributes(value: AudioAttributesCompat) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        audioAttributes = value.unwrap() as AudioAttributes
    } else {
        @Suppress("DEPRECATION")
        streamType = value.legacyStreamType
    }
}
