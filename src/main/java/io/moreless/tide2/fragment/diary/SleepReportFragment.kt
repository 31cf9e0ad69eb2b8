/*
 * Fills one card of the diary day with the sleep report layout for a given type and day. Type and
 * date are bound at once. Only when a stat summary is present does a background task query that
 * day's record of that type. The result is bound on the UI thread through showRecord, which also
 * keeps it for shareReport, so sharing does nothing until a record has been shown.
 */
package io.moreless.tide2.fragment.diary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.activity.share.SleepReportShareActivity
import io.moreless.tide2.binding.ReportContentSleepBinding
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.model.SleepRecord
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.util.toMidnight
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import java.util.Calendar
import io.moreless.tide2.fragment.sleep.SleepReportFragment as SleepReportPage

/**
 * Sleep and nap diary card (DiaryDetailActivity): the arguments sleepType, dateTimestamp and
 * statSummary, as the day detail gives every card. The day's latest record of that type is loaded
 * and shown as on the sleep report; with no summary the day has none and the card stays empty.
 */
class SleepReportFragment : DiaryCardBaseFragment() {
    private lateinit var binding: ReportContentSleepBinding
    private var record: SleepRecord? = null

    override fun onCreateContent(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        binding = ReportContentSleepBinding.inflate(DiaryCardBaseFragment.companion.inflateScaled(inflater, true), container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val args = arguments!!
        // A missing sleep type falls back to "sleep", and the same string is the name the query
        // matches below.
        val type = TideBundleKt.getSleepType(args) ?: "sleep"
        // The date is required: a missing timestamp throws here.
        val date = TideBundleKt.getDateTimestamp(args)!!
        binding.setType(type)
        binding.setDate(date)
        binding.executePendingBindings()
        // Without a summary the card keeps only its type and date, and no query runs.
        TideBundleKt.getStatSummary(args) ?: return

        // from is the date passed through toMidnight and to is exactly one calendar day later. The
        // query's upper bound is one millisecond before to, so a record stamped exactly at to
        // falls outside this day.
        val from = Calendar.getInstance().apply { time = date }.toMidnight()
        val to = (from.clone() as Calendar).apply { add(Calendar.DAY_OF_MONTH, 1) }
        val weakThis by weakDelegate(this)
        task {
            // If the fragment or its context is gone, the task fails with InterruptedException and
            // the success callback never runs.
            val context = weakThis?.context ?: throw InterruptedException()
            TideDatabase.getInstance(context).dailyPicDao.getByNameBetween(type, from.timeInMillis, to.timeInMillis - 1)
        } successUi { found ->
            weakThis?.showRecord(found)
        }
    }

    private fun showRecord(found: SleepRecord?) {
        // When no record was found, or the view is already gone, the card stays as it was and
        // record stays null.
        found ?: return
        view ?: return
        record = found
        binding.setSleepRecord(found)
        // The sleep report's backdrop gives a sleep and a nap different gradients.
        binding.root.background = SleepReportPage.createRecordBackground(resources, found)
        binding.executePendingBindings()
    }

    override fun shareReport() {
        // There is nothing to share until showRecord has stored a record.
        val shown = record ?: return
        val args = Bundle()
        TideBundleKt.setSleepRecord(args, shown)
        startActivity(Intent(requireContext(), SleepReportShareActivity::class.java).putExtras(args))
    }
}
