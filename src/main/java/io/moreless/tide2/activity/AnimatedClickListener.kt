/*
 * Handles a click on any view by smoothly scrolling the home scroll layout from its origin anchor
 * to its end anchor, ignoring which view was clicked.
 */
package io.moreless.tide2.activity

import android.view.View
import io.moreless.tide2.binding.HomeContentBinding
import io.moreless.tide2.scroll.TouchScroller.Anchor

class AnimatedClickListener(
    private val binding: HomeContentBinding
): View.OnClickListener {
    override fun onClick(it: View) {
        binding.scrollLayout.smoothScrollTo(Anchor.ORIGIN, Anchor.END, 800)
    }

}
