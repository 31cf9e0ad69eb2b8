/*
 * Shows a paged diary of sleep, focus, nap and breath summaries loaded from the database, with
 * date section headers and a collapsing toolbar whose colors follow the scroll. onCreate wires the
 * paged list into DiaryAdapter, attaches SectionHeaderDecoration to draw headers from that same
 * adapter, and binds the user and an OverallStat summary into the layout; onStart then calls
 * launch on the summary loader. The app bar offset listener records the collapsed state in
 * colorState and invalidates the menu, so onPrepareOptionsMenu can recolor the stats button from
 * that shared field. Tapping a row gathers the same day's summaries from nearby positions and
 * opens DiaryDetailActivity with them.
 */
package io.moreless.tide2.activity.stat

import android.arch.core.util.Function
import android.arch.lifecycle.Observer
import android.arch.paging.LivePagedListBuilder
import android.arch.paging.PagedList
import android.arch.paging.PagedListAdapter
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.OnApplyWindowInsetsListener
import android.support.v4.view.ViewCompat
import android.support.v4.view.WindowInsetsCompat
import android.support.v7.util.DiffUtil
import android.text.format.DateFormat
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import io.moreless.tide2.R
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.binding.StatSummaryItemBinding
import io.moreless.tide2.binding.ToolbarBinding
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.summary.SleepSummaryLoader
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.model.DateStat
import io.moreless.tide2.model.OverallStat
import io.moreless.tide2.model.stat.StatSummary
import io.moreless.tide2.paging.DateKeyedPagingSource
import io.moreless.tide2.util.NumberUtils
import io.moreless.tide2.util.DateKt.isSameDay
import io.moreless.tide2.util.DateKt.isSameMonth
import io.moreless.tide2.util.DateKt.isSameYear
import io.moreless.tide2.recycler.header.HeaderTextDecoration
import io.moreless.tide2.util.WindowKt.setLightStatusBar
import io.moreless.tide2.util.WindowKt.setStatusBarColor
import io.moreless.tide2.toolbar.findNavigationButton
import io.moreless.tide2.util.DateKt.yesterday
import io.moreless.tide2.view.holder.BindingViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DiaryActivity : BaseActivity() {

    /**
     * Observed in onCreate to fill the summary model, and launched in onStart, so launch runs
     * again each time the activity returns to the foreground.
     */
    private lateinit var overallStatLiveData: SleepSummaryLoader

    private lateinit var binding: ToolbarBinding

    private lateinit var adapter: DiaryAdapter

    // init state
    private var colorState: Byte = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exists only from Lollipop; with the transparent status
        // bar color it lets the layout draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        setStatusBarColor(window, Color.TRANSPARENT)

        overallStatLiveData = SleepSummaryLoader(this)

        binding = DataBindingUtil.setContentView<ToolbarBinding>(this, R.layout.activity_diary).apply {
            this@DiaryActivity.adapter = DiaryAdapter()

            setSupportActionBar(toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            adapter.onItemClickListener = this@DiaryActivity::onItemClick
            recyclerView.setAdapter(adapter)
            // The decoration reads items from the same adapter instance, so headers follow the
            // paged list as pages load.
            recyclerView.addItemDecoration(SectionHeaderDecoration(this@DiaryActivity, adapter))

            appBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // compute collapsing scroll state
                    val scrollRange = binding.collapsingToolbar.height + verticalOffset
                    // verticalOffset is 0 when fully expanded and grows negative while collapsing.
                    // Example: a height of 600 with an offset of -450 gives 150, which counts as
                    // collapsed if scrimVisibleHeightTrigger is 200.
                    val isDarkBackground = scrollRange < binding.collapsingToolbar.scrimVisibleHeightTrigger
                    // -1 means no offset has been seen yet, so the first callback always applies
                    // colors; after that, colors and the menu change only when the collapsed state
                    // flips, not on every scroll step.
                    if (colorState == (-1).toByte() || colorState != NumberUtils.booleanToByte(isDarkBackground)) {
                        setLightStatusBar(window, isDarkBackground)
                        // B0 is picked once collapsed past the scrim trigger and W0 otherwise, for
                        // the navigation icon, the title and, through invalidateOptionsMenu, the
                        // stats button.
                        val roundColor = if (isDarkBackground) R.color.B0 else R.color.W0
                        val color = ContextCompat.getColor(this@DiaryActivity, roundColor)

                        with(binding.toolbar) {
                            findNavigationButton()?.setColorFilter(color)
                            setTitleTextColor(color)
                        }
                        invalidateOptionsMenu()
                    }
                    // Stored after the check so the next callback compares against this state;
                    // onPrepareOptionsMenu also reads it.
                    colorState = NumberUtils.booleanToByte(isDarkBackground)
                }
            })

            ViewCompat.setOnApplyWindowInsetsListener(root, object : OnApplyWindowInsetsListener {
                override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
                    // The top system-window inset becomes top padding on rootLayout, keeping
                    // content below the transparent status bar; the insets are returned
                    // unconsumed, so other views still receive them.
                    binding.rootLayout.setPadding(0, insets.systemWindowInsetTop, 0, 0)
                    return insets
                }
            })

            val dataSourceFactory = DateKeyedPagingSource.INSTANCE.create(TideDatabase.getInstance(this@DiaryActivity).presetDao)
            // The PagedList loads in pages of three, and each new list goes to the adapter, which
            // diffs it with DiaryDiffCallback.
            LivePagedListBuilder(dataSourceFactory, 3)
                    .build()
                    .observe(this@DiaryActivity, object : Observer<PagedList<StatSummary>> {
                        override fun onChanged(summaryList: PagedList<StatSummary>?) {
                            adapter.submitList(summaryList)
                        }
                    })
            // Summary
            overallStatLiveData.observe(this@DiaryActivity, object : Observer<OverallStat> {
                override fun onChanged(stat: OverallStat?) {
                    binding.setSecondModel(stat)
                }
            })
            // Together with setSecondModel above, this binds the current user and the overall
            // stats into the layout.
            setFirstModel(SessionManager.getInstance(this@DiaryActivity).user)
        }
    }

    override fun onStart() {
        super.onStart()

        overallStatLiveData.launch()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_diary, menu)
        menu.findItem(R.id.stats)?.let { item ->
            item.actionView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    onOptionsItemSelected(item)
                }
            })
        }
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs again after each invalidateOptionsMenu from the offset listener. The button gets B0
        // only when colorState equals 1 and W0 otherwise, including the initial -1. The action
        // view must be a Button, or the cast throws.
        menu.findItem(R.id.stats)?.let {
            (it.actionView as Button).setTextColor(ContextCompat.getColor(this, if (colorState == 1.toByte()) R.color.B0 else R.color.W0))
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        R.id.stats -> {
            startActivity(Intent(this, AnalysisActivity::class.java))
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun onItemClick(position: Int) {
        val intent = Intent(this, DiaryDetailActivity::class.java)
        // init dateStat
        val date = adapter.getItem(position) ?: return
        // Only five rows on each side are searched for same-day summaries. Example: position 2 in
        // a list of 20 scans 0..7, and position 18 scans 13..19. Unloaded rows in that range
        // return null and are skipped.
        val fromPosition = (position - 5).coerceAtLeast(0)
        val toPosition = (position + 5).coerceAtMost(adapter.itemCount - 1)
        var driveStat: StatSummary? = null
        var focusStat: StatSummary? = null
        var napStat: StatSummary? = null
        var breathStat: StatSummary? = null
        (fromPosition..toPosition).forEach {
            adapter.getItem(it)?.takeIf { p -> isSameDay(p.time, date.time) }?.let {
                // If two rows of one type share the day, the later position overwrites the earlier
                // one. Types other than these four are dropped. The tapped row is inside the
                // range, so its own type slot is filled too.
                when (it.type) {
                    "sleep" -> driveStat = it
                    "focus" -> focusStat = it
                    "nap" -> napStat = it
                    "breath" -> breathStat = it
                }
            }
        }
        // The bundle carries both the grouped DateStat for the day and the tapped summary itself.
        intent.putExtras(Bundle().apply {
            TideBundleKt.setDateStat(this, DateStat(date.time, focusStat, napStat, driveStat, breathStat))
            TideBundleKt.setStatSummary(this, date)
        })
        startActivity(intent)
    }

    /**
     * today and yesterday are fixed when the adapter is created, and SectionHeaderDecoration
     * reuses them for its header rules.
     */
    private class DiaryAdapter() :
            PagedListAdapter<StatSummary, BindingViewHolder<StatSummaryItemBinding>>(DiaryDiffCallback) {
        val today = Date()
        val yesterday = yesterday(today)
        var onItemClickListener: ((position: Int) -> Unit)? = null
        /**
         * Made public so the activity and the decoration can read items by position; it returns
         * null for rows that have not loaded.
         */
        public override fun getItem(position: Int): StatSummary? {
            return super.getItem(position)
        }

        override fun onBindViewHolder(holder: BindingViewHolder<StatSummaryItemBinding>, position: Int) {
            val item = getItem(position)
            item?.let {
                // Rows for today or yesterday hide their date. For a null placeholder, setShowDate
                // is not called, so the holder keeps the value from its previous bind.
                holder.binding.setShowDate(!isSameDay(it.time, today) && !isSameDay(it.time, yesterday))
            }
            holder.binding.setStatSummary(item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<StatSummaryItemBinding> {
            val binding = StatSummaryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            binding.setEmpty(false)
            return BindingViewHolder(binding).apply {
                binding.setOnClick(object : Function<StatSummary, Unit> {
                    override fun apply(input: StatSummary?) {
                        // adapterPosition is negative when the holder has no current position,
                        // such as during removal, so those clicks are dropped.
                        if (adapterPosition >= 0) {
                            onItemClickListener?.invoke(adapterPosition)
                        }
                    }
                })
            }
        }
    }

    private class SectionHeaderDecoration(context: Context, adapter: DiaryAdapter)
        : HeaderTextDecoration<DiaryAdapter>(context, adapter) {

        /**
         * Both formats use the default locale and patterns from string resources; monthYearFormat
         * is used only for rows outside the current year.
         */
        private val monthFormat: SimpleDateFormat
        private val monthYearFormat: SimpleDateFormat

        init {
            context.resources.run {
                textPaint.apply {
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15f, displayMetrics)
                    color = ContextCompat.getColor(context, R.color.tide_quaternary_text_dark)
                    typeface = Typeface.create("sans-serif", Typeface.NORMAL)
                }
                // Sizes are converted from sp and dp with the current display metrics, so they
                // scale with screen density and font settings.
                headerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48f, displayMetrics).toInt()
                offsetX = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics)
                monthFormat = SimpleDateFormat(context.getString(R.string.date_format_diary_section_month), Locale.getDefault())
                monthYearFormat = SimpleDateFormat(context.getString(R.string.date_format_diary_section_month_year), Locale.getDefault())
                offsetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, displayMetrics).toInt()
            }
        }

        override fun resolveHeaderItem(adapter: DiaryAdapter, position: Int): HeaderItem? {
            // Unloaded rows return EmptyHeader, while null is kept for loaded rows that need no
            // header.
            val item = adapter.getItem(position) ?: return HeaderItem.EmptyHeader

            // entries dated from now on show their full date
            if (item.time >= adapter.today) {
                val text = DateFormat.getDateFormat(context).format(item.time)
                return HeaderItem.TextHeader(text)
            }

            // The first row gets a today or yesterday header, or a month header only when it lies
            // outside the current month.
            if (position == 0) {
                // Example: if the first row is three weeks ago in the current month, none of these
                // match until isSameMonth, and it returns null; if it is last month, it gets a
                // month header.
                if (isSameDay(item.time, adapter.today)) {
                    return HeaderItem.TextHeader(context.getString(R.string.label_diary_section_today))
                }
                if (isSameDay(item.time, adapter.yesterday)) {
                    return HeaderItem.TextHeader(context.getString(R.string.label_diary_section_yesterday))
                }
                if (isSameMonth(item.time, adapter.today)) {
                    return null
                }
                val text = monthFormat.format(item.time)
                return HeaderItem.TextHeader(text)
            }

            // Each later row is compared with the row above it; if that previous row has not
            // loaded, the result is also EmptyHeader.
            val previous = adapter.getItem(position - 1) ?: return HeaderItem.EmptyHeader
            // A row on the same day as the row above never gets a header, so one header covers all
            // of a day's summaries.
            if (isSameDay(item.time, previous.time)) {
                return null
            }

            return when {
                isSameDay(item.time, adapter.today) -> {
                    val text = context.getString(R.string.label_diary_section_today)
                    HeaderItem.TextHeader(text)
                }
                isSameDay(item.time, adapter.yesterday) -> {
                    val text = context.getString(R.string.label_diary_section_yesterday)
                    HeaderItem.TextHeader(text)
                }
                isSameMonth(item.time, adapter.today) -> {
                    // Within the current month, a month header appears only on the first day after
                    // today's or yesterday's rows. Earlier days of this month then share that section.
                    if (isSameDay(previous.time, adapter.yesterday) || isSameDay(previous.time, adapter.today)) {
                        val text = monthFormat.format(item.time)
                        HeaderItem.TextHeader(text)
                    } else {
                        null
                    }
                }
                // In earlier months of the current year, a month header starts whenever the month
                // differs from the row above. Example: a March row below an April row gets a March
                // header.
                isSameYear(item.time, adapter.today) -> {
                    if (isSameMonth(item.time, previous.time)) {
                        null
                    } else {
                        val text = monthFormat.format(item.time)
                        HeaderItem.TextHeader(text)
                    }
                }
                else -> {
                    // Outside the current year, both the month and the year must match the row
                    // above to skip the header. Otherwise the month-and-year format is used, as
                    // for a December row below a January row.
                    if (isSameYear(item.time, previous.time) && isSameMonth(item.time, previous.time)) {
                        null
                    } else {
                        val text = monthYearFormat.format(item.time)
                        HeaderItem.TextHeader(text)
                    }
                }
            }
        }
    }

    /**
     * areContentsTheSame uses equals, so any field that differs between the old and new summary
     * causes that row to be rebound.
     */
    private object DiaryDiffCallback : DiffUtil.ItemCallback<StatSummary>() {
        override fun areContentsTheSame(oldItem: StatSummary, newItem: StatSummary): Boolean {
            return oldItem == newItem
        }

        override fun areItemsTheSame(oldItem: StatSummary, newItem: StatSummary): Boolean {
            // Equality comparison: an equal summary from a newly loaded list counts as the same
            // item, so DiffUtil keeps it in place.
            return oldItem == newItem
        }

    }

}
