package io.moreless.tide2.util

import android.support.design.widget.BottomSheetBehavior
import android.view.View
import io.moreless.tide2.fragment.toolbar.ToolbarHost

/**
 * Fades the host's toolbar out as the bottom sheet slides open, and passes the sheet's events on to
 * the added callbacks.
 */
class SheetSlideCallback(private val host: ToolbarHost) : BottomSheetBehavior.BottomSheetCallback() {
    private val callbacks = ArrayList<BottomSheetBehavior.BottomSheetCallback>()

    fun addCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbacks.add(callback)
    }

    /**
     * Applies the look of the given offset (0 collapsed, 1 expanded) without a slide event.
     */
    fun applySlideOffset(slideOffset: Float) {
        host.toolbar.alpha = 1f - slideOffset.coerceIn(0f, 1f)
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        callbacks.forEach { it.onStateChanged(bottomSheet, newState) }
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        applySlideOffset(slideOffset)
        callbacks.forEach { it.onSlide(bottomSheet, slideOffset) }
    }
}
