/*
 * Sets a view's ConstraintLayout dimension ratio; any other layout params type fails the cast.
 */
package io.moreless.tide2.card

import android.support.constraint.ConstraintLayout
import android.view.View

fun View.setDimensionRatio(ratio: String?) {
    (layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = ratio
}
