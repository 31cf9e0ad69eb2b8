/*
 * Bridges image data sources to kovenant promises and turns their final image into a bitmap copy,
 * either by blocking or asynchronously. Both bitmap functions go through asDeferred, which
 * resolves only on the final result and rejects on failure or cancellation. Each calls copyBitmap
 * inside use, so the image reference is closed after the copy has been made.
 */
@file:JvmName("BlurBitmapKt")

package io.moreless.tide2.blur

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSubscriber
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import io.moreless.tide2.util.BitmapBlurKt
import java.util.concurrent.CancellationException
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.then

/**
 * This function blocks the current thread.
 */
fun DataSource<CloseableReference<CloseableImage>>.awaitBitmap(config: Bitmap.Config? = null): Bitmap? {
    // get() waits until the promise settles and throws the rejection's exception; use closes the
    // image reference once the block returns.
    return asDeferred().get().use {
        // A safe cast, so an image that is not a bitmap makes this function return null instead of
        // throwing.
        val bitmap = (it.get() as? CloseableBitmap)?.underlyingBitmap
        if (config != null) bitmap?.let { b -> BitmapBlurKt.copyBitmap(b, config, false) } else bitmap?.let { b -> BitmapBlurKt.copyBitmap(b, b.config, false) }
    }
}

/**
 * This function makes a copy of the underlying bitmap of the CloseableBitmap.
 */
fun DataSource<CloseableReference<CloseableImage>>.toDeferredBitmap(
    config: Bitmap.Config? = null
): Promise<Bitmap, Exception> {
    return asDeferred().then { ref ->
        ref.use {
            // Unlike awaitBitmap, this cast is unchecked, so a non-bitmap image throws here.
            val bitmap = (it.get() as CloseableBitmap).underlyingBitmap
            return@then if (config != null) BitmapBlurKt.copyBitmap(bitmap, config, false) else BitmapBlurKt.copyBitmap(bitmap, bitmap.config, false)
        }
    }
}

/**
 * Resolves with the final result of the data source, or rejects on failure or cancellation.
 */
internal fun <T> DataSource<T>.asDeferred(): Promise<T, Exception> {
    val deferred = deferred<T, Exception>()
    subscribe(object : DataSubscriber<T> {
        override fun onNewResult(dataSource: DataSource<T>) {
            // Intermediate results, such as progressive frames, are skipped; only the finished
            // result resolves the promise.
            if (!dataSource.isFinished) {
                return
            }
            deferred.resolve(dataSource.result!!)
        }

        override fun onFailure(dataSource: DataSource<T>) {
            val throwable = dataSource.failureCause!!
            // The promise's failure type is Exception, so other throwables such as Error are
            // wrapped before rejecting.
            if (throwable is Exception) {
                deferred.reject(throwable)
            } else {
                deferred.reject(Exception(throwable))
            }
        }

        override fun onCancellation(dataSource: DataSource<T>) {
            deferred.reject(CancellationException())
        }

        override fun onProgressUpdate(dataSource: DataSource<T>) {
        }
    }, DirectExecutor)
    return deferred.promise
}
