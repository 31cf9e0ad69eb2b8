package android.support.v7.widget

import android.graphics.Rect
import android.view.View

// Kotlin access to RecyclerView's package-private layout members, for layout managers outside
// this package (view.home.ModeEntriesView).

/**
 * The decoration insets of the child, as measureChildWithMargins adds them.
 */
fun RecyclerView.getItemDecorInsetsForChild(child: View): Rect = getItemDecorInsetsForChild(child)

/**
 * The RecyclerView this layout manager is attached to.
 */
val RecyclerView.LayoutManager.recyclerView: RecyclerView
    get() = mRecyclerView

/**
 * Whether the child needs a new measure pass for these specs.
 */
fun RecyclerView.LayoutManager.shouldMeasureChild(child: View, widthSpec: Int, heightSpec: Int,
                                                  lp: RecyclerView.LayoutParams): Boolean =
        shouldMeasureChild(child, widthSpec, heightSpec, lp)
