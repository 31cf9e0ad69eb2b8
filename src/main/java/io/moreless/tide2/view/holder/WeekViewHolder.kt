/*
 * Pager item holder whose item view is a WeekView; it forwards each day click to the
 * CalendarWeekAdapter it was built with and highlights the day of the shown week that falls on a
 * given date.
 */
package io.moreless.tide2.view.holder

import android.view.View
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.adapter.paging.CalendarWeekAdapter
import io.moreless.tide2.model.dailynote.WeekInfo
import io.moreless.tide2.util.DateKt
import io.moreless.tide2.view.note.calendar.WeekView
import java.util.Date

/**
 * A ViewHolder for a WeekView
 */
class WeekViewHolder(
        itemView: View,
        adapter: CalendarWeekAdapter
) : PagerHolderAdapter.PagerItemHolder(itemView) {
    val weekView: WeekView
        get() = itemView as WeekView

    init {
        weekView.setItemClickListener { v, i, dayInfo ->
            adapter.dispatchDayClick(i, dayInfo)
        }
    }

    fun setWeekInfo2(weekInfo: WeekInfo) {
        weekView.weekInfo = weekInfo
    }

    fun selectDate(date: Date) {
        // Does nothing until a WeekInfo has been set.
        val weekInfo = weekView.weekInfo ?: return

        // If no day in the week matches, indexOfFirst gives -1, and that value is passed to the
        // view as is.
        val selectedIndex = weekInfo.week.indexOfFirst {
            DateKt.isSameDay(date, it.date)
        }

        weekView.selectedIndex = selectedIndex
    }
}
