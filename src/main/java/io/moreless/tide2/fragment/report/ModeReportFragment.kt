/*
 * Shows a swipeable series of report pages, and subclasses supply the page count, page bindings
 * and share rules. onViewCreated measures the whole view at window size to fill contentSize, then
 * calls onContentReady. It then reveals the pager and buttons, with animation on first creation
 * and instantly when restored. onActivityCreated runs afterwards in the fragment lifecycle and
 * attaches the adapter, which asks the subclass for each binding, wraps its root in a square
 * container and delegates binding to bindPage. The share button's enabled state is recomputed from
 * isShareEnabledAt whenever the selected page changes.
 */
package io.moreless.tide2.fragment.report

import android.databinding.ViewDataBinding
import android.graphics.Point
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.moreless.tide2.R
import io.moreless.tide2.adapter.PagerHolderAdapter
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.fragment.diary.DiaryCardBaseFragment
import io.moreless.tide2.util.animateVisibility
import io.moreless.tide2.util.getItemAt
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.util.measureExactly
import io.moreless.tide2.util.popBackStack
import io.moreless.tide2.util.setVisibilityIf
import kotlinx.android.synthetic.main.fragment_mode_report.*

abstract class ModeReportFragment<Binding : ViewDataBinding> : TideFragment() {
    companion object

    // Stays (0, 0) until onViewCreated copies the measured size of reportContentSpace into it, so
    // subclasses can rely on it only from onContentReady onward.
    protected val contentSize: Point = Point()

    protected abstract fun getPageCount(): Int

    protected abstract fun onContentReady()

    protected abstract fun bindPage(binding: Binding, position: Int)

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup, viewType: Int): Binding

    protected abstract fun isShareEnabledAt(position: Int): Boolean

    protected abstract fun sharePage(binding: Binding)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mode_report, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Measuring exactly at the window size gives reportContentSpace real measured dimensions
        // before any layout pass; without it the measured width and height read below would still
        // be zero.
        val screenSize = ActivityHelper.getWindowSize(activity!!)
        view.measureExactly(screenSize.x, screenSize.y)

        contentSize.set(reportContentSpace.measuredWidth, reportContentSpace.measuredHeight)

        // Runs after contentSize is set but before the pager adapter exists, because the adapter
        // is attached in onActivityCreated.
        onContentReady()

        // A fresh view gets a posted, animated reveal, while a restored state shows everything at
        // once so the animation does not replay.
        if (savedInstanceState == null) {
            view.post {
                // The posted block can run after the view was torn down, and touching the
                // synthetic views then would fail.
                if (this@ModeReportFragment.view == null) return@post // view destroyed

                showContent(true)
            }
        } else {
            showContent(false)
        }
    }

    protected open fun showContent(animate: Boolean) {
        // Delay factor 1 staggers the animated reveal, and 0 with animated false sets visibility
        // at once; the pager, share and finish controls use INVISIBLE as their hidden state.
        reportPages.animateVisibility(true, visibilityAnimator,
                View.INVISIBLE, if (animate) 1 else 0, animate)
        reportGreeting.animateVisibility(true, visibilityAnimator,
                delayFactor = if (animate) 1 else 0, animated = animate)
        reportGreetingSubtitle.animateVisibility(true, visibilityAnimator,
                delayFactor = if (animate) 1 else 0, animated = animate)
        reportShare.animateVisibility(true, visibilityAnimator,
                View.INVISIBLE, if (animate) 1 else 0, animate)
        reportFinish.animateVisibility(true, visibilityAnimator,
                View.INVISIBLE, if (animate) 1 else 0, animate)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        reportFinish.setOnClickListener {
            popBackStack()
        }
        reportShare.setOnClickListener {
            val pageView = reportPages
            // If the current item cannot be found as a BindingHolder, the click does nothing.
            val selectedPage = pageView.getItemAt(pageView.currentItem) as? BindingHolder<*> ?: return@setOnClickListener

            // The unchecked cast holds because ReportPagerAdapter only ever creates
            // BindingHolder<Binding>.
            sharePage(selectedPage.binding as Binding)
        }

        val inflater = DiaryCardBaseFragment.companion.inflateScaled(layoutInflater, true)
        reportPages.adapter = ReportPagerAdapter(inflater)
        reportPagesIndicator.setupWithViewPager(reportPages)
        // The indicator's visibility follows whether there is more than one page, with INVISIBLE
        // as the other state so it keeps its layout space.
        reportPagesIndicator.setVisibilityIf(getPageCount() > 1,
                View.INVISIBLE)

        reportPages.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                updateShareButton()
            }
        })

        // onPageSelected does not fire for the page shown first, so the initial state is set here.
        updateShareButton()
    }

    private fun updateShareButton() {
        reportShare.isEnabled =
                isShareEnabledAt(reportPages.currentItem)
    }

    private inner class ReportPagerAdapter(private val inflaterFactory: LayoutInflater) :
            PagerHolderAdapter<BindingHolder<Binding>>() {
        override fun getCount(): Int {
            return this@ModeReportFragment.getPageCount()
        }

        override fun createHolder(container: ViewGroup, position: Int, viewType: Int): BindingHolder<Binding> {
            val binding = createBinding(inflaterFactory, container, viewType)
            val layout = ConstraintLayout(container.context)
            // Zero width and height, constrained to all four parent edges with ratio 1:1, make the
            // root the largest centred square that fits; for example, a 1080x1400 page gives a
            // 1080x1080 root.
            layout.addView(binding.root, ConstraintLayout.LayoutParams(0, 0).apply {
                dimensionRatio = "1:1"
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            })
            return BindingHolder(layout, binding)
        }

        override fun bindHolder(holder: BindingHolder<Binding>, position: Int, viewType: Int) {
            this@ModeReportFragment.bindPage(holder.binding, position)
        }
    }

    // Keeps the binding next to its page view so the share click can reach the binding of the
    // current page.
    private class BindingHolder<B : ViewDataBinding>(itemView: View, val binding: B) :
            PagerHolderAdapter.PagerItemHolder(itemView)
}
