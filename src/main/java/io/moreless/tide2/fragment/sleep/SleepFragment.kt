/*
 * Runs the sleep timer screen: a pager of sleep modes whose current page supplies the target time,
 * a clock and alarm area whose views are shown or hidden for each SleepPhase, and a bottom-sheet
 * market that hosts a React component. Phase data comes from the SleepTimerService held by
 * SleepActivity, and SleepServiceListener turns bind and phase-change callbacks into calls to
 * updateViews and the smaller update helpers. User gestures (the begin button, hold-to-end, wake
 * and snooze) call back into the same service. The service listener, the time-tick receiver,
 * EventBus and the child-fragment callbacks are registered in onStart and removed in onStop, so
 * updates arrive only while the fragment is started. Guide labels are inflated on first use and
 * count as showing while they carry an attached animator, and preferences record which guides the
 * user has already seen.
 */
package io.moreless.tide2.fragment.sleep

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.DataSetObserver
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import com.facebook.react.ReactApplication
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.hudl.oss.react.fragment.ReactFragment
import io.moreless.tide.session.SleepRequest
import io.moreless.tide.session.SleepPhase
import io.moreless.tide2.R
import io.moreless.tide2.activity.ServiceActivity
import io.moreless.tide2.activity.SleepActivity
import io.moreless.tide2.activity.faq.OptimizationGuidesActivity
import io.moreless.tide2.adapter.BasePagerAdapter
import io.moreless.tide2.animation.AnimationPresets
import io.moreless.tide2.animation.SleepAnimations
import io.moreless.tide2.animation.property.GuideOffsetProperty
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.extension.ProgressBarProperties
import io.moreless.tide2.util.AnimatorCallbacks
import io.moreless.tide2.extension.animation.addCallbacks
import io.moreless.tide2.animation3.AnimatorExtKt
import io.moreless.tide2.extension.attachedAnimator
import io.moreless.tide2.util.dipToPx
import io.moreless.tide2.extension.forEachPageFragment
import io.moreless.tide2.util.formatHoursMinutes
import io.moreless.tide2.extension.fragmentAt
import io.moreless.tide2.extension.inflate
import io.moreless.tide2.extension.model.isValid
import io.moreless.tide2.extension.model.shouldShowReport
import io.moreless.tide2.extension.register
import io.moreless.tide2.extension.scrollToItemIfValid
import io.moreless.tide2.extension.setCurrentItemIfValid
import io.moreless.tide2.util.setItemVisible
import io.moreless.tide2.extension.setVisible
import io.moreless.tide2.extension.setVisibleAnimated
import io.moreless.tide2.util.greetingForTime
import io.moreless.tide2.util.WeakReferenceDelegate
import io.moreless.tide2.fragment.TideFragment
import io.moreless.tide2.fragment.dialog.ActionListDialogFragment
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.fragment.dialog.IgnoreBatteryOptimizationDialogFragment
import io.moreless.tide2.fragment.dialog.PanelDialogFragment
import io.moreless.tide2.fragment.dialog.SceneDownloadDialogFragment
import io.moreless.tide2.fragment.toolbar.ToolbarAlphaHost
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.model.SleepRecord
import io.moreless.tide2.event.SleepConfigChangeEvent
import io.moreless.tide2.event.SleepSceneChangeEvent
import io.moreless.tide2.wakeup.SleepWakeTask
import io.moreless.tide2.react.module.NavigationModule
import io.moreless.tide2.service.SleepTimerService
import io.moreless.tide2.init.AmPmTextWatcher
import io.moreless.tide2.util.HoldTouchHelper
import io.moreless.tide2.init.MarketSheetCallback as SheetSlideCallback
import io.moreless.tide2.view.BezierCircleView
import io.moreless.tide2.view.behavior.BottomMarketBehavior
import kotlinx.android.synthetic.main.fragment_sleep_timer.*
import kotlinx.android.synthetic.main.layout_interactive_guide_sleep_sound.*
import kotlinx.android.synthetic.main.layout_interactive_guide_sleep_start.*
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Acts as the host for guide-dialog dismissal, wake-task callbacks, toolbar alpha and React
 * navigation dismissal, and routes each callback to the market sheet, the wake-task container or
 * the sleep service.
 */
class SleepFragment : TideFragment(), GuidePagesDialogFragment.Listener, WakeTaskCallback, ToolbarAlphaHost,
        NavigationModule.DismissCallback {
    /**
     * Uses the synthetic view accessor, so it depends on the fragment's view having been created.
     */
    override fun getToolbar(): Toolbar = sleepToolbar

    /**
     * Passes this fragment as the host to the shared helper, which works on the toolbar returned
     * by getToolbar.
     */
    override fun setToolbarAlpha(alpha: Float) = ToolbarAlphaHost.ToolbarAlphaHelper.setToolbarAlpha(this, alpha)

    /**
     * Read from marketContent's CoordinatorLayout params in onViewCreated. The market helpers
     * (expand, collapse, isMarketExpanded) need that step to have run first.
     */
    private lateinit var marketBehavior: BottomMarketBehavior

    /**
     * Each watcher is built around the AM/PM label beside one clock and is added to that clock as
     * a text-change listener in onActivityCreated.
     */
    private lateinit var sleepClockAmPmUpdater: AmPmTextWatcher
    private lateinit var alarmClockAmPmUpdater: AmPmTextWatcher

    /**
     * Holds the running toolbar enter or exit animator, so a new one can cancel it first, and
     * updateToolbarIcon leaves the icon alone while it runs.
     */
    private var toolbarAnimator: Animator? = null
    /**
     * Holds the begin-button pulse. It is cancelled in onStop, when a new pulse starts, and by the
     * begin button's enter and exit visibility animators.
     */
    private var indicatorAnimator: Animator? = null

    /**
     * Added to SleepActivity in onStart and removed in onStop, so phase callbacks only reach the
     * fragment while it is started.
     */
    private var serviceListener = SleepServiceListener()
    /**
     * Registered for ACTION_TIME_TICK only between onStart and onStop, which gives a once-a-minute
     * refresh while the screen is started.
     */
    private val timeTickReceiver = TimeTickReceiver()

    /**
     * One object acts as the adapter's DataSetObserver and as the pager's page-change and
     * adapter-change listener.
     */
    private var pagerChangeListener = PagerChangeListener()

    /**
     * Registered recursively on childFragmentManager, so it also sees fragments nested inside
     * child fragments.
     */
    private var fragmentCallback = FragmentLifecycleCallback()

    /**
     * Null when the host is not a SleepActivity or its service is null. Each use in this class
     * skips its work in that case.
     */
    val sleepService: SleepTimerService?
        get() = (activity as? SleepActivity)?.service

    /**
     * Wires the pager, the toolbar, the clocks and the market sheet. Only on first creation does
     * it choose the starting mode and show the market and the intro guide.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val context = this.context!!

        // Setting the adapter fires onAdapterChanged on PagerChangeListener, which was added
        // earlier in onViewCreated. That call fills the mode indicator and sets the begin icon.
        // The observer covers later notifyDataSetChanged calls.
        val adapter = SleepModePagerAdapter(context, childFragmentManager)
        adapter.registerDataSetObserver(pagerChangeListener)

        sleepModePager.adapter = adapter
        sleepToolbar.inflateMenu(R.menu.menu_sleep_timer)
        sleepToolbar.setNavigationOnClickListener {
            // Uses always=false and dismiss=true. When handleBack consumes nothing (market
            // collapsed and the service missing or IDLE), the activity finishes with its
            // transition.
            if (!handleBack(always = false, dismiss = true)) {
                (activity as ServiceActivity<*>).finishWithTransition()
            }
        }

        sleepClockAmPmUpdater = AmPmTextWatcher(sleepClockAmPm)
        alarmClockAmPmUpdater = AmPmTextWatcher(alarmClockAmPm)

        sleepClock.addTextChangedListener(sleepClockAmPmUpdater)
        alarmClock.addTextChangedListener(alarmClockAmPmUpdater)

        bindClickListeners()

        // Both get the same 24dp elevation so they draw above siblings with lower elevation.
        ViewCompat.setElevation(marketCoordinatorLayout, resources.dipToPx(24f))
        ViewCompat.setElevation(snackBarContainer, resources.dipToPx(24f))
        if (Build.VERSION.SDK_INT >= 21) {
            // Keep the elevation but draw no shadow
            marketCoordinatorLayout.outlineProvider = null
            snackBarContainer.outlineProvider = null
        }

        // The imported init alias and the inner MarketSheetCallback share a name. The alias
        // instance becomes the sheet callback and takes the inner one through addCallback.
        val animator = SheetSlideCallback(this)

        animator.addCallback(MarketSheetCallback())

        // Not hideable, so dragging can only move the sheet between collapsed and expanded and
        // never hides it.
        marketBehavior.isHideable = false
        marketBehavior.setBottomSheetCallback(animator)
        // An offset of 0 is the collapsed position in BottomSheetBehavior terms, so the first
        // appearance matches a collapsed sheet before any slide event arrives.
        animator.applySlideOffset(0f)

        // Restored instances get their pager position and child fragments back from saved state,
        // so the initial choices below run only on first creation.
        if (savedInstanceState == null) {
            // A mode passed in the arguments wins over the last mode that onStop saved. indexOf
            // returns -1 for an unknown mode, and that value is passed on as it is.
            val mode = arguments?.let { TideBundleKt.getSleepType(it) }
            if (mode != null) {
                sleepModePager.setCurrentItemIfValid(adapter.indexOf(mode))
            } else {
                val lastMode: String = preferences[AppPreferences.StatePreferences.INSTANCE.lastSelectedSleepMode]
                sleepModePager.setCurrentItemIfValid(adapter.indexOf(lastMode))
            }

            // Adds the React market fragment only if none is present yet.
            showMarketFragment()
            showGuide()
        }
        // In debug mode, a long press on the drag indicator opens the React Native developer
        // options dialog.
        if (preferences[AppPreferences.INSTANCE.debugMode]) {
            marketDragIndicator.setOnLongClickListener {
                (context.applicationContext as? ReactApplication)
                        ?.reactNativeHost
                        ?.reactInstanceManager
                        ?.showDevOptionsDialog()
                true
            }
        }
        // Runs on every creation, restores included, unlike showGuide. Its own preference check
        // decides whether anything is shown.
        showStartGuide()
    }

    /**
     * When any child is attached into wakeTaskContainer, the sleep timer layout is hidden, with
     * View.INVISIBLE passed as the hidden visibility.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment.id) {
            R.id.wakeTaskContainer -> {
                sleepTimerLayout?.setVisibleAnimated(false, visibilityAnimator, View.INVISIBLE)
            }
        }
    }

    /**
     * Called from FragmentLifecycleCallback.onFragmentDetached for direct children only. It shows
     * the timer layout again and removes whatever is still in the wake-task container.
     */
    fun onDetachFragment(childFragment: Fragment) {
        when (childFragment.id) {
            R.id.wakeTaskContainer -> {
                sleepTimerLayout?.setVisibleAnimated(true, visibilityAnimator, View.INVISIBLE)

                removeWakeTask()
            }
        }
    }

    /**
     * Only when the activity is finishing is the React market fragment removed, synchronously
     * through commitNow and before the superclass call. A destroy caused by a configuration change
     * leaves it in place to be restored.
     */
    override fun onDestroy() {
        if (activity?.isFinishing == true) {
            childFragmentManager.findFragmentById(co.springtech.mindmate.R.id.marketFragment)?.let {
                childFragmentManager.beginTransaction().remove(it).commitNow()
            }
        }
        super.onDestroy()
    }

    /**
     * Registration order here is undone in roughly reverse order by onStop.
     */
    override fun onStart() {
        super.onStart()
        (activity as? SleepActivity)?.addStateListener(serviceListener)

        context?.registerReceiver(timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        childFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallback, true)

        // The two @Subscribe handlers only receive events between this call and the unregister in
        // onStop.
        EventBus.getDefault().register(this)

        startBeginButtonAnimation()
    }

    /**
     * Unregisters everything onStart added, cancels the visibility, toolbar and pulse animators,
     * then saves the selected mode.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        childFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallback)
        context?.unregisterReceiver(timeTickReceiver)
        (activity as? SleepActivity)?.removeStateListener(serviceListener)
        visibilityAnimator.cancelAll()

        toolbarAnimator?.cancel()
        indicatorAnimator?.cancel()

        // Remember the selected mode unless the caller chose one
        if (arguments?.let { TideBundleKt.getSleepType(it) } == null) {
            // Example: with no mode argument and the nap page (index 1) showing, "nap" is saved,
            // and the next launch gets index 1 back through indexOf("nap").
            val adapter = sleepModePager.adapter as SleepModePagerAdapter
            val mode = adapter.getPage(sleepModePager.currentItem).mode
            preferences[AppPreferences.StatePreferences.INSTANCE.lastSelectedSleepMode] = mode
        }
        super.onStop()
    }

    /**
     * Pausing ends the visibility animations with endAll, while onStop cancels them with
     * cancelAll.
     */
    override fun onPause() {
        visibilityAnimator.endAll()
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sleep_timer, container, false)
    }

    /**
     * The cast expects marketContent's layout params to carry a BottomMarketBehavior. Any other
     * behavior, or none, makes the cast throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = marketContent.layoutParams as CoordinatorLayout.LayoutParams
        marketBehavior = params.behavior as BottomMarketBehavior

        // These listeners are added before onActivityCreated sets the adapter, so the first
        // adapter-change callback is received.
        sleepModePager.addOnPageChangeListener(pagerChangeListener)
        sleepModePager.addOnAdapterChangeListener(pagerChangeListener)
        sleepBezier.addLayer(BezierCircleView.BezierCircleAttr(2f, -1, 1f))
        sleepBezier.addLayer(BezierCircleView.BezierCircleAttr(2f, -1, 1f))

        // Registers the views that updateViews and the hold listener toggle. The guide labels are
        // registered later, when they are inflated.
        visibilityAnimator.run {
            register(sleepTimerLayout)
            register(sleepModeIndicator)
            register(sleepClockContainer)
            register(sleepBezier)
            register(sleepEndProgress)
            register(sleepEnd)
            register(sleepWake)
            register(sleepSnooze)
            register(sleepBegin)
            register(sleepSceneName)
            register(alarmClock)
            register(alarmClockAmPm)
            register(alarmGreeting)
            register(alarmDescription)

            register(marketCoordinatorLayout)
            register(marketDragIndicator)

            setAnimator(sleepModeIndicator, View.VISIBLE, SleepAnimations.modeIndicatorEnter(), true, 1)
            // The enter animator cancels the pulse when it starts and restarts it when it ends, so
            // the two animations never drive the begin button at the same time.
            setAnimator(sleepBegin, View.VISIBLE, SleepAnimations.beginButtonEnter().apply {
                addListener(AnimatorCallbacks(
                        endAction = { startBeginButtonAnimation() },
                        startAction = { cancelBeginButtonAnimation() }))
            }, true, 1)

            setAnimator(sleepClockContainer, View.VISIBLE, SleepAnimations.clockContainerEnter(), true, 2)
            arrayOf<View>(alarmDescription, sleepEnd).forEach {
                setAnimator(it, View.VISIBLE, SleepAnimations.sleepInfoEnter(), true, 2)
            }
            // The exit animator only cancels the pulse. The pulse comes back through the return
            // animator or the next onStart.
            setAnimator(sleepBegin, View.GONE, SleepAnimations.beginButtonExit().apply {
                addListener(AnimatorCallbacks(startAction = { cancelBeginButtonAnimation() }))
            }, false, 2)
            setAnimator(sleepModeIndicator, View.GONE, AnimationPresets.createFadeOut(500L), false, 2)

            // The return animator restarts the pulse once the button is back.
            setAnimator(sleepBegin, View.VISIBLE, SleepAnimations.beginButtonReturn().apply {
                addListener(AnimatorCallbacks(endAction = { startBeginButtonAnimation() }))
            }, true, 3)
            setAnimator(sleepClockContainer, View.INVISIBLE, SleepAnimations.clockContainerExit(), false, 3)
            setAnimator(sleepModeIndicator, View.VISIBLE, SleepAnimations.modeIndicatorReturn(), true, 3)
        }
    }

    override fun onDestroyView() {
        sleepModePager.removeOnPageChangeListener(pagerChangeListener)
        sleepModePager.removeOnAdapterChangeListener(pagerChangeListener)
        super.onDestroyView()
    }

    /**
     * Always uses dismiss=false. With always=true, an expanded market collapses directly instead
     * of passing back to the React fragment.
     */
    fun onBack(always: Boolean): Boolean {
        return handleBack(always, false)
    }

    /**
     * Also used as the toolbar's menu click listener. It returns true only for the debug and
     * settings items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.debug -> {
                // executeAfterFragmentResumed hands the fragment to the lambda as it, and the
                // lambda uses that reference for the child fragment manager.
                executeAfterFragmentResumed {
                    DebugMenuFragment().show(it.childFragmentManager, "sleep_debug_menu")
                }
                return true
            }
            R.id.optimization -> {
                startActivity(Intent(context, OptimizationGuidesActivity::class.java))
            }
            // Does nothing unless the current page is an AbstractShakeFragment. That page's title
            // is stored as the sleep type, and the anchor is the menu item's center on
            // sleepToolbar.
            R.id.settings -> {
                executeAfterFragmentResumed {
                    val fragment = it as SleepFragment
                    val modePager = it.sleepModePager
                    val modeFragment = modePager.fragmentAt(modePager.currentItem) as? AbstractShakeFragment
                            ?: return@executeAfterFragmentResumed
                    val panelFragment = SleepSettingsFragment2()
                    val args = Bundle()
                    TideBundleKt.setSleepType(args, modeFragment.title)
                    args.putParcelable("tide:dialog:panel:anchor",
                            PanelDialogFragment.menuItemCenter(sleepToolbar, item))
                    panelFragment.arguments = args
                    panelFragment.show(fragment.childFragmentManager, "sleep_settings_panel")
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns false when no view exists. Otherwise it switches dragging of the market sheet on or
     * off and reports success.
     */
    override fun setInteractiveDismissEnabled(enabled: Boolean): Boolean {
        if (view == null) return false
        marketBehavior.setDraggable(enabled)
        return true
    }

    /**
     * Consumes the dismiss only while the market sheet is expanded, and does so by collapsing it.
     */
    override fun dismiss(): Boolean {
        if (view == null || !isMarketExpanded()) {
            return false
        }
        collapseMarket()
        return true
    }

    /**
     * Once this flag is set, showGuide returns early on later creations.
     */
    override fun onGuidePagesDismissed(f: GuidePagesDialogFragment) {
        preferences[AppPreferences.StatePreferences.INSTANCE.sleepGuideShown] = true
    }

    /**
     * Removes the task fragment after resume, shows the timer layout again, then stops the service
     * through finishSleep.
     */
    override fun onWakeTaskFinished(): Boolean {
        executeAfterFragmentResumed { fragment ->
            val fm = fragment.childFragmentManager
            val wakeTask = fm.findFragmentById(R.id.wakeTaskContainer) ?: return@executeAfterFragmentResumed
            fm.beginTransaction().remove(wakeTask).commit()
        }
        sleepTimerLayout?.setVisibleAnimated(true, visibilityAnimator, View.INVISIBLE)

        finishSleep()
        return true
    }

    /**
     * Same cleanup as a finished task, but the service keeps running.
     */
    override fun onWakeTaskCancelled(): Boolean {
        executeAfterFragmentResumed { fragment ->
            val fm = fragment.childFragmentManager
            val wakeTask = fm.findFragmentById(R.id.wakeTaskContainer) ?: return@executeAfterFragmentResumed
            fm.beginTransaction().remove(wakeTask).commit()
        }
        sleepTimerLayout?.setVisibleAnimated(true, visibilityAnimator, View.INVISIBLE)
        return true
    }

    /**
     * Received only between onStart and onStop, and reloads the scene name from the database.
     */
    @Subscribe
    fun onSleepSceneChangeEvent(event: SleepSceneChangeEvent) {
        updateSceneName(event.sceneId)
    }

    /**
     * Passes the current phase as both new and old phase, so views are refreshed without a phase
     * transition.
     */
    @Subscribe
    fun onSleepConfigChangeEvent(event: SleepConfigChangeEvent) {
        sleepService?.let { service ->
            val state = service.state
            updateViews(true, state, state)
        }
    }

    /**
     * Returns without doing anything when there is no service or current request.
     */
    override fun startWakeTask(args: Bundle?) {
        val sleepService = sleepService ?: return
        val plan = sleepService.currentRequest ?: return
        val task: SleepWakeTask = preferences[AppPreferences.SleepPreferences.INSTANCE.wakeTask]
        // A wake task runs only for "sleep" requests that have a task configured. Any other
        // request, nap included, goes straight to finishSleep.
        if (plan.type == "sleep" && task.hasTask) {
            // If createFragment yields null, no fragment is added and finishSleep is not called
            // either. Otherwise one transaction removes the prepare fragment and places the task,
            // and onAttachFragment then hides the timer.
            task.createFragment(args)?.let {
                val fragment = childFragmentManager.findFragmentById(R.id.wakePrepareContainer)
                childFragmentManager.beginTransaction().apply {
                    if (fragment != null) {
                        remove(fragment)
                    }
                    replace(R.id.wakeTaskContainer, it)
                }.commit()
            }
        } else {
            finishSleep()
        }
    }

    /**
     * Result: an expanded market returns true (React back handling, or a collapse when always is
     * set). With a service, IDLE returns false, ALARM returns true with no action, and any other
     * phase shows a snackbar offering to end sleep and returns true. Without a service it returns
     * false.
     */
    private fun handleBack(always: Boolean, dismiss: Boolean): Boolean {
        if (isMarketExpanded()) {
            val fragment = childFragmentManager.findFragmentById(co.springtech.mindmate.R.id.marketFragment)
            if (!always && fragment is ReactFragment) {
                fragment.onBackPressed()
            } else {
                collapseMarket()
            }
            return true
        }
        // Example: pressing the toolbar back arrow during SLEEP shows the snackbar instead of
        // closing the activity.
        sleepService?.let { service ->
            if (service.state == SleepPhase.IDLE) {
                return false
            } else if (service.state == SleepPhase.ALARM) {
                return true
            }
            Snackbar.make(snackBarContainer,
                    R.string.message_snack_sleep_ongoing, Snackbar.LENGTH_LONG).apply {
                setAction(R.string.action_snack_end_sleep) { endSleep() }
                show()
            }
            return true
        }
        return false
    }

    /**
     * Attaches all click and hold handlers. Called once from onActivityCreated.
     */
    private fun bindClickListeners() {
        sleepBegin.setOnClickListener {
            val fragment = sleepModePager.fragmentAt(sleepModePager.currentItem) as? AbstractShakeFragment
            fragment?.let {
                // Nothing starts when the page has no target time, because return@let leaves only
                // the lambda.
                val time = it.getTargetTime()?.timeInMillis ?: return@let
                startSleep(time, it.title)
            }
        }
        // Each button gets its own EndHoldListener, so the reset state of one listener never
        // blocks the other.
        HoldTouchHelper.attach(sleepEnd, 1500L, true, EndHoldListener())
        HoldTouchHelper.attach(sleepWake, 1500L, true, EndHoldListener())
        sleepWake.setOnClickListener { startWakeTask(null) }
        sleepSnooze.setOnClickListener { snooze() }
        // Both the sheet content and the clicker expand only a collapsed sheet. Clicks on an
        // expanded sheet do nothing here.
        marketContent.setOnClickListener {
            if (!isMarketExpanded()) {
                expandMarket()
            }
        }
        marketClicker.setOnClickListener {
            if (!isMarketExpanded()) {
                expandMarket()
            }
        }
        sleepToolbar.setOnMenuItemClickListener(this::onOptionsItemSelected)
    }

    private fun advanceState() {
        sleepService?.nextState()
    }

    /**
     * Hiding the guide counts as a user gesture, so the start guide is never shown again. prepare
     * is called on the service before startSleep.
     */
    private fun startSleep(triggerAt: Long, mode: String) {
        hideStartGuide(true)
        sleepService?.let { service ->
            service.prepare()
            service.startSleep(triggerAt, mode)
        }
    }

    /**
     * Returns early without a view or a service. It then sets the visibility of every
     * phase-dependent view and passes the transition code from AnimationPresets to each call.
     */
    private fun updateViews(anim: Boolean, state: SleepPhase, oldState: SleepPhase) {
        val view = view ?: return
        val service = sleepService ?: return
        // Animation is enabled when requested or once the view has a width. Example:
        // onStateChanged2 passes false, yet a laid-out view (width 1080) still animates, while a
        // view that has not been measured yet (width 0) is set directly.
        visibilityAnimator.setEnabled(anim || view.width != 0)
        val transition = AnimationPresets.getTransitionCode(state, oldState)
        val market = isMarketAvailable(state)
        // The mode pager is enabled only in IDLE, so the mode cannot be swiped once sleep has
        // begun.
        sleepModePager.isEnabled = state == SleepPhase.IDLE
        sleepModeIndicator.setVisibleAnimated(state == SleepPhase.IDLE, visibilityAnimator,
                transition = transition)
        marketCoordinatorLayout.setVisibleAnimated(market, visibilityAnimator,
                transition = transition)
        sleepClockContainer.setVisibleAnimated(state != SleepPhase.IDLE, visibilityAnimator,
                View.INVISIBLE, transition)
        sleepBezier.setVisibleAnimated(state in SleepActivity.sleepStates, visibilityAnimator,
                transition = transition)
        alarmDescription.setVisibleAnimated(state in SleepActivity.sleepStates, visibilityAnimator,
                transition = transition)
        sleepSceneName.setVisibleAnimated(service.isSceneNameVisible, visibilityAnimator,
                transition = transition)
        sleepBegin.setVisibleAnimated(state == SleepPhase.IDLE, visibilityAnimator,
                transition = transition)
        sleepEnd.setVisibleAnimated(state in SleepActivity.sleepStates, visibilityAnimator,
                transition = transition)
        val wake = state in SleepActivity.wakeStates
        sleepWake.setVisibleAnimated(wake, visibilityAnimator, transition = transition)
        sleepSnooze.setVisibleAnimated(wake, visibilityAnimator, transition = transition)
        alarmGreeting.setVisibleAnimated(wake, visibilityAnimator, transition = transition)
        alarmClock.setVisibleAnimated(wake, visibilityAnimator, transition = transition)
        alarmClockAmPm.setVisibleAnimated(wake, visibilityAnimator, transition = transition)
        sleepClock.setVisibleAnimated(!wake, visibilityAnimator, transition = transition)
        sleepClockAmPm.setVisibleAnimated(!wake, visibilityAnimator, transition = transition)

        // Pages receive both phases so they can show times for the transition.
        sleepModePager.forEachPageFragment { page ->
            (page as? AbstractShakeFragment)?.showSleepTimes(state, oldState)
        }
        // The sound guide appears when the phase enters START or SLEEP from a phase without a
        // market. Leaving those phases hides it without recording anything.
        if (!isMarketAvailable(oldState) && market) {
            showSoundGuide()
        }
        if (!market) {
            hideSoundGuide(false)
        }
    }

    private fun snooze() {
        sleepService?.snooze()
    }

    /**
     * Does nothing when the view is gone, unlike endSleep, which stops the service regardless.
     */
    private fun finishSleep() {
        view ?: return
        sleepService?.stop()
    }

    /**
     * Builds the wake-up label from the service config and the alarm request, and clears the text
     * when there is no request.
     */
    private fun updateAlarmDescription() {
        view ?: return
        val service = sleepService ?: return
        val request = service.alarmRequest
        if (request != null) {
            alarmDescription.text = SleepActivity.getWakeUpTimeLabel(context!!, service.config,
                    request.type, request.alarmTime)
        } else {
            alarmDescription.text = null
        }
    }

    /**
     * Shows the configured wake task's label for "sleep" requests and the label of
     * SleepWakeTask.NONE for others. It leaves the text unchanged when there is no service or
     * request.
     */
    private fun updateWakeButton() {
        sleepService?.let { service ->
            service.currentRequest?.let { currentPlan ->
                sleepWake.text = (
                        if (currentPlan.type == "sleep")
                            preferences[AppPreferences.SleepPreferences.INSTANCE.wakeTask]
                        else SleepWakeTask.NONE).getActionLabel(context!!)
            }
        }
    }

    /**
     * The removal is deferred through executeAfterFragmentResumed. If the container is empty by
     * then, nothing is committed.
     */
    private fun removeWakeTask() {
        executeAfterFragmentResumed { fragment ->
            val fm = fragment.childFragmentManager
            val wakeTask = fm.findFragmentById(R.id.wakeTaskContainer) ?: return@executeAfterFragmentResumed
            fm.beginTransaction().remove(wakeTask).commit()
        }
    }

    /**
     * Rebuilds one TextView per adapter page, in page order, with a dark theme overlay. Each item
     * is then widened to the widest one.
     */
    private fun populateModeIndicator() {
        sleepModeIndicator.removeAllViews()

        val adapter = sleepModePager.adapter as SleepModePagerAdapter

        val inflater = LayoutInflater.from(ContextThemeWrapper(context, R.style.ThemeOverlay_AppCompat_Dark))
        // The child index equals the page index because items are added in page order.
        val modeClick = View.OnClickListener { v ->
            sleepModePager.scrollToItemIfValid(sleepModeIndicator.indexOfChild(v), true)
        }
        // Example: labels measuring 80px and 120px both get a minimum width of 120px, so they take
        // the same space.
        var maxWidth = 0
        for (i in 0 until adapter.count) {
            val item = inflater.inflate(R.layout.layout_item_sleep_mode, sleepModeIndicator, false) as TextView
            item.text = adapter.getPageTitle(i)
            item.setOnClickListener(modeClick)

            sleepModeIndicator.addView(item)

            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)

            maxWidth = Math.max(maxWidth, item.measuredWidth)
        }

        for (i in 0 until sleepModeIndicator.childCount) {
            val child = sleepModeIndicator.getChildAt(i)
            child.minimumWidth = maxWidth
        }
    }

    /**
     * Skipped when the fragment is not added. Otherwise it replaces any running pulse with a new
     * one on sleepBegin.
     */
    private fun startBeginButtonAnimation() {
        if (!isAdded) {
            return
        }
        indicatorAnimator?.cancel()
        val animator = SleepAnimations.beginButtonPulse()
        animator.target = sleepBegin
        animator.start()
        indicatorAnimator = animator
    }

    private fun cancelBeginButtonAnimation() {
        indicatorAnimator?.cancel()
    }

    /**
     * A null id or a missing view keeps the current text. Otherwise the scene loads asynchronously
     * and the result is applied only if the fragment still has a view.
     */
    private fun updateSceneName(sceneId: String?) {
        if (sceneId == null || view == null) return

        // Held weakly so the pending database callback does not keep the fragment alive.
        val weakThis by WeakReferenceDelegate(this)
        TideDatabase.getInstance(context!!).userDao.loadScene(sceneId) successUi { scene ->
            weakThis?.takeIf { it.view != null }?.sleepSceneName?.text = scene?.name?.resolveLabel(weakThis?.context)
        }
    }

    /**
     * Leaves the icon alone while a toolbar animator is running or when there is no service.
     * Outside IDLE the navigation icon is removed, and in IDLE the close icon is shown.
     */
    private fun updateToolbarIcon() {
        view ?: return
        val service = sleepService
        if (service != null) {
            val state = service.state
            if (toolbarAnimator?.isRunning == true) {
                return
            }
            if (state != SleepPhase.IDLE) {
                sleepToolbar.navigationIcon = null
            } else {
                sleepToolbar.setNavigationIcon(R.drawable.ic_action_toolbar_close)
            }
        }
    }

    /**
     * Cancels any running toolbar animator before starting the exit, and updateToolbarIcon waits
     * while it runs.
     */
    private fun hideToolbar() {
        toolbarAnimator?.cancel()
        val animator = SleepAnimations.toolbarExit()
        animator.setTarget(sleepToolbar)
        animator.start()
        toolbarAnimator = animator
    }

    private fun showToolbar() {
        toolbarAnimator?.cancel()
        val animator = SleepAnimations.toolbarEnter()
        animator.setTarget(sleepToolbar)
        animator.start()
        toolbarAnimator = animator
    }

    /**
     * The debug item follows the debugMode preference. The optimization item disappears once the
     * battery-optimization hint has been shown.
     */
    private fun updateMenu() {
        view ?: return

        val menu = sleepToolbar.menu
        menu.setItemVisible(R.id.debug, preferences[AppPreferences.INSTANCE.debugMode])
        menu.setItemVisible(R.id.optimization, !preferences[AppPreferences.StatePreferences.INSTANCE.batteryOptimizationHintShown])
    }

    /**
     * Uses the current time and is also refreshed every minute by TimeTickReceiver.
     */
    private fun updateGreeting() {
        view ?: return

        alarmGreeting.text = Calendar.getInstance().greetingForTime(context!!)
    }

    /**
     * Adds a ReactFragment running the "SleepMarket" component only when the container is empty,
     * so restored instances keep theirs.
     */
    private fun showMarketFragment() {
        if (childFragmentManager.findFragmentById(co.springtech.mindmate.R.id.marketFragment) == null) {
            val transaction = childFragmentManager.beginTransaction()
            val props = Bundle()
            props.putBoolean("presented", false)
            // commitAllowingStateLoss lets this run even if state has already been saved, at the
            // cost of the transaction being lost on restore.
            transaction.replace(co.springtech.mindmate.R.id.marketFragment,
                    ReactFragment().apply {
                        arguments = Bundle().apply {
                            putString("arg_component_name", "SleepMarket")
                            putBundle("arg_launch_options", props)
                        }
                    })
                    .commitAllowingStateLoss()
        }
    }

    private fun expandMarket() {
        marketBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    private fun collapseMarket() {
        marketBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun isMarketExpanded(): Boolean {
        return marketBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Shows the two-page intro guide until onGuidePagesDismissed records it as shown. This
     * fragment is set as the target so it receives that callback.
     */
    private fun showGuide() {
        val context = requireContext()
        val guideShown: Boolean = preferences[AppPreferences.StatePreferences.INSTANCE.sleepGuideShown]
        if (guideShown) {
            return
        }
        val page1 = GuidePage(GuidePage.GuideImage.Factory.loadImage(context, R.drawable.bg_guide_sleep_1),
                getString(R.string.guide_title_sleep_1),
                getString(R.string.guide_summary_sleep_1),
                GuidePage.Factory.createSecondary(context, getString(R.string.label_mode_guide_continue)))
        val page2 = GuidePage(GuidePage.GuideImage.Factory.loadImage(context, R.drawable.bg_guide_sleep_2),
                getString(R.string.guide_title_sleep_2),
                getString(R.string.guide_summary_sleep_2),
                GuidePage.Factory.createHighlighted(context, getString(R.string.label_mode_guide_done)))
        // Shown on this fragment's own fragmentManager rather than on its child manager.
        GuidePagesDialogFragment.newInstance(context, arrayOf(page1, page2), true).also {
            it.setTargetFragment(this, 0)
            it.show(fragmentManager, "guide_pages")
        }
    }

    /**
     * Skipped for good once sleepHasStarted is set. The label is inflated into sleepTimerLayout on
     * first use and registered with the visibility animator.
     */
    private fun showStartGuide() {
        val startGuideShown: Boolean = preferences[AppPreferences.StatePreferences.INSTANCE.sleepHasStarted]
        if (startGuideShown) {
            return
        }
        if (sleepStartGuideLabel == null) {
            sleepTimerLayout?.inflate(R.layout.layout_interactive_guide_sleep_start)
            visibilityAnimator.register(sleepStartGuideLabel)
        }
        // A 500ms animator with no target acts as a delay. On end it shows the label only if the
        // service is IDLE and the label still has an attached animator.
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 500
        animator.addCallbacks(
                onEnd = {
                    sleepService?.let {
                        if (it.state == SleepPhase.IDLE) {
                            if (sleepStartGuideLabel?.attachedAnimator != null) {
                                sleepStartGuideLabel?.setVisibleAnimated(true, visibilityAnimator)
                            }
                        }
                    }
                },
                onCancel = {
                    sleepStartGuideLabel?.setVisibleAnimated(false, visibilityAnimator)
                })
        sleepStartGuideLabel?.attachedAnimator = animator
        animator.start()
    }

    /**
     * Does nothing when the label was never inflated or has no attached animator, which makes a
     * repeated call harmless.
     */
    private fun hideStartGuide(userGesture: Boolean) {
        val label = sleepStartGuideLabel ?: return
        val animator = label.attachedAnimator ?: return
        // Clearing the attachment before cancel matters because Animator also delivers end after a
        // cancel. The onEnd check then finds no attached animator and does not reveal the label.
        label.attachedAnimator = null
        animator.cancel()
        label.setVisibleAnimated(false, visibilityAnimator)

        // Only a user gesture, such as starting sleep, records that the start guide has done its
        // job.
        if (userGesture) {
            preferences[AppPreferences.StatePreferences.INSTANCE.sleepHasStarted] = true
        }
    }

    /**
     * Needs a service with sound enabled. The label is inflated and registered on first use, and
     * the text depends on whether the market was ever opened.
     */
    private fun showSoundGuide() {
        val service = sleepService ?: return
        if (!service.config.soundEnabled) {
            return
        }
        if (sleepSoundGuideLabel == null) {
            sleepTimerLayout?.inflate(R.layout.layout_interactive_guide_sleep_sound)
            visibilityAnimator.register(sleepSoundGuideLabel)
        }
        val stopMillis = service.config.soundDuration
        // Once the guide was seen, show the stop time and hide the label by itself
        val autoHide: Boolean

        // Opening the market once switches the label from a prompt to open it to a hint about when
        // sound stops.
        val soundGuideShown: Boolean = preferences[AppPreferences.StatePreferences.INSTANCE.sleepMarketOpened]
        if (soundGuideShown) {
            // 0 and -1 select the intelligent and infinite hints. Any other value is a duration,
            // for example 1800000ms formatted as hours and minutes.
            when (stopMillis) {
                0L -> sleepSoundGuideLabelContent.setText(R.string.label_sleep_sound_hint_stop_intelligent)
                -1L -> sleepSoundGuideLabelContent.setText(R.string.label_sleep_sound_hint_stop_infinite)
                else -> sleepSoundGuideLabelContent.text = getString(R.string.label_sleep_sound_hint_stop_duration,
                        TimeUnit.MILLISECONDS.formatHoursMinutes(resources, stopMillis))
            }
            sleepSoundGuideLabelContent.setOnClickListener(null)
            autoHide = true
        } else {
            sleepSoundGuideLabelContent.setText(R.string.label_guide_sleep_open_market)
            sleepSoundGuideLabelContent.setOnClickListener { expandMarket() }
            autoHide = false
        }

        // An attached animator means the guide is already showing or about to show, so the fade is
        // not restarted.
        val soundLabel = sleepSoundGuideLabel ?: return
        if (soundLabel.attachedAnimator != null) {
            return
        }
        // The delay is 3000ms for the auto-hiding hint and 1000ms for the prompt, followed by a
        // 500ms decelerating fade and slide.
        val set = AnimatorSet()
        set.startDelay = if (autoHide) 3000L else 1000L
        set.duration = 500
        set.interpolator = DecelerateInterpolator()
        // The animators start with no target. set.setTarget below assigns the label to them, and
        // the offset runs from 48 to 1.
        set.playTogether(ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(null, GuideOffsetProperty, 48f, 1f))
        // A cancel hides the label and animates only if it has already become partly visible
        // (alpha > 0).
        set.addCallbacks(
                onCancel = {
                    sleepSoundGuideLabel?.let { labelView ->
                        labelView.setVisibleAnimated(false, visibilityAnimator, animate = labelView.alpha > 0)
                    }
                },
                onStart = {
                    sleepSoundGuideLabel?.let { labelView ->
                        if (labelView.attachedAnimator != null) {
                            // On start, the label becomes visible at zero alpha only if it is
                            // still attached, because a hide may have happened during the start
                            // delay.
                            labelView.alpha = 0f
                            labelView.setVisible(true)
                        }
                    }
                })
        // The attachment is set before start, so the onStart check passes for this run.
        set.setTarget(soundLabel)
        soundLabel.attachedAnimator = set
        set.start()
        if (autoHide) {
            // Example: with autoHide the delay is 3000ms, so the hide is posted for 8000ms, which
            // is five seconds after the fade begins. If the guide has already been hidden,
            // hideSoundGuide returns early.
            soundLabel.postDelayed({
                hideSoundGuide(false)
            }, 5000 + set.startDelay)
        }
    }

    /**
     * Mirrors hideStartGuide: it clears the attachment, cancels, hides, and records the flag only
     * for user gestures.
     */
    private fun hideSoundGuide(userGesture: Boolean) {
        val label = sleepSoundGuideLabel ?: return
        val animator = label.attachedAnimator ?: return
        label.attachedAnimator = null
        animator.cancel()
        label.setVisibleAnimated(false, visibilityAnimator)

        // The gesture here is the sheet leaving the collapsed state, so later guides show the
        // stop-time hint instead.
        if (userGesture) {
            preferences[AppPreferences.StatePreferences.INSTANCE.sleepMarketOpened] = true
        }
    }

    /**
     * Stops the service unconditionally. It is used by the snackbar action and on hold completion.
     */
    private fun endSleep() {
        sleepService?.stop()
    }

    /**
     * Two fixed pages in order, sleep then nap. Each page fragment is created by class name.
     */
    private class SleepModePagerAdapter(private val context: Context, fm: FragmentManager) : BasePagerAdapter(fm) {

        /**
         * The mode strings are the keys that indexOf, the saved lastSelectedSleepMode preference
         * and the sleep-type argument are compared with.
         */
        private val pages = arrayOf(
                Page("sleep", context.getString(R.string.label_sleep), R.drawable.ic_btn_genie_sleep, SleepSetupFragment::class.java),
                Page("nap", context.getString(R.string.label_nap), R.drawable.ic_btn_genie_nap, NapSetupFragment::class.java)
        )

        /**
         * Fragment.instantiate creates the fragment reflectively by class name, so each page class
         * needs a public no-argument constructor.
         */
        override fun getItem(position: Int): Fragment {
            return Fragment.instantiate(context, pages[position].fragment.name)
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pages[position].title
        }

        fun getPage(position: Int): Page {
            return pages[position]
        }

        /**
         * Linear scan over the pages that returns the first matching index, or -1 when no page
         * matches.
         */
        fun indexOf(mode: String): Int {
            for (i in pages.indices) {
                if (pages[i].mode == mode) {
                    return i
                }
            }
            return -1
        }

        /**
         * Holds the mode key, the indicator title, the begin-button icon and the page fragment
         * class.
         */
        data class Page(val mode: String, val title: CharSequence, val icon: Int, val fragment: Class<out Fragment>)
    }

    /**
     * Drives the hold-to-end gesture. The progress bar counts down while the hold lasts, animates
     * back to zero on release, and ends sleep when the hold completes.
     */
    private inner class EndHoldListener : HoldTouchHelper.Listener {
        private var resetAnimator: Animator? = null

        /**
         * Refuses a new hold while the reset animation runs, in a wake phase, or without a
         * service. An accepted hold shows the progress bar.
         */
        override fun onHoldStart(): Boolean {
            if (resetAnimator != null) {
                // Progress is still animating back to zero
                return false
            }
            sleepService?.let { service ->
                if (service.state !in SleepActivity.wakeStates) {
                    sleepEndProgress.setVisibleAnimated(true, visibilityAnimator)
                    return true
                }
            }
            return false
        }

        /**
         * Hides the bar and stops the service.
         */
        override fun onHoldComplete() {
            sleepEndProgress.setVisibleAnimated(false, visibilityAnimator)
            endSleep()
        }

        /**
         * Animates progress to 0 over 300ms. It stores itself in resetAnimator on start so new
         * holds are refused, and hides the bar on end only if it was not cancelled.
         */
        override fun onHoldCancel() {
            val progressBar = sleepEndProgress
            ObjectAnimator.ofInt(progressBar, ProgressBarProperties.Progress,
                    progressBar.progress, 0).apply {
                duration = 300
                interpolator = DecelerateInterpolator()
                // The end action uses the animator's first target, which is the progress bar, to
                // hide it.
                addListener(AnimatorCallbacks(
                        endAction = {
                            if (resetAnimator != null) {
                                resetAnimator = null
                                (AnimatorExtKt.firstTarget(it) as? View)?.setVisibleAnimated(false, visibilityAnimator)
                            }
                        },
                        cancelAction = { resetAnimator = null },
                        startAction = { resetAnimator = it }))
            }.start()
        }

        /**
         * Progress shrinks as the hold goes on. Example: duration 1500, elapsed 500 and max 100
         * give (1000 / 1500) * 100 = 66.
         */
        override fun onHoldProgress(elapsed: Long, duration: Long) {
            val progressBar = sleepEndProgress
            progressBar.progress = ((duration - elapsed).toFloat() / duration * progressBar.max).toInt()
        }
    }

    /**
     * Turns service events into view updates. It does a full refresh when the service binds and a
     * partial one on each phase change.
     */
    internal inner class SleepServiceListener : SleepActivity.SleepStateListener() {
        /**
         * On a playback error, loads the configured scene and offers SceneDownloadDialogFragment
         * for it once the fragment is resumed.
         */
        private val playerListener = object : Player.DefaultEventListener() {
            override fun onPlayerError(error: ExoPlaybackException) {
                val service = sleepService ?: return
                val sceneId = service.config.soundSceneId ?: return
                val weakFragment by WeakReferenceDelegate(this@SleepFragment)
                // The database read runs in a background task, and successUi brings the loaded
                // scene back to the main thread.
                task {
                    TideDatabase.getInstance(weakFragment!!.requireContext()).userDao.loadScene(sceneId).get()
                } successUi { loadedScene ->
                    weakFragment?.executeAfterFragmentResumed {
                        val context = this@SleepFragment.context!!
                        val args = Bundle()
                        TideBundleKt.setScene(args, loadedScene)
                        val dialog = Fragment.instantiate(context,
                                SceneDownloadDialogFragment::class.java.name, args) as DialogFragment
                        dialog.show(this@SleepFragment.fragmentManager, "scene_playback_failed")
                    }
                }
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
        }

        /**
         * Passes the current phase as both old and new, then fills every label, menu item and page
         * time, and starts listening for player errors.
         */
        override fun onServiceBound(service: SleepTimerService) {
            val state = service.state
            updateViews(true, state, state)
            updateAlarmDescription()
            updateSceneName(service.config.soundSceneId)
            updateMenu()
            updateToolbarIcon()
            updateGreeting()

            sleepModePager.forEachPageFragment { page ->
                (page as? AbstractShakeFragment)?.showSleepTimes(service.state, service.state)
            }

            // Paired with the removal in onServiceConnectionLost.
            service.addPlayerListener(playerListener)
        }

        /**
         * Calls the superclass first, then removes the player listener if a service is given.
         */
        override fun onServiceConnectionLost(service: SleepTimerService?) {
            super.onServiceConnectionLost(service)
            service?.removePlayerListener(playerListener)
        }

        /**
         * Refreshes labels on every phase change and rebuilds wake fragments only when the phase
         * allows it.
         */
        override fun onStateChanged2(state: SleepPhase, oldState: SleepPhase) {
            val service = sleepService ?: return
            // Entering IDLE from another phase is left to onSleepRecorded. That method applies the
            // IDLE views itself unless a report is shown.
            if (!(state == SleepPhase.IDLE && oldState != SleepPhase.IDLE)) {
                updateViews(false, state, oldState)
            }
            updateAlarmDescription()
            updateSceneName(service.config.soundSceneId)
            updateMenu()
            updateGreeting()
            // The icon is updated here only when neither phase is IDLE.
            if (state != SleepPhase.IDLE && oldState != SleepPhase.IDLE) {
                updateToolbarIcon()
            }
            // Example for the condition below: SLEEP to WAKE crosses into a wake phase, so the
            // update runs, while WAKE to ALARM does not cross and is skipped.
            removeWakeTask()
            // Posted, so it runs after removeWakeTask's transaction; not between WAKE and ALARM, which come
            // together (the second run would not yet see the first one's prepare screen and add another).
            if (state == oldState || isWakeState(state) != isWakeState(oldState)) executeAfterFragmentResumed(true, UpdateWakeFragments)
        }

        override fun onSleep(record: Boolean) {

        }

        /**
         * Does nothing without a context. A valid record that qualifies for a report hands off to
         * the activity's report and skips the IDLE view update and toolbar.
         */
        override fun onSleepRecorded(record: SleepRecord, oldState: SleepPhase) {
            val context = context ?: return
            if (record.isValid()) {
                if (record.shouldShowReport(context)) {
                    executeAfterFragmentResumed {
                        (it.activity as? SleepActivity)?.showSleepReport(record)
                    }
                    return
                }
            }

            // Applies the IDLE views with the previous phase as the old state, then shows the
            // toolbar.
            updateViews(false, SleepPhase.IDLE, oldState)
            showToolbar()
        }

        /**
         * Hides the toolbar, then shows the battery-optimization dialog unless the activity's
         * lockScreenGuideShown flag is already set.
         */
        override fun onIdle() {
            hideToolbar()

            val sleepActivity = activity as? SleepActivity ?: return
            // The flag is set right after the dialog is shown, so the check blocks any repeat
            // while it stays set.
            if (!sleepActivity.lockScreenGuideShown) {
                IgnoreBatteryOptimizationDialogFragment.helper.show(context!!, fragmentManager!!, snackBarContainer)
                sleepActivity.lockScreenGuideShown = true
            }
        }

        /**
         * A snooze or a new request can change the request type, so the wake button label is
         * rebuilt.
         */
        override fun onSnooze() {
            updateWakeButton()
        }

        override fun onRequest(request: SleepRequest) {
            updateWakeButton()
        }

    }

    /**
     * Keeps the mode indicator and the begin icon in step with the pager's position and adapter.
     */
    private inner class PagerChangeListener : DataSetObserver(), ViewPager.OnPageChangeListener,
            ViewPager.OnAdapterChangeListener {
        private val inactiveAlpha = 0.33f

        /**
         * Each label fades by its distance from the scroll offset. Example: halfway between pages
         * 0 and 1, both labels get 1 - 0.5 * 0.67 = 0.665. Settled on page 0, label 0 is at 1 and
         * label 1 is at 0.33.
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            val offset = position + positionOffset
            for (i in 0 until sleepModeIndicator.childCount) {
                val distance = Math.abs(offset - i).coerceIn(0f, 1f)
                sleepModeIndicator.getChildAt(i).alpha = 1 - distance * (1 - inactiveAlpha)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        /**
         * The begin button shows the icon of the selected mode.
         */
        override fun onPageSelected(position: Int) {
            val adapter = sleepModePager.adapter as SleepModePagerAdapter
            val modeInfo = adapter.getPage(position)
            sleepBegin.setImageResource(modeInfo.icon)
        }

        /**
         * A data change rebuilds the indicator and resets the icon for the current item.
         */
        override fun onChanged() {
            populateModeIndicator()
            val adapter = sleepModePager.adapter
            val modeInfo = (adapter as? SleepModePagerAdapter)?.getPage(sleepModePager.currentItem)
            if (modeInfo != null) {
                sleepBegin.setImageResource(modeInfo.icon)
            }
        }

        /**
         * Uses the new adapter passed to the callback rather than reading it from the pager.
         */
        override fun onAdapterChanged(viewPager: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
            populateModeIndicator()
            val modeInfo = (newAdapter as? SleepModePagerAdapter)
                    ?.getPage(viewPager.currentItem)
            if (modeInfo != null) {
                sleepBegin.setImageResource(modeInfo.icon)
            }
        }
    }

    /**
     * Runs once a minute while started, refreshing page times with the current phase and the
     * greeting.
     */
    internal inner class TimeTickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val service = sleepService ?: return
            sleepModePager.forEachPageFragment { page ->
                (page as? AbstractShakeFragment)?.showSleepTimes(service.state, service.state)
            }
            updateGreeting()
        }
    }

    /**
     * Keeps page times current for newly created page views and forwards child detaches to
     * onDetachFragment.
     */
    private inner class FragmentLifecycleCallback : FragmentManager.FragmentLifecycleCallbacks() {
        /**
         * A page view created later, for example after the pager recreates a page, gets the
         * current phase at once.
         */
        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
            sleepService?.let {
                val currentState = it.state
                when (f) {
                    is AbstractShakeFragment -> f.showSleepTimes(currentState, currentState)
                }
            }

        }

        /**
         * The registration is recursive, so this filters down to direct children before calling
         * onDetachFragment.
         */
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f.parentFragment == this@SleepFragment) {
                onDetachFragment(f)
            }
        }
    }

    /**
     * Any sheet state other than collapsed (dragging, settling or expanded) counts as the user
     * opening the market and hides the sound guide for good.
     */
    private inner class MarketSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState != BottomSheetBehavior.STATE_COLLAPSED) {
                hideSoundGuide(true)
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {

        }
    }

    /**
     * Shown on SleepFragment's child manager, so parentFragment is the SleepFragment that the cast
     * expects.
     */
    class DebugMenuFragment : ActionListDialogFragment() {
        override fun getActions(): List<ActionListDialogFragment.Action> {
            return listOf(
                    ActionListDialogFragment.Action("Next state") {
                        // Asks the service to move to its next phase through advanceState.
                        val parentFragment = parentFragment as SleepFragment
                        parentFragment.advanceState()
                    },
                    ActionListDialogFragment.Action("RN debug menu") {
                        (context?.applicationContext as? ReactApplication)
                                ?.reactNativeHost
                                ?.reactInstanceManager
                                ?.showDevOptionsDialog()
                    }
            )
        }
    }

    /**
     * Phase predicates shared by updateViews and onStateChanged2.
     */
    companion object {
        /**
         * The market is available only in START and SLEEP.
         */
        private fun isMarketAvailable(state: SleepPhase): Boolean {
            return state == SleepPhase.START || state == SleepPhase.SLEEP
        }

        /**
         * WAKE and ALARM both count as wake phases, so a move between them does not rebuild the
         * wake fragments.
         */
        fun isWakeState(state: SleepPhase): Boolean {
            return state == SleepPhase.WAKE || state == SleepPhase.ALARM
        }
    }
}
