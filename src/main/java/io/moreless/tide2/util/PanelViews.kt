package io.moreless.tide2.util

import android.support.v7.widget.LinearLayoutManager

/** The adapter positions now on screen. */
fun LinearLayoutManager.visibleRange(): IntRange =
        findFirstVisibleItemPosition()..findLastVisibleItemPosition()

/** Scrolls so that [position] is the first item on screen. */
fun LinearLayoutManager.scrollToItem(position: Int) {
    scrollToPositionWithOffset(position, 0)
}
