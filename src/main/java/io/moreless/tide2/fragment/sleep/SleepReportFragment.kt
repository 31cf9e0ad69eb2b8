/*
 * Shows sleep records as a vertical stack of report pages, each followed by its own share button.
 * onViewCreated collects the records from the arguments: a single record first, then the report's
 * sleep and nap. showRecords rebuilds every page from that list. While the fragment is started it
 * listens on the event bus for inserted records, replaces the shown record of the same type or
 * appends the new one, and rebuilds. The diary card calls createRecordBackground too, so both
 * screens colour a record alike.
 */
package io.moreless.tide2.fragment.sleep

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v4.content.res.ResourcesCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import io.moreless.tide2.R
import io.moreless.tide2.activity.share.SleepReportShareActivity
import io.moreless.tide2.binding.ReportContentSleepBinding
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.event.SleepRecordInsertedEvent
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.model.SleepRecord
import io.moreless.tide2.util.popBackStack
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Date

/**
 * The sleep report: one page per record, from the argument sleepRecord (a session just ended, or
 * one picked in the diary), or from sleepReport (today's sleep and nap) with dateTimestamp.
 * A record saved while the report shows replaces the shown record of its type. Each page has a
 * share button for its record.
 */
class SleepReportFragment : TideFragment() {
    companion object {
        /** The page backdrop: night colours for a sleep, day colours for a nap. */
        fun createRecordBackground(resources: Resources, record: SleepRecord): Drawable {
            // isSleep picks the night pair, and any other record, a nap for example, gets the day
            // pair.
            val colors = if (record.isSleep) {
                intArrayOf(ResourcesCompat.getColor(resources, R.color.report_sleep_background_top, null),
                        ResourcesCompat.getColor(resources, R.color.report_sleep_background_bottom, null))
            } else {
                intArrayOf(ResourcesCompat.getColor(resources, R.color.report_nap_background_top, null),
                        ResourcesCompat.getColor(resources, R.color.report_nap_background_bottom, null))
            }
            // The first colour is drawn at the top of the page and the second at the bottom.
            return GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
        }
    }

    /**
     * The order of this list is the order of the pages.
     */
    private val records = ArrayList<SleepRecord>()
    /**
     * Optional day shown on every page; when it is absent, each page shows its own record's
     * recordAt.
     */
    private var date: Date? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sleep_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty list, and the empty view is shown.
        val args = arguments ?: Bundle()
        // Cleared first, so a recreated view does not double the pages.
        records.clear()
        TideBundleKt.getSleepRecord(args)?.let { records.add(it) }
        TideBundleKt.getSleepReport(args)?.let { report ->
            report.sleep?.let { records.add(it) }
            report.nap?.let { records.add(it) }
        }
        date = TideBundleKt.getDateTimestamp(args)
        view.findViewById<View>(R.id.reportFinish)!!.setOnClickListener { popBackStack() }
        showRecords()
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so records inserted while the fragment is
        // stopped are not picked up.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onSleepRecordInserted(event: SleepRecordInsertedEvent) {
        val inserted = event.inserted
        // Posted from the saving thread: the pages are rebuilt on the main thread
        view?.post {
            // Example: with [sleep, nap], an inserted nap replaces index 1; with [nap], an
            // inserted sleep is appended, giving [nap, sleep].
            val index = records.indexOfFirst { it.type == inserted.type }
            if (index >= 0) records[index] = inserted else records.add(inserted)
            showRecords()
        }
    }

    private fun showRecords() {
        // Without a view there is nothing to rebuild; the records stay for the next call.
        val root = view ?: return
        val pages = root.findViewById<LinearLayout>(R.id.sleepReportPages)!!
        // All pages are removed and rebuilt on every call, so no earlier binding is reused.
        pages.removeAllViews()
        root.findViewById<View>(R.id.sleepReportEmpty)!!.visibility =
                if (records.isEmpty()) View.VISIBLE else View.GONE
        for (record in records) {
            // Passing true attaches the page to pages at once. The share button below is inflated
            // unattached and added after it, which keeps each page directly above its button.
            val binding = ReportContentSleepBinding.inflate(layoutInflater, pages, true)
            binding.setType(record.type)
            binding.setDate(date ?: record.recordAt)
            binding.setSleepRecord(record)
            binding.root.background = createRecordBackground(resources, record)
            binding.executePendingBindings()
            layoutInflater.inflate(R.layout.item_sleep_report_share, pages, false).let { share ->
                share.setOnClickListener { sharePage(record) }
                pages.addView(share)
            }
        }
    }

    /** Opens the record's share screen. */
    private fun sharePage(record: SleepRecord) {
        // Uses the same bundle setter as the diary card, so the share screen gets its record the
        // same way from both.
        startActivity(Intent(context, SleepReportShareActivity::class.java).apply {
            putExtras(Bundle().also { TideBundleKt.setSleepRecord(it, record) })
        })
    }
}
