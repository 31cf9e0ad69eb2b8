package io.moreless.tide2.playback

import android.graphics.Color
import android.net.Uri
import android.support.v4.graphics.ColorUtils
import io.moreless.tide2.R
import io.moreless.tide2.init.MediaFileManager
import io.moreless.tide2.init.OpacityUtil
import io.moreless.tide2.init.ResourceUris
import io.moreless.tide2.model.Scene
import java.util.concurrent.TimeUnit

/**
 * Color of this [Scene] with alpha 230, or black with alpha 128 when
 * [OpacityUtil.isOpaque] holds for the color or it is fully transparent.
 */
val Scene.displayColor: Int
    get() {
        // A fully transparent color also falls back to black at alpha 128.
        return if (!OpacityUtil.isOpaque(primaryColor) && Color.alpha(primaryColor) != 0) {
            ColorUtils.setAlphaComponent(primaryColor, 230)
        } else {
            ColorUtils.setAlphaComponent(Color.BLACK, 128)
        }
    }

/**
 * Whether this [Scene] is cached to local storage in full
 */
fun Scene.isFullyCached(mediaFileManager: MediaFileManager): Boolean {
    // Built-in scenes always count as cached; no files are checked.
    if (preset) return true

    // Null playlists count as not cached, while an empty list returns true.
    val playlists = playlist ?: return false

    playlists.forEach { playlist ->
        playlist.sounds.forEach {
            val mediaFile = mediaFileManager.getMediaFile(id, it.soundId)
            if (!mediaFile.exists()) {
                return false
            }
        }
    }

    return true
}

/**
 * Concatenates the first sound of each playlist of this [Scene]
 */
fun Scene.buildConcatenatedSource(
        mediaFileManager: MediaFileManager,
        mediaSourceFactory: com.google.android.exoplayer2.source.ExtractorMediaSource.Factory
): com.google.android.exoplayer2.source.MediaSource? {
    return playlist?.run {
        val mediaSources = this.map { playlist ->
            val first = playlist.sounds.first()
            if (first.bundle != null) {
                SoundSourceKt2.toMediaSource(first, mediaSourceFactory)
            } else {
                val mediaFile = mediaFileManager.getMediaFile(id, first.soundId)
                mediaSourceFactory.createMediaSource(mediaFile.getUri())
            }
        }.toTypedArray()
        com.google.android.exoplayer2.source.ConcatenatingMediaSource(*mediaSources)
    }
}

/**
 * Builds the playable source of this [Scene] with the given
 * media source factory; [justPreview] limits a built-in scene to 30 seconds
 */
fun Scene.buildSource(mediaFileManager: MediaFileManager,
                      mediaSourceFactory: com.google.android.exoplayer2.source.ExtractorMediaSource.Factory, justPreview: Boolean)
        : com.google.android.exoplayer2.source.MediaSource? {
    return if (preset) {
        if (justPreview) {
            // The clip runs from 0 to 30,000,000 microseconds.
            com.google.android.exoplayer2.source.ClippingMediaSource(
                    buildConcatenatedSource(mediaFileManager, mediaSourceFactory),
                    0, TimeUnit.SECONDS.toMicros(30))
        } else {
            buildConcatenatedSource(mediaFileManager, mediaSourceFactory)
        }
    } else {
        // A null url gives a null source.
        demoSoundUrl?.let { mediaSourceFactory.createMediaSource(Uri.parse(it)) }
    }
}

/**
 * Clears all media cache for this [Scene]
 */
fun Scene.clearCache(mediaFileManager: MediaFileManager) {
    // The results of delete are discarded.
    mediaFileManager
            .listMediaFiles(id)
            .map { it.delete() }
}

/**
 * Clears all unused media cache for this [Scene]
 */
fun Scene.clearUnusedCache(mediaFileManager: MediaFileManager) {
    val existing: List<MediaFileManager.MediaFile> = mediaFileManager.listMediaFiles(id)
    // Matching relies on MediaFile equality. With null playlists nothing counts as used, so every
    // listed file is deleted.
    val used = playlist?.flatMap { playlist ->
        playlist.sounds.map { mediaFileManager.getMediaFile(id, it.soundId) }
    } ?: emptyList()

    existing.filter { !used.contains(it) }
            .map { it.delete() }
}

/**
 * Drawable URI for the preset built-in scenes, otherwise [Scene.coverUrl] parsed as a URI
 */
val Scene.soundUri: Uri?
    get() = coverUrl?.let {
        // An unknown built-in name, or any name on a scene that is not built-in, yields null here
        // and falls through to Uri.parse below.
        if (preset) {
            when (it) {
                "preset_wakeup_provence" ->
                    ResourceUris.resourceUri("io.moreless.tide", R.drawable.preset_wakeup_provence)
                "preset_wakeup_ocean" ->
                    ResourceUris.resourceUri("io.moreless.tide", R.drawable.preset_wakeup_ocean)
                "preset_wakeup_forest" ->
                    ResourceUris.resourceUri("io.moreless.tide", R.drawable.preset_wakeup_forest)
                else -> null
            }
        } else {
            null
        }
    } ?: coverUrl?.let { Uri.parse(it) }
