/*
 * Maps scene and media IDs to files at scene_media/<sceneId>/<mediaId> under the app's files
 * directory. Each file is wrapped in an AtomicFile, so a write replaces the old content only when
 * it is committed. One shared instance comes from the companion SingletonHolder.
 */
package io.moreless.tide2.init

import android.content.Context
import android.net.Uri
import android.util.AtomicFile
import io.moreless.tide2.lazy.SingletonHolder
import io.moreless.tide2.util.FileUtils
import java.io.FileFilter
import java.io.FileOutputStream

class MediaFileManager private constructor(private val context: Context) {

    fun getMediaFile(sceneId: String, mediaId: String): MediaFile {
        val file = FileUtils.joinPath(context.filesDir, "scene_media", sceneId, mediaId)
        if (!file.exists()) {
            // Only the parent directory is created here. The media file itself appears on the
            // first committed write.
            FileUtils.ensureDirectory(file.parentFile, true)
        }

        return MediaFile(AtomicFile(file))
    }

    fun listMediaFiles(sceneId: String): List<MediaFile> {
        val dir = FileUtils.joinPath(context.filesDir, "scene_media", sceneId)
        if (!dir.exists()) return emptyList()
        // AtomicFile keeps backups with a .bak suffix, so these are left out. A null from
        // listFiles becomes an empty list.
        return dir.listFiles(FileFilter { file -> file.extension != "bak" })?.map {
            MediaFile(AtomicFile(it))
        } ?: emptyList()
    }

    class MediaFile(private val file: AtomicFile) {
        fun getUri(): Uri {
            return Uri.fromFile(file.baseFile)
        }

        /**
         * The action returns true to commit the stream or false to discard it. An exception also
         * discards the partial write and is then rethrown to the caller.
         */
        fun write(action: (FileOutputStream) -> Boolean) {
            val fos = file.startWrite()
            try {
                if (action(fos)) {
                    file.finishWrite(fos)
                } else {
                    file.failWrite(fos)
                }
            } catch (e: Exception) {
                file.failWrite(fos)
                throw e
            }
        }

        fun delete() {
            file.delete()
        }

        fun exists(): Boolean {
            return file.baseFile.exists()
        }

        fun getSize(): Long {
            return file.baseFile.length()
        }

        override fun toString(): String {
            return "MediaFile{baseFile=${file.baseFile.absolutePath}}"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            // Equality and hashCode both rest on the base file, so two wrappers of the same path
            // are equal.
            return file.baseFile == (other as MediaFile).file.baseFile
        }

        override fun hashCode(): Int {
            return file.baseFile.hashCode()
        }
    }

    companion object : SingletonHolder<MediaFileManager>(::MediaFileManager)
}
