/*
 * OptimizationGuidesActivity switches a single window between two content views. The first is a
 * RecyclerView of guides loaded once from ResourceApi on a background task. The second is a
 * TabPagerBinding that shows one guide's pages. pagesBinding records which view is showing, and
 * onBackPressed uses it to return from the pages to the list. Both the list's buttons and the
 * pages' action button go through performAction. onResume rebinds every card so that each guide's
 * doze state is read again.
 */
package io.moreless.tide2.activity.faq

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.activity.BaseActivity
import io.moreless.tide2.api.ResourceApi
import io.moreless.tide2.binding.OptimizationGuideBinding
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.binding.PageOptimizationGuideBinding
import io.moreless.tide2.binding.TabPagerBinding
import io.moreless.tide2.guide.OptimizationGuide
import io.moreless.tide2.init.BatteryOptimization
import io.moreless.tide2.util.ActivityHelper
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import org.wellatra.kpreferences.set

/**
 * The background optimisation guides: one card per guide (icon, title, summary, action button),
 * and a guide's pages over the list when its card is tapped. The "doze" guide reads its state from
 * BatteryOptimization each time the list is shown; its action opens the battery settings.
 */
class OptimizationGuidesActivity : BaseActivity() {

    /**
     * Starts empty and is replaced as a whole once the load finishes; GuideAdapter reads it
     * directly.
     */
    private val guides = ArrayList<OptimizationGuide>()
    /**
     * Created on first use in onCreate; the same view is put back as content when leaving the
     * pages.
     */
    private val list by lazy { RecyclerView(this) }
    /**
     * Non-null only while a guide's pages are the content view.
     */
    private var pagesBinding: TabPagerBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = GuideAdapter()
        setContentView(list)
        // The home's terminated hint leads here; seen once, it goes.
        preferences[AppPreferences.StatePreferences.INSTANCE.showTerminatedHint] = false
        val api = ResourceApi.factory.create(this)
        // The request runs off the main thread, and a null body counts as an empty list. If the
        // call throws, successUi does not run and the list stays empty.
        task { api.optimizationGuides.execute().body() ?: emptyList() } successUi {
            guides.clear()
            guides.addAll(it)
            // The whole data set changes at once, so a full refresh is used.
            list.adapter?.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from the settings the doze guide may be done now.
        list.adapter?.notifyDataSetChanged()
    }

    override fun onBackPressed() {
        // While pages are shown, Back returns to the list instead of closing the screen.
        if (pagesBinding != null) {
            pagesBinding = null
            setContentView(list)
            return
        }
        super.onBackPressed()
    }

    private fun performAction(guide: OptimizationGuide, action: String?) {
        // The doze guide ignores its action string: it opens the battery settings and calls
        // markRequested on BatteryOptimization.
        if (guide.key == "doze") {
            val optimization = BatteryOptimization.get(this)
            optimization.openSettings(this)
            optimization.markRequested()
        } else if (action != null) {
            // For other guides the action is an intent URI, parsed with no flags and started
            // through ActivityHelper; a null action does nothing.
            ActivityHelper.startActivitySafely(this, Intent.parseUri(action, 0))
        }
    }

    private fun showPages(guide: OptimizationGuide) {
        // A guide with null or empty pages does nothing when its card is tapped.
        val pages = guide.pages ?: return
        if (pages.isEmpty()) return
        (list.parent as? ViewGroup)?.removeView(list)
        val binding = TabPagerBinding.inflate(layoutInflater)
        binding.setViewModel(guide)
        // currentPage starts at 0 and follows the pager through the listener below, so the binding
        // always knows the selected tab.
        binding.setCurrentPage(0)
        binding.pager.adapter = PagesAdapter(pages)
        binding.tabLayout.setupWithViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.setCurrentPage(position)
            }
        })
        // The pages' button uses pagesAction, while the list card's button uses action.
        binding.actionButton.setOnClickListener { performAction(guide, guide.pagesAction) }
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        pagesBinding = binding
        setContentView(binding.root)
    }

    private inner class GuideHolder(val binding: OptimizationGuideBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class GuideAdapter : RecyclerView.Adapter<GuideHolder>() {
        override fun getItemCount() = guides.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                GuideHolder(OptimizationGuideBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: GuideHolder, position: Int) {
            val guide = guides[position]
            // The doze state is read again each time a card is bound, so the notifyDataSetChanged
            // in onResume shows a change made in the settings.
            guide.updateDozeState(this@OptimizationGuidesActivity)
            holder.binding.setItem(guide)
            holder.binding.executePendingBindings()
            // The button runs the guide's action, and a tap anywhere else on the card opens its
            // pages.
            holder.binding.mButton.setOnClickListener { performAction(guide, guide.action) }
            holder.binding.root.setOnClickListener { showPages(guide) }
        }
    }

    private inner class PagesAdapter(private val pages: List<OptimizationGuide.Page>) : PagerAdapter() {
        override fun getCount() = pages.size

        override fun getPageTitle(position: Int): CharSequence? = pages[position].title

        /**
         * instantiateItem returns the page's root view as its key, so the identity check matches
         * it.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = PageOptimizationGuideBinding.inflate(layoutInflater, container, false)
            binding.setViewModel(pages[position])
            binding.executePendingBindings()
            container.addView(binding.root)
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
        }
    }
}
