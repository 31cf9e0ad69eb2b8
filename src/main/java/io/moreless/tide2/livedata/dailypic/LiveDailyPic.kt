package io.moreless.tide2.livedata.dailypic

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.content.Context
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.request.ImageRequest
import io.moreless.tide2.dailypic.DailyPicLoader
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.model.Response2
import io.moreless.tide2.util.DateKt
import java.util.Date

/**
 * The daily picture of one date for the home screen, loaded by a DailyPicLoader (database, then
 * server, then the last stored picture or the bundled preset). load() starts a load with the
 * flags set before it.
 */
class LiveDailyPic(context: Context) : MediatorLiveData<Response2<DailyPic>>() {

    private val loader = DailyPicLoader(context)

    private var date = Date()

    /** Loads again even when the picture of the date is already held. */
    private var forceRefresh = false

    /** Fetches the picture's image into the image cache once the picture is known. */
    private var refreshImage = false

    /** Lets the load ask the server; without it only stored pictures and the preset are used. */
    private var refreshFestival = false

    init {
        @Suppress("UNCHECKED_CAST")
        addSource(loader as LiveData<Response2<DailyPic>>) { result ->
            value = result
            val pic = result?.data
            if (pic != null && refreshImage && Fresco.hasBeenInitialized()) {
                Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(pic.picUrl), null)
            }
        }
    }

    fun setDate(date: Date) {
        this.date = date
    }

    fun setForceRefresh(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
    }

    fun setRefreshImage(refreshImage: Boolean) {
        this.refreshImage = refreshImage
    }

    fun setRefreshFestival(refreshFestival: Boolean) {
        this.refreshFestival = refreshFestival
    }

    fun load() {
        if (!forceRefresh && value?.data?.date == DateKt.toGregorianString(date)) return
        loader.setDate(date)
        loader.setNetworkEnabled(refreshFestival)
        loader.start()
    }
}
