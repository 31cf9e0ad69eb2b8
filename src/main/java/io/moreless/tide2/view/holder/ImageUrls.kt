package io.moreless.tide2.view.holder

import android.net.Uri
import android.view.View
import io.moreless.tide2.model.DailyPic

/**
 * Image addresses for the views that show a daily picture's parts.
 */
object ImageUrls {

    /**
     * The watermark's image; once the view has a width, asked for at that width (the image server's
     * imageView2 form, as ImageUrlsKt uses for the pictures).
     */
    fun watermark(view: View, watermark: DailyPic.Watermark): Uri {
        val width = view.width
        if (width <= 0) return Uri.parse(watermark.url)
        return Uri.parse("${watermark.url}?imageView2/2/w/$width/format/png")
    }
}
