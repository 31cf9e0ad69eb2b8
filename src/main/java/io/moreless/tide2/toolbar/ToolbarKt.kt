/*
 * Extensions for a support Toolbar. One sets a tinted back arrow as the navigation icon; the other
 * finds the ImageButton that shows the current icon.
 */
@file:JvmName("ToolbarKt")
package io.moreless.tide2.toolbar

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.Toolbar
import android.widget.ImageButton
import io.moreless.tide2.R

fun Toolbar.setBackIcon(context: Context?) {
    if (context == null) return
    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_action_toolbar_back)!!
    DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.filter_black_arrow))
    this.navigationIcon = drawable
}

fun Toolbar.findNavigationButton(): ImageButton? {
    for (i in 0 until childCount) {
        val child = getChildAt(i)
        // Matches by Drawable identity, so the button must hold the same instance that
        // navigationIcon returns.
        if (child is ImageButton && child.drawable === navigationIcon) {
            return child
        }
    }
    return null
}
