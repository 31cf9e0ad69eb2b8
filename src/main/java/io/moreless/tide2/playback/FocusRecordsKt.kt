package io.moreless.tide2.playback

import android.content.Context
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.model.FocusRecord

/**
 * Whether DataSync uploads this focus record: always on the development server, else only records
 * that are not marked debug (as it does with breath records).
 */
fun FocusRecord.shouldReload(context: Context): Boolean =
    AppConfig.INSTANCE.isAltFlagEnabled(context) || !debug
