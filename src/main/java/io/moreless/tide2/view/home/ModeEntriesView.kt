/*
 * Shows mode entries as a horizontal row of cards whose width is a fraction of the view's width.
 * ModeEntriesAdapter binds each ModeEntry through data binding and reports clicks to
 * entryClickListener. SpacingItemDecoration puts the same spacing around every card.
 * ModeEntriesLayoutManager sizes the cards: it sets a fixed width on each card and derives the row
 * height from the card width. The layout manager reads widthRatio and the first item decoration
 * from the view, so both must be set up in init before any layout happens.
 */
package io.moreless.tide2.view.home

import android.content.Context
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.getItemDecorInsetsForChild
import android.support.v7.widget.recyclerView
import android.support.v7.widget.shouldMeasureChild
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.adapter.BaseListAdapter
import io.moreless.tide2.binding.ItemModeEntryBinding
import io.moreless.tide2.model.SessionMode as ModeType
import io.moreless.tide2.model.TimerMode
import io.moreless.tide2.llll.mode.ModeEntry
import io.moreless.tide2.view.holder.BindingViewHolder
import java.util.NoSuchElementException
import kotlin.math.roundToInt

class ModeEntriesView(context: Context, attrs: AttributeSet?)
    : RecyclerView(context, attrs) {
    private val spacingDecoration: SpacingItemDecoration
    /**
     * The share of the content width given to one card; the default 0.5 leaves room for two cards.
     */
    private val widthRatio: Float

    init {
        adapter = ModeEntriesAdapter()
        layoutManager = ModeEntriesLayoutManager(context)

        val arr = context.obtainStyledAttributes(attrs, R.styleable.ModeEntriesView)
        spacingDecoration = SpacingItemDecoration(
                arr.getDimensionPixelSize(R.styleable.ModeEntriesView_cardSpacingHorizontal, 0),
                arr.getDimensionPixelSize(R.styleable.ModeEntriesView_cardSpacingVertical, 0)
        )
        widthRatio = arr.getFraction(R.styleable.ModeEntriesView_cardWidthRatio, 1, 1, 0.5F)
        arr.recycle()

        // This must stay decoration index 0, because onMeasure fetches decoration 0 and casts it
        // to SpacingItemDecoration.
        addItemDecoration(spacingDecoration)
    }

    var entries: List<ModeEntry>
        get() = (adapter as ModeEntriesAdapter).itemsSnapshot
        set(value) {
            // Replaces the whole list rather than merging; an empty list leaves the row empty.
            with(adapter as ModeEntriesAdapter) {
                clear()
                addAll(value)
            }
        }

    var showSummary: Boolean
        get() = (adapter as ModeEntriesAdapter).showSummary2
        set(value) {
            (adapter as ModeEntriesAdapter).showSummary2 = value
        }


    var entryClickListener: ((ModeEntry) -> Unit)?
        get() = (adapter as ModeEntriesAdapter).entryClickListener2
        set(value) {
            (adapter as ModeEntriesAdapter).entryClickListener2 = value
        }

    fun findEntryByType(type: ModeType) = findEntryBy { type in it.quickStartTypes }

    fun findEntryByMode(mode: TimerMode) = findEntryBy { mode == it.runningMode }

    /**
     * Searches in adapter order and returns the first match. With no match, or with no entries at
     * all, it throws NoSuchElementException.
     */
    private inline fun findEntryBy(predicate: (ModeEntry) -> Boolean): ModeEntry {
        val adapter = adapter!!
        repeat(adapter.itemCount) {
            val item = (adapter as ModeEntriesAdapter).getItem(it)

            if (predicate(item)) {
                return item
            }
        }
        throw NoSuchElementException()
    }

    private class ModeEntriesAdapter
        : BaseListAdapter<ModeEntry, BindingViewHolder<ItemModeEntryBinding>>() {

        private var entryClickListener: ((ModeEntry) -> Unit)? = null
        private var showSummary = false

        var entryClickListener2: ((ModeEntry) -> Unit)?
            get() = entryClickListener
            set(value) {
                entryClickListener = value
            }

        var showSummary2: Boolean
            get() = showSummary
            set(value) {
                showSummary = value
            }

        override fun onCreateViewHolder(parent: ViewGroup,
                                  viewType: Int): BindingViewHolder<ItemModeEntryBinding> {
            return ItemModeEntryBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                        BindingViewHolder(binding).also {
                            // Both the listener and adapterPosition are read at click time, so a
                            // listener set later still reaches holders created earlier.
                            binding.entryItemClickView.setOnClickListener { _ ->
                                entryClickListener2?.invoke(getItem(it.adapterPosition))
                            }
                        }
                    }
        }

        override fun bindItem(holder: BindingViewHolder<ItemModeEntryBinding>,
                              position: Int, item: ModeEntry) = with(holder.binding) {
            setEntry(item)
            // The binding's checked flag shows whether showSummary was set when this item was
            // bound.
            setChecked(showSummary)

            executePendingBindings()
        }

    }

    private class SpacingItemDecoration(
            private val spacingHorizontal: Int,
            private val spacingVertical: Int
    ) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                    state: RecyclerView.State) {
            setOffsets(outRect, parent.getChildAdapterPosition(view))
        }

        /**
         * Ignores the index: every card gets the horizontal spacing on its left and right and the
         * vertical spacing on its top and bottom, so spacing 16/8 gives Rect(16, 8, 16, 8).
         */
        fun setOffsets(outRect: Rect, i: Int) {
            outRect.set(spacingHorizontal, spacingVertical, spacingHorizontal, spacingVertical)
        }
    }

    private class ModeEntriesLayoutManager(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0,
            defStyleRes: Int = 0
    ) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

        private val tmpRect = Rect()

        init {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        override fun onMeasure(recycler: Recycler, state: State, widthSpec: Int, heightSpec: Int) {
            val measuredWidth = chooseSize(widthSpec, paddingLeft + paddingRight, minimumWidth)

            // No child has been measured yet, so the insets come from the decoration itself for
            // position 0.
            recyclerView.getItemDecorationAt(0).apply {
                this as SpacingItemDecoration
                this.setOffsets(tmpRect, 0)
            }

            // The height follows from one card's width times 1.1666666, plus vertical padding and
            // the decoration's top and bottom. Example: width 1080, no padding, ratio 0.5 and
            // spacing 16 on each side give a column of 508, then 592 + 32 = 624.
            setMeasuredDimension(measuredWidth, MeasureSpec.makeMeasureSpec(
                    (computeColumnWidth(measuredWidth, tmpRect) * 1.1666666F).toInt() + paddingTop + paddingBottom
                            + tmpRect.top + tmpRect.bottom,
                    MeasureSpec.EXACTLY
            ))
        }

        override fun measureChildWithMargins(child: View, widthUsed: Int, heightUsed: Int) {
            val lp = child.layoutParams as RecyclerView.LayoutParams

            val insets = recyclerView.getItemDecorInsetsForChild(child)
            // Uses the layout manager's current width and this child's own insets, so each card
            // gets an exact width. Its height stays unspecified, so the card sizes itself
            // vertically.
            val width = computeColumnWidth(width, insets)

            val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            // Skips measuring when the child's previous measurement still fits these specs.
            if (shouldMeasureChild(child, widthSpec, heightSpec, lp)) {
                child.measure(widthSpec, heightSpec)
            }
        }

        private fun computeColumnWidth(width: Int, outRect: Rect): Int {
            val ratio = (recyclerView as ModeEntriesView).widthRatio
            val mySpaceWidth = width - paddingLeft - paddingRight
            // The card count is the rounded inverse of the ratio, e.g. 0.3 gives 3. That many left
            // and right insets are taken off the content width before the ratio is applied: 1000
            // wide with 10 per side gives (1000 − 60) × 0.3 = 282.
            val cardCount = (1F / ratio).roundToInt()
            val cardSpaceWidth = mySpaceWidth - cardCount * (outRect.left + outRect.right)

            return (cardSpaceWidth * ratio).toInt()
        }
    }
}
