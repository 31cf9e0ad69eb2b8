package io.moreless.tide2.calendar

import android.arch.paging.PagedList
import android.util.SparseArray
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.model.dailynote.DayInfo
import io.moreless.tide2.util.daysSinceEpoch
import io.moreless.tide2.util.setDayOffset
import io.moreless.tide2.util.toMidnight
import io.moreless.tide2.util.weekIndex
import java.util.Calendar

/**
 * The days the daily note shows, one DayInfo per epoch day, shared by the note pager and the week
 * calendar. The submitted list of daily pictures is indexed by epoch day (see ItemPagingSource):
 * each load of it fills the pictures of the days handed out and is passed on to the listeners with
 * the epoch days it covered.
 */
class CalendarPagedList {

    private val days = SparseArray<DayInfo>()

    private val listeners = ArrayList<ChangeListener>()

    private val calendar = Calendar.getInstance()

    private var list: PagedList<DailyPic>? = null

    private val callback = object : PagedList.Callback() {
        override fun onChanged(position: Int, count: Int) = update(position, count, true)

        override fun onInserted(position: Int, count: Int) = update(position, count, true)

        override fun onRemoved(position: Int, count: Int) = update(position, count, false)
    }

    fun addChangeListener(listener: ChangeListener) {
        listeners.add(listener)
    }

    fun submitList(list: PagedList<DailyPic>?) {
        this.list?.removeWeakCallback(callback)
        this.list = list
        list ?: return
        list.addWeakCallback(null, callback)
        update(0, list.size, true)
    }

    /**
     * The day is made on first use. With busyCheck the list is asked to load the pictures around
     * it; without, nothing is loaded.
     */
    @JvmOverloads
    fun getDay(epochDay: Int, busyCheck: Boolean = true): DayInfo {
        var day = days[epochDay]
        if (day == null) {
            calendar.setDayOffset(epochDay).toMidnight()
            day = DayInfo(calendar.time, calendar.weekIndex, epochDay, pictureOf(epochDay), false)
            days.put(epochDay, day)
        }
        if (busyCheck) {
            list?.let { if (epochDay >= 0 && epochDay < it.size) it.loadAround(epochDay) }
        }
        return day
    }

    private fun pictureOf(epochDay: Int): DailyPic? {
        val list = list ?: return null
        return if (epochDay >= 0 && epochDay < list.size) list[epochDay] else null
    }

    private fun update(position: Int, count: Int, inserted: Boolean) {
        if (count <= 0) return
        for (epochDay in position until position + count) {
            val day = days[epochDay] ?: continue
            // A picture not loaded yet leaves what the day holds (such as the note from the intent).
            if (inserted) {
                pictureOf(epochDay)?.let { day.dailyPic = it }
            } else {
                day.dailyPic = null
            }
        }
        for (listener in ArrayList(listeners)) {
            if (inserted) listener.onInserted(position, count) else listener.onRemoved(position, count)
        }
    }

    interface ChangeListener {
        fun onInserted(position: Int, count: Int)

        fun onRemoved(position: Int, count: Int)
    }
}
