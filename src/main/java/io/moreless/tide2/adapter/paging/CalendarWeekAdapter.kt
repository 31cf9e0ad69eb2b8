/*
 * Pages through calendar weeks, newest first: position 0 is the week of calendar and each later
 * position is one week earlier, down to week offset 0 at the last position. Setting calendar
 * recomputes centerIndex, and its setter refreshes the pager, so offsetOf keeps mapping positions
 * to weeks. obtainPool turns a position into a WeekInfo of seven DayInfo entries taken from the
 * shared CalendarPagedList and caches it by offset. bindHolder hands that WeekInfo to a
 * WeekViewHolder, which reports clicks back through dispatchDayClick.
 */
package io.moreless.tide2.adapter.paging

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.calendar.CalendarPagedList
import io.moreless.tide2.model.dailynote.DayInfo
import io.moreless.tide2.model.dailynote.WeekInfo
import io.moreless.tide2.util.applyLocaleWeekStart
import io.moreless.tide2.util.daysSinceEpoch
import io.moreless.tide2.util.rangeOfLength
import io.moreless.tide2.util.weekIndex
import io.moreless.tide2.view.holder.WeekViewHolder
import java.util.Calendar
import java.util.Date

class CalendarWeekAdapter(
        private val dayInfoPool: CalendarPagedList
) : PagerHolderAdapter<WeekViewHolder>() {

    var calendar = Calendar.getInstance()
        set(value) {
            field = value
            centerIndex = value.weekIndex
        }

    private var centerIndex = calendar.weekIndex
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Offsets run from centerIndex down to 0, so there is one page more than centerIndex; a
     * centerIndex of 2800 gives 2801 pages.
     */
    override fun getCount() = centerIndex + 1

    override fun createHolder(container: ViewGroup, position: Int, itemType: Int)
            = WeekViewHolder(LayoutInflater
                .from(container.context)
                .inflate(R.layout.item_daily_note_calendar, container, false), this)

    override fun bindHolder(holder: WeekViewHolder, position: Int, itemType: Int) {
        holder.setWeekInfo2(obtainPool(position))
    }

    private val weekCalendar = Calendar.getInstance().applyLocaleWeekStart()

    /**
     * Keyed by absolute week offset rather than by position, so cached weeks stay valid when
     * calendar changes.
     */
    private val weekCache = SparseArray<WeekInfo>()

    fun obtainPool(position: Int): WeekInfo {
        val offset = offsetOf(position)

        var weekInfo = weekCache[offset]
        if (weekInfo == null) {
            // Starting at time 0 and adding offset weeks lands in the target week; offset 3 gives
            // the week three weeks after the epoch's week.
            weekCalendar.timeInMillis = 0L // java epoch
            weekCalendar.add(Calendar.WEEK_OF_YEAR, offset)
            // Setting the day of week to firstDayOfWeek moves to the locale's first day of that
            // same week, which becomes the first of the seven days.
            weekCalendar[Calendar.DAY_OF_WEEK] = weekCalendar.firstDayOfWeek

            // epoch days of the seven days of this week
            val days = rangeOfLength(weekCalendar.daysSinceEpoch, 7)
                    .map { dayInfoPool.getDay(it) }.toTypedArray()

            weekInfo = WeekInfo(offset, days)
            weekCache.put(offset, weekInfo)
        }

        // prepare the pool for an entire week
        weekInfo.week.forEach { dayInfoPool.getDay(it.epochDay) }

        return weekInfo
    }

    var dayClickListener: DayClickListener? = null

    var selectedDate: Date? = null

    /**
     * Position 0 maps to centerIndex, and position 5 maps to centerIndex minus 5, five weeks
     * earlier.
     */
    fun offsetOf(index: Int) = centerIndex - index

    fun dispatchDayClick(offset: Int, dayInfo: DayInfo) {
        dayClickListener?.onDayClick(offset, dayInfo)
    }

    interface DayClickListener {
        fun onDayClick(offsetFromCenter: Int, dayInfo: DayInfo)
    }
}
