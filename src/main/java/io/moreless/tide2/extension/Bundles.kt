package io.moreless.tide2.extension

import android.os.Bundle
import io.moreless.tide2.bundle.TideBundleKt

/**
 * A quick launch (tile, reminder) opens its mode at once, and a relaunch to apply a new language
 * (tide.recreate) returns to the home at once: neither shows the launch, daily note or ad splash.
 */
fun Bundle.shouldSkipSplash(): Boolean =
        TideBundleKt.getQuickLaunch(this) || getBoolean("tide.recreate")
