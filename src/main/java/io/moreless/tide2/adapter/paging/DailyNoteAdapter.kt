/*
 * Pages through days, newest first: position 0 is the epoch day of calendar and each later
 * position is one day earlier, so getCount makes the last page epoch day 0. Day data comes from
 * the shared CalendarPagedList through getDayInfo, and setting calendar moves centerIndex, whose
 * setter refreshes the pager. Each DailyNoteHolder is bound with its DayInfo, pivot and progress,
 * and reports page events through the dispatch methods to listener. Setting note can also attach
 * that DailyPic to today's DayInfo.
 */
package io.moreless.tide2.adapter.paging

import android.graphics.Point
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.binding.DailyNoteBinding
import io.moreless.tide2.calendar.CalendarPagedList
import io.moreless.tide2.init.VisibilityAnimator
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.util.animateButtons
import io.moreless.tide2.util.applyLocaleWeekStart
import io.moreless.tide2.util.daysSinceEpoch
import io.moreless.tide2.util.DateKt
import io.moreless.tide2.view.holder.DailyNoteHolder
import java.util.Calendar

class DailyNoteAdapter(
        private val dayInfoPool: CalendarPagedList,
        val animator: VisibilityAnimator
) : PagerHolderAdapter<DailyNoteHolder>() {

    var listener: PageListener? = null

    var guideShown = false

    var progress = 0F

    var note: DailyPic? = null
        set(value) {
            // Today here comes from the current clock, not from calendar, and the lookup skips the
            // busy check. The pic is attached only when today has no pic yet and the pic's date
            // equals today's Gregorian string; otherwise only the field is stored.
            getDayInfo(Calendar.getInstance().daysSinceEpoch, false).apply {
                if (dailyPic == null &&
                        DateKt.toGregorianString(date) == value?.date) {
                    dailyPic = value
                }
            }
            field = value
        }

    var pivot: Point = Point(0, 0)

    var calendar = Calendar.getInstance().applyLocaleWeekStart()
        set(value) {
            field = value
            centerIndex = value.daysSinceEpoch
        }

    private var centerIndex = calendar.daysSinceEpoch
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount() = centerIndex + 1

    override fun bindHolder(holder: DailyNoteHolder, position: Int, itemType: Int) {
        val dayInfo = getDayInfoAt(position)
        // The third argument is true only for today's page while a note is set.
        holder.bind(dayInfo, pivot, dayInfo.isToday && note != null)
        holder.setPageProgress(progress)
    }

    override fun createHolder(
            container: ViewGroup,
            position: Int,
            itemType: Int
    ) = DailyNoteHolder(DailyNoteBinding.inflate(LayoutInflater.from(container.context),
            container, false)
            .apply {
                root.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
                // The swipe guide overlay is added only to the holder created for position 0, and
                // only while guideShown is false.
                if (!guideShown && position == 0) {
                    LayoutInflater.from(root.context).inflate(R.layout.layout_interactive_guide_daily_note_swipe_page,
                            root as ViewGroup, true)
                    root.findViewById<ConstraintLayout>(R.id.noteSwipeGuideLabel)
                            ?.apply {
                                animator.animateButtons(this)
                            }
                }
            }, this)

    /**
     * Java callers also get a one-argument form in which busyCheck is true.
     */
    @JvmOverloads
    fun getDayInfoAt(position: Int, busyCheck: Boolean = true)
            = getDayInfo(centerIndex - position, busyCheck)

    fun getDayInfo(epochDay: Int, busyCheck: Boolean)
            = dayInfoPool.getDay(epochDay, busyCheck)

    /**
     * Returns an epoch day, not a pool object, using the same mapping as getDayInfoAt.
     */
    fun obtainPool(position: Int) = centerIndex - position

    fun dispatchPageFlipped(offset: Int, forward: Boolean) {
        listener?.onPageFlipped(offset, forward)
    }

    fun dispatchPageSelected(offset: Int) {
        listener?.onPageSelected(offset)
    }

    interface PageListener {
        fun onPageSelected(beta: Int)
        fun onPageFlipped(beta: Int, forward: Boolean)
        fun onPageReset(beta: Int)
    }
}
