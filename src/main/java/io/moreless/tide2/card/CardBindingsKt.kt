/*
 * Binding helpers for a daily card. They show or hide a watermark image sized by its own aspect
 * ratio, and format dates into an upper-case month-year label and a two-digit day. They also style
 * an optional badge with a rounded colored background and restore full opacity on a note binding's
 * views. bindWatermark sizes the view through applyRatioLabel before it sets the image URI.
 */
@file:JvmName("CardBindingsKt")

package io.moreless.tide2.card

import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import io.moreless.tide2.binding.DailyNoteBinding
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.model.StyledString
import io.moreless.tide2.util.dipToPx
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.view.holder.ImageUrls
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The English locale keeps month abbreviations the same whatever the device language is.
 */
private val yearMonthFormat = SimpleDateFormat("MMM yyyy", Locale.ENGLISH)

private val dayFormat = SimpleDateFormat("dd", Locale.ENGLISH)

fun SimpleDraweeView.bindWatermark(value: DailyPic.Watermark?, canShow: Boolean) {
    if (value != null && canShow) {
        setVisibilityIf(true)
        applyRatioLabel(this, value)
        setImageURI(ImageUrls.watermark(this, value), null)
    } else {
        setVisibilityIf(false)
    }
}

fun TextView.setYearMonthText(date: Date?) {
    // A null date clears the text; otherwise the abbreviated month and year are shown in upper
    // case.
    text = date?.let { yearMonthFormat.format(date).toUpperCase(Locale.US) }
}

fun TextView.setDayText(date: Date?) {
    text = date?.let { dayFormat.format(date) }
}

fun TextView.bindBadge(badge: StyledString?) {
    if (badge != null) {
        setVisibilityIf(true)
        text = badge.text
        setTextColor(badge.color)
        // Eight radii are x/y pairs for the four corners, each 4dp. The null inset and inner radii
        // give a filled rounded rectangle.
        background = ShapeDrawable(RoundRectShape(FloatArray(8) {
            resources.dipToPx(4F)
        }, null, null)).apply {
            paint.color = badge.backgroundColor
        }
    } else {
        setVisibilityIf(false)
    }
}

fun DailyNoteBinding.showAllViews() {
    val views = arrayOf(timeText, dateText, titleText, lineDaily, authorText, authorAvatar,
            likeButton, likeCount)
    views.forEach {
        it.alpha = 1f
    }
    contentText.textVisible = true
}

private fun applyRatioLabel(view: View, watermark: DailyPic.Watermark) {
    val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
    // A height of 0 together with a dimension ratio lets ConstraintLayout derive the height from
    // the width.
    layoutParams.height = 0
    // Locale.ROOT keeps a dot as the decimal separator. For example, a 300x200 watermark yields
    // "1.500".
    layoutParams.dimensionRatio = String.format(
            Locale.ROOT,
            "%.3f",
            watermark.width.toDouble() / watermark.height.toDouble()
    )
    view.layoutParams = layoutParams
    val parent = view.parent as ConstraintLayout
    parent.measure(parent.measuredWidth, parent.measuredHeight)
}
