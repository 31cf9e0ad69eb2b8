/*
 * Reserves a band above each list item that has a header and draws that header's text in it.
 * getItemOffsets asks resolveHeaderItem for each adapter position, builds a StaticLayout, caches
 * it and sets the item's top offset. onDraw reads only that cache, so a header is drawn only after
 * its position has been measured. The adapter observer empties the cache on any data change and
 * has the recorded list request new offsets.
 */
package io.moreless.tide2.recycler.header

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.TypedValue
import android.view.View
import io.moreless.tide2.R

/**
 * Draws a text header above each [RecyclerView] item for which
 * [resolveHeaderItem] returns a [HeaderItem.TextHeader]
 */
abstract class HeaderTextDecoration<in A : RecyclerView.Adapter<*>> constructor(
        val context: Context,
        private val adapter: A
) : RecyclerView.ItemDecoration() {
    val textPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Keyed by adapter position; a stored null marks a position known to have no header, so it is
     * not resolved again.
     */
    private val layoutCache = SparseArrayCompat<Layout>()

    /**
     * Top offset of an item with a header is headerHeight + offsetY, for example 40 + 8 = 48 px.
     */
    var headerHeight: Int = 0
    var offsetX: Float = 0f
    var offsetY: Int = 0

    // The list the headers are drawn on
    private var list: RecyclerView? = null

    sealed class HeaderItem {
        object EmptyHeader : HeaderItem()
        class TextHeader(val text: String) : HeaderItem()
    }

    init {
        val resources = context.resources

        textPaint.textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 15f, resources.displayMetrics)
        textPaint.color = ContextCompat.getColor(
                context, R.color.tide_quaternary_text_dark)
        textPaint.typeface = Typeface.create(
                "sans-serif-medium", Typeface.NORMAL)

        // Cached header layouts are dropped whenever the adapter's data changes
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                @Suppress("UNCHECKED_CAST")
                (this@HeaderTextDecoration as HeaderTextDecoration<A>).layoutCache.clear()
            }

            // Loads (placeholder rows filled in) and rows coming or going change headers and positions
            // too, but the list asks again only for the rows it rebinds: it is told to ask for all.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onChanged().also { list?.invalidateItemDecorations() }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onItemRangeChanged(positionStart, itemCount)
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onItemRangeChanged(positionStart, itemCount)
        })
    }

    /**
     * Positions not yet in the cache get null from get and are skipped.
     */
    final override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val layout = layoutCache.get(position)

            layout?.let { l ->
                val translationY = child.y - headerHeight + (headerHeight - l.height) / 2 + offsetY

                val restoreCount = c.save()
                c.translate(offsetX, translationY)
                l.draw(c)
                c.restoreToCount(restoreCount)
            }
        }
    }

    /**
     * Return a TextHeader to show a header; EmptyHeader or null leave the item without one.
     */
    abstract fun resolveHeaderItem(adapter: A, position: Int): HeaderItem?

    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Kept so the adapter observer can call invalidateItemDecorations on this list.
        list = parent
        getOrCreateLayout(parent, view)?.let {
            outRect.top = headerHeight + offsetY
        } ?: let {
            outRect.top = 0
        }
    }

    private fun getOrCreateLayout(parent: RecyclerView, child: View): Layout? {
        @Suppress("UNCHECKED_CAST")
        val adapter = parent.adapter as A
        val position = (child.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
        val layoutCacheIndex = layoutCache.indexOfKey(position)

        // indexOfKey tells a cached null apart from a position never resolved, which a plain get
        // could not.
        return if (layoutCacheIndex >= 0) {
            layoutCache.valueAt(layoutCacheIndex)
        } else {
            val headerItem = resolveHeaderItem(adapter, position)
            val layout = when (headerItem) {
                null, is HeaderItem.EmptyHeader -> null
                is HeaderItem.TextHeader -> {
                    val text = headerItem.text
                    // Text wraps at the full list width, with line spacing multiplier 1, no extra
                    // spacing and font padding included.
                    StaticLayout(text, textPaint, parent.width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true)
                }
            }

            // Nulls are cached too, so a position without a header skips resolveHeaderItem until
            // the cache is cleared.
            layoutCache.put(position, layout)
            layout
        }
    }
}
