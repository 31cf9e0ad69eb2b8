package io.moreless.tide2.view.holder

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.view.View
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.adapter.paging.DailyNoteAdapter
import io.moreless.tide2.binding.DailyNoteBinding
import io.moreless.tide2.graphic.drawable.DailyPicBackgroundDrawable
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.model.dailynote.DayInfo

/**
 * One day's page of the daily note: the picture as the page background, its words, date, like
 * button and count (layout_common_daily_note). The like button reports to the adapter's listener;
 * becoming the current page asks it to refresh the like count.
 */
class DailyNoteHolder(
        val binding: DailyNoteBinding,
        private val adapter: DailyNoteAdapter
) : PagerHolderAdapter.PagerItemHolder(binding.root) {

    private val background = DailyPicBackgroundDrawable(itemView.resources)

    /** The note last bound, null for a day without a picture. */
    var currentNote: DailyPic? = null
        private set

    init {
        background.hierarchy.setPlaceholderImage(ColorDrawable(Color.BLACK))
        binding.likeButton.setOnClickListener {
            adapter.dispatchPageSelected(position)
        }
    }

    /**
     * With fromIntent the page stays see-through: the note the screen was opened with is already
     * the window background behind it.
     */
    fun bind(dayInfo: DayInfo, pivot: Point, fromIntent: Boolean) {
        val note = dayInfo.dailyPic
        currentNote = note
        binding.setDate(dayInfo.date)
        binding.setData(note)
        binding.setAuthor(note?.getLocalizedContent(itemView.context))
        binding.setAlignment(note?.watermark?.position)
        binding.setVisible(note != null)
        binding.executePendingBindings()
        // The words of a day are revealed once (SecretTextView's reveal); afterwards they show at once.
        if (note != null && !dayInfo.animated) {
            dayInfo.animated = true
            binding.contentText.tintCompoundDrawables()
        } else {
            binding.contentText.textVisible = note != null
        }
        if (fromIntent) {
            itemView.background = null
            return
        }
        itemView.background = background
        if (note == null) {
            background.controller = null
        } else if (!DailyPicBackgroundDrawable.isSameRequest(pivot, note, background.controller)) {
            background.controller = DailyPicBackgroundDrawable.buildController(itemView.resources,
                    pivot, note, background.controller)
        }
    }

    /** Follows the calendar's pull: the page moves down by the pulled distance. */
    fun setPageProgress(progress: Float) {
        itemView.translationY = progress
    }

    /** Fades the words out as the page is pulled up: 0.4 leaves them at 0.6. */
    fun setContentAlpha(percent: Float) {
        binding.dailyNoteContent.alpha = 1 - percent
    }

    /** The large heart grows in the middle of the page and fades out. */
    fun playLikeAnimation() {
        val icon = binding.likeIconLarge
        icon.visibility = View.VISIBLE
        AnimatorSet().apply {
            playTogether(
                    ObjectAnimator.ofFloat(icon, View.SCALE_X, 0.6f, 1.2f),
                    ObjectAnimator.ofFloat(icon, View.SCALE_Y, 0.6f, 1.2f),
                    ObjectAnimator.ofFloat(icon, View.ALPHA, 1f, 0f))
            duration = 600
            start()
        }
    }

    /** The swipe guide exists only on the page made first, before the guide was used. */
    fun setSwipeGuideVisible(visible: Boolean) {
        val guide = itemView.findViewById<View>(R.id.noteSwipeGuideLabel) ?: return
        adapter.animator.setVisibility(guide, if (visible) View.VISIBLE else View.GONE, guide.visibility, true)
    }

    override fun onSelectionChanged(selected: Boolean) {
        if (!selected || position < 0) return
        adapter.dispatchPageFlipped(position, false)
        adapter.listener?.onPageReset(position)
    }
}
