/*
 * Runs the app's launch and home screen. It picks one of several entry paths: a timed launch
 * splash, the intro screen, an ad splash, a full-screen daily note, or the home content directly,
 * and then fades into the home view. The daily picture comes from one LiveDailyPic.
 * DailyNoteObserver watches it while the note is showing, and HomeObserver replaces it once home
 * is inflated; each result updates the window background drawable and the bound content. Home
 * content is inflated asynchronously, so every method that reads homeBinding returns early until
 * that callback has run, and setupHome then repeats the refreshes that were skipped. Lifecycle
 * callbacks refresh the greeting, user, subscription and status hint, and a minute-tick receiver
 * keeps the greeting current and reloads the picture when the day changes.
 */
package io.moreless.tide2.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.constraint.ConstraintLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v4.view.AsyncLayoutInflater
import android.support.v4.view.ViewCompat
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import io.moreless.tide2.Analyzer
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.bundle.TideBundleKt
import io.moreless.tide2.R
import io.moreless.tide2.activity.account.MemberActivity
import io.moreless.tide2.activity.faq.OptimizationGuidesActivity
import io.moreless.tide2.animation.AnimatorScale
import io.moreless.tide2.animation.HintAnimators
import io.moreless.tide2.animation2.ViewSizeRelativeYProperty
import io.moreless.tide2.animation2.TranslateYRelativeProperty
import io.moreless.tide2.binding.HomeContentBinding as ActivityHomeContentBinding
import io.moreless.tide2.binding.DailyNoteBinding as LayoutCommonDailyNoteBinding
import io.moreless.tide2.animation3.AnimatorExtKt
import io.moreless.tide2.extension.animateVisible
import io.moreless.tide2.extension.attachedAnimator
import io.moreless.tide2.extension.dailyPicDate
import io.moreless.tide2.util.dipToPx
import io.moreless.tide2.util.greetingForTime
import io.moreless.tide2.binding.ItemAnnouncementPageBinding
import io.moreless.tide2.playback.isReadyToDownload
import io.moreless.tide2.extension.inflateChild
import io.moreless.tide2.util.DateKt
import io.moreless.tide2.extension.layoutToSize
import io.moreless.tide2.extension.onLayoutChanged
import io.moreless.tide2.extension.removeFromParent
import io.moreless.tide2.extension.setLayoutFullscreen
import io.moreless.tide2.extension.shouldSkipSplash
import io.moreless.tide2.extension.setLayoutHideNavigation
import io.moreless.tide2.util.WindowKt
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.extension.toCalendar
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import io.moreless.tide2.fragment.PermissionFragment
import io.moreless.tide2.fragment.dialog.AnnouncementsDialogFragment
import io.moreless.tide2.fragment.home.RatingDialogFragment
import io.moreless.tide2.graphic.drawable.DailyPicBackgroundDrawable
import io.moreless.tide2.graphic.drawable.HomeLayerDrawable
import io.moreless.tide2.livedata2.ResultObserver
import io.moreless.tide2.livedata.dailypic.LiveDailyPic
import io.moreless.tide2.model.UpdateAlert as Alert
import io.moreless.tide2.model.UpdateAlertState as AlertShownRecord
import io.moreless.tide2.model.Announcement
import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.util.ExpiryState as MembershipStatus
import io.moreless.tide2.util.ExpiryStatus
import io.moreless.tide2.model.TimerMode as Mode
import io.moreless.tide2.model.SessionMode as SessionType
import io.moreless.tide2.model.Splash
import io.moreless.tide2.model.User
import io.moreless.tide2.model.time.GregorianDate
import io.moreless.tide2.llll.mode.BubbleAttrs
import io.moreless.tide2.llll.mode.ModeEntry
import io.moreless.tide2.task.HomeTasks
import io.moreless.tide2.task.AnnouncementTask
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.init.BatteryOptimization
import io.moreless.tide2.init.SessionStore
import io.moreless.tide2.init.DatePickerHelper
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.init.DefaultPreferences
import io.moreless.tide2.scroll.TouchScroller
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.report.splash.SplashMapper
import io.moreless.tide2.util.ActivityHelper
import io.moreless.tide2.playback.AnnouncementDimensions
import android.view.MotionEvent
import io.moreless.tide2.view.holder.SplashAdHolder
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Also acts as the announcement dialog's listener: a page being selected marks that announcement
 * saved, and a page click opens its link.
 */
class HomeActivity : BaseActivity(), AnnouncementsDialogFragment.Listener {

    /**
     * Created in onCreate and used for every delayed splash step and the delayed enter-home
     * runnable, so onDestroy can drop all of them with one call.
     */
    private lateinit var handler: Handler

    /**
     * Set only once the note layout becomes the content view; stays null on launches that go
     * straight to home.
     */
    private var dailyNoteBinding: LayoutCommonDailyNoteBinding? = null
    /**
     * Null until AsyncLayoutInflater delivers the home view, so every home updater checks it and
     * returns early before then.
     */
    private var homeBinding: ActivityHomeContentBinding? = null
    private lateinit var liveDailyPic: LiveDailyPic
    /**
     * Its overlay is homeLayerDrawable. It becomes the window background in showContent and when
     * an ad splash is dismissed, and it follows the window's attach and detach.
     */
    private lateinit var windowBackgroundDrawable: DailyPicBackgroundDrawable
    private lateinit var homeLayerDrawable: HomeLayerDrawable

    /**
     * Single instances are kept so the exact same objects can later be unregistered, removed from
     * the handler or removed as observers.
     */
    private val timeTickReceiver = TimeTickReceiver()
    private val enterHomeRunnable = EnterHomeRunnable()
    private val dailyNoteObserver = DailyNoteObserver()
    private val homeObserver = HomeObserver()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Evaluated first because the launcher splash background has to be set on the window
        // before super.onCreate runs.
        val showLaunchSplash = shouldShowLaunchSplash(savedInstanceState)
        setTheme(R.style.Theme_Tide_Host)
        if (showLaunchSplash) {
            window.setBackgroundDrawableResource(R.drawable.bg_window_launcher_splash)
        }
        super.onCreate(savedInstanceState)
        handler = Handler()

        liveDailyPic = LiveDailyPic(this)
        homeLayerDrawable = HomeLayerDrawable(this)

        val backgroundDrawable = DailyPicBackgroundDrawable(resources)
        backgroundDrawable.hierarchy.setPlaceholderImage(ColorDrawable(Color.WHITE))
        backgroundDrawable.hierarchy.setOverlayImage(homeLayerDrawable)
        windowBackgroundDrawable = backgroundDrawable

        window.apply {
            setLayoutFullscreen()
            setLayoutHideNavigation()
            WindowKt.setNavigationBarColor(this, Color.WHITE)
            WindowKt.setLightNavigationBar(this, false)
            WindowKt.setLightStatusBar(this, true)
        }

        // The intro has not been completed, so it is launched for a result. When a launch splash
        // is due, the intro waits for the splash duration and for fragments to resume, and home
        // content is prepared only after that succeeds.
        if (!preferences[AppPreferences.StatePreferences.INSTANCE.introShown]) {
            val introIntent = Intent(this, IntroActivity::class.java)
            introIntent.putExtra("tide.intro.fade", true)
            if (showLaunchSplash) {
                handler.postDelayed({
                    // This flag lives in the companion object, so it persists for the process:
                    // later HomeActivity instances in the same process skip the launch splash.
                    launchSplashShown = true
                    val weakThis by weakDelegate(this)
                    executeAfterFragmentResumed(false) {
                        it.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        ActivityCompat.startActivityForResult(it, introIntent, REQUEST_INTRO, null)
                    } successUi {
                        // weakThis is nullable, so this step is skipped if the activity is already
                        // gone when the start completes.
                        weakThis?.showContent(savedInstanceState)
                    }
                }, AppConfig.INSTANCE.getSplashDuration(this))
            } else {
                // Without a splash, home content is built first, underneath the intro, so it is in
                // place when the intro returns.
                showContent(savedInstanceState)
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                ActivityCompat.startActivityForResult(this, introIntent, REQUEST_INTRO, null)
            }
        } else if (showLaunchSplash) {
            handler.postDelayed({
                launchSplashShown = true
                showLaunchScreen(savedInstanceState)
            }, AppConfig.INSTANCE.getSplashDuration(this))
        } else {
            showLaunchScreen(savedInstanceState)
        }
        // Failures are only logged.
        // Runs only on a fresh start, not on recreation, so each launch is counted once and
        // migration is checked once.
        if (savedInstanceState == null) {
            // recordLaunch increments launchCount, which setupHome later reads to decide whether
            // mode summaries are shown.
            recordLaunch()
            if (SessionStore.INSTANCE.needsMigration(this)) {
                TideLog.INSTANCE.debug(null, "Need migration", null)
                SessionStore.INSTANCE.migrate(this)
            } else {
                TideLog.INSTANCE.debug(null, "Don't need migration", null)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // ACTION_TIME_TICK is delivered every minute only to receivers registered in code.
        // Registering here and unregistering in onStop limits the updates to the time the screen
        // is started.
        registerReceiver(timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
        // On the first start these updaters return early because home is not inflated yet;
        // setupHome calls the same ones once inflation finishes.
        updateGreeting()
        updateQuickStartLabel()
        refreshUser()
        refreshAccount()
        syncSubscription()
        syncUser()
        checkUpdate()
        updateDailyNoteGuide()
    }

    override fun onStop() {
        // The hint animation is stopped while the screen is not visible; updateDailyNoteGuide in
        // onStart restarts it.
        cancelDailyNoteGuideAnimation()
        unregisterReceiver(timeTickReceiver)
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Recomputed on every resume because network state, battery optimization and membership
        // can all change while the user is elsewhere.
        updateAppStatus(computeAppStatus())
    }

    override fun onDestroy() {
        // Drops pending splash delays and the enter-home runnable so none of them touch views
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_INTRO -> {
                // A successful intro hides the mode views and reveals them with their step-2
                // animations once fragments have resumed; any other result closes home as well.
                if (resultCode == RESULT_OK) {
                    hideModeViews()
                    executeAfterFragmentResumed(true) {
                        showModeViews()
                    }
                } else {
                    finish()
                }
            }
            REQUEST_DAILY_NOTE -> {
                // Returning from the daily note flings the home layout back to its origin, so it
                // is not left in the pulled-open position that opened the note.
                homeBinding?.homeLayout?.fling(TouchScroller.Anchor.ORIGIN, TouchScroller.Anchor.ORIGIN, 256)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The background drawable is told when it is attached and detached, paired with the
        // window's own callbacks.
        windowBackgroundDrawable.onAttach()
    }

    override fun onDetachedFromWindow() {
        windowBackgroundDrawable.onDetach()
        super.onDetachedFromWindow()
    }

    override fun onBackPressed() {
        val dailyNotePage = findViewById<FrameLayout>(R.id.dailyNotePage)
        // While the full-screen note is visible, Back skips its remaining delay and enters home
        // immediately instead of leaving the activity.
        if (dailyNotePage != null && dailyNotePage.visibility == View.VISIBLE) {
            dismissDailyNote(true)
            return
        }
        super.onBackPressed()
    }

    override fun onPageSelected(f: AnnouncementsDialogFragment, position: Int, announcement: Announcement) {
        val weakThis by weakDelegate(this)
        // The database write runs on a background task; it does nothing if the activity has
        // already been released.
        task {
            val activity = weakThis ?: return@task
            TideDatabase.getInstance(activity).picDao.updateSaved(announcement.id, true)
        }
    }

    override fun onPageClicked(f: AnnouncementsDialogFragment, position: Int, announcement: Announcement) {
        // Announcements whose localized content has no link ignore the click.
        val link = announcement.getLocalizedContent(this).link ?: return
        val uri = Uri.parse(link)
        ActivityHelper.startActivitySafely(this, Intent(Intent.ACTION_VIEW, uri))
    }

    override fun onAnnouncementsDismissed(f: AnnouncementsDialogFragment) {
    }

    fun isChildActivity(): Boolean {
        return false
    }

    private fun showLaunchScreen(savedInstanceState: Bundle?) {
        // Keeps the status bar hidden during the splash and note; EnterHomeRunnable clears the
        // flag on the way into home.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // An ad splash is skipped on recreation, when the intent asks to skip splashes, or within
        // an hour of the last one; in those cases content is shown directly.
        if (!shouldShowSplash(preferences, savedInstanceState)) {
            showContent(savedInstanceState)
            return
        }
        setContentView(R.layout.activity_home_ad_splash)
        val homeAdSplash = findViewById<ConstraintLayout>(R.id.homeAdSplash)!!
        // The splash container fades out through a step-1 animator when it is set to GONE.
        visibilityAnimator.setAnimator(homeAdSplash, View.GONE, createFadeOutAnimator(), false, 1)
        val weakThis by weakDelegate(this)
        // The ad is chosen only after layout so that SplashAdHolder.findSplash gets the
        // container's real width and height. If it finds no matching splash, the normal content
        // path runs instead.
        homeAdSplash.onLayoutChanged { _, left, top, right, bottom, _, _, _, _ ->
            val activity = weakThis ?: return@onLayoutChanged
            val splash = SplashAdHolder.findSplash(activity, right - left, bottom - top)
            if (splash != null) {
                activity.showSplash(splash)
            } else {
                activity.showContent(savedInstanceState)
            }
        }
    }

    private fun showContent(savedInstanceState: Bundle?) {
        // The picture-backed drawable replaces the launcher background from here on.
        window.setBackgroundDrawable(windowBackgroundDrawable)
        val showDailyNote = shouldShowDailyNote(preferences, savedInstanceState)
        if (showDailyNote) {
            showDailyNote()
        } else {
            inflateHome(true)
        }
        // The refresh flags are true only when home is shown directly; with the note showing, the
        // load is requested without forcing a refresh.
        loadDailyPic(!showDailyNote)
    }

    /**
     * Binds the ad and starts its countdown. It also prepares the home layer and the daily picture
     * behind it, so home is ready when the ad is dismissed.
     */
    private fun showSplash(splash: Splash) {
        val homeAdSplash = findViewById<ConstraintLayout>(R.id.homeAdSplash)!!
        val controller = SplashAdHolder(homeAdSplash)
        controller.setListener(SplashListener())
        controller.bind(splash)
        homeAdSplash.animateVisible(true, visibilityAnimator)
        controller.startCountdown(splash)
        setHomeLayerVisible(true, false)
        loadDailyPic(true)
        // shouldShowSplash compares against this timestamp to enforce at least an hour between ad
        // splashes.
        preferences[AppPreferences.StatePreferences.INSTANCE.lastAdSplashTime] = System.currentTimeMillis()
        // Read by PresetPicker's show count and interval rules.
        task { TideDatabase.getInstance(this).historyDao.recordLaunch(splash) }
    }

    /**
     * Replaces the whole content view with the note layout. The home layer is hidden without
     * animation, so the note sits directly on the picture.
     */
    private fun showDailyNote() {
        val binding = DataBindingUtil.setContentView<LayoutCommonDailyNoteBinding>(this,
                R.layout.layout_common_daily_note)
        dailyNoteBinding = binding
        // The note shown as a launch splash has no like controls.
        binding.setVisible(false)
        visibilityAnimator.setAnimator(binding.root, View.GONE, createFadeOutAnimator(), false, 1)
        // In debug mode, tapping the note skips its timed display.
        if (preferences[AppPreferences.INSTANCE.debugMode]) {
            binding.root.setOnClickListener {
                dismissDailyNote(true)
            }
        }
        // Picture results now go to DailyNoteObserver, which fills in the note and then starts
        // inflating home.
        liveDailyPic.observe(this, dailyNoteObserver)
        animateDailyNoteIn()
        setHomeLayerVisible(false, false)
    }

    /**
     * Inflates home off the main thread. The callback adds the view on top of the current content,
     * wires it up, hides the root and then dismisses the note, either immediately or after the
     * note delay.
     */
    private fun inflateHome(dismissImmediately: Boolean) {
        AsyncLayoutInflater(this).inflate(R.layout.activity_home_content,
                findViewById<ViewGroup>(android.R.id.content)) { view, _, _ ->
            homeBinding = ActivityHomeContentBinding.bind(view)
            addContentView(view, view.layoutParams)
            setupHome()
            homeBinding?.root?.setVisibilityIf(false)
            dismissDailyNote(dismissImmediately)
        }
        // The observer switch happens right away, before inflation completes. Later results
        // therefore go to HomeObserver, which ignores them until homeBinding is set.
        liveDailyPic.removeObserver(dailyNoteObserver)
        liveDailyPic.observe(this, homeObserver)
        // If no picture has arrived yet, for example after the note path failed or an ad was
        // shown, a forced load is started.
        if (liveDailyPic.value?.data == null) {
            loadDailyPic(true)
        }
    }

    private fun handleIntent() {
        val binding = homeBinding ?: return
        // Intent actions are handled only on the first creation, so recreating the activity does
        // not relaunch a session.
        if (!isFirstCreate) return
        val extras = intent.extras
        if (extras != null && TideBundleKt.getQuickLaunch(extras)) {
            // A quick-launch intent starts the requested session type, or the type chosen for the
            // current time when none is given. Otherwise, if a timer mode is currently active, its
            // entry is reopened.
            val type = intent.extras?.let { TideBundleKt.getQuickLaunchType(it) } ?: SessionType.Companion.modeAt(Calendar.getInstance())
            quickStart(type, false)
        } else {
            val mode = (Mode.Companion).current ?: return
            openModeEntry(binding.modeEntries.findEntryByMode(mode))
        }
    }

    /**
     * The status bar switches to dark icons when the white layer is visible and to light icons
     * when it is hidden.
     */
    private fun setHomeLayerVisible(visible: Boolean, animate: Boolean) {
        homeLayerDrawable.setLayerVisible(visible, animate)
        WindowKt.setLightStatusBar(window, visible)
    }

    private fun animateDailyNoteIn() {
        val binding = dailyNoteBinding ?: return
        binding.dateText.alpha = 0f
        // The date starts fading after 500 ms and finishes at 1300 ms. The other texts fade from
        // 1000 ms to 1500 ms, so the date leads.
        binding.dateText.animate().alpha(1f).setDuration(800).setStartDelay(500).start()
        val views = arrayOf<View>(binding.timeText, binding.lineDaily, binding.authorText,
                binding.titleText, binding.contentText)
        for (view in views) {
            view.alpha = 0f
            view.animate().alpha(1f).setDuration(500).setStartDelay(1000).start()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the views' layout space, so nothing shifts when they
     * animate back in.
     */
    private fun hideModeViews() {
        val binding = homeBinding ?: return
        binding.modeQuickStart.setVisibilityIf(false, View.INVISIBLE)
        binding.modeEntries.setVisibilityIf(false, View.INVISIBLE)
        binding.greetingLabel.setVisibilityIf(false, View.INVISIBLE)
        binding.quoteView.setVisibilityIf(false, View.INVISIBLE)
    }

    private fun showModeViews() {
        val binding = homeBinding ?: return
        // Step 2 selects the entrance animators registered for these views in setupHome.
        binding.modeQuickStart.animateVisible(true, visibilityAnimator, step = 2)
        binding.modeEntries.animateVisible(true, visibilityAnimator, step = 2)
        binding.greetingLabel.animateVisible(true, visibilityAnimator, step = 2)
        binding.quoteView.animateVisible(true, visibilityAnimator, step = 2)
    }

    private fun applyDailyPicToNote(pic: DailyPic) {
        val binding = dailyNoteBinding ?: return
        binding.setData(pic)
        binding.setAuthor(pic.getLocalizedContent(this))
        binding.setDate(pic.date.toCalendar().time)
    }

    private fun dismissDailyNote(immediately: Boolean) {
        // Any earlier scheduled run is removed first, so only one enter-home is ever pending.
        handler.removeCallbacks(enterHomeRunnable)
        if (immediately) {
            enterHomeRunnable.run()
        } else {
            // The 3000 ms delay is multiplied by the system animation scale; a scale of 0.5 gives
            // 1500 ms, and 0 runs it on the next loop pass.
            handler.postDelayed(enterHomeRunnable,
                    (3000 * AnimatorScale.durationScale(contentResolver)).toLong())
        }
    }

    /**
     * Wires the freshly inflated home and then repeats the refreshes that returned early while
     * homeBinding was null.
     */
    private fun setupHome() {
        val binding = homeBinding ?: return
        binding.modeEntries.entries = createModeEntries()
        binding.modeEntries.entryClickListener = this::openModeEntry
        // Mode summaries appear only while the recorded launch count is 5 or less.
        binding.modeEntries.showSummary = preferences[AppPreferences.StatePreferences.INSTANCE.launchCount] <= 5
        binding.modeQuickStart.setOnClickListener {
            quickStart(fromUser = true)
        }
        binding.profileImage.setOnClickListener(this::openHomeMenu)
        binding.homeMenuIcon.setOnClickListener(this::openHomeMenu)
        binding.homeMenuTouchArea.setOnClickListener(this::openHomeMenu)
        // A tap anywhere on the home layout snaps it back to the origin.
        binding.homeLayout.setOnClickListener {
            binding.homeLayout.fling(TouchScroller.Anchor.ORIGIN, TouchScroller.Anchor.ORIGIN, 256)
        }
        if (preferences[AppPreferences.INSTANCE.debugMode]) {
            binding.quoteView.setOnLongClickListener {
                DatePickerDialogFragment().show(supportFragmentManager, "dailypic_date_picker")
                true
            }
        }
        // The pull-down distance in pixels comes from a dimension resource; currentPercentY is
        // measured against this range.
        binding.homeLayout.verticalScrollRange =
                0..resources.getDimensionPixelSize(R.dimen.scroll_range_home_open_daily_note)
        binding.homeLayout.listener = object : TouchScroller.ScrollListener {
            private val offsetProperty = ViewSizeRelativeYProperty(binding.modeEntries)

            override fun onPositionChanged(left: Int, top: Int) {
                // As the layout is pulled, the entries, quick start and divider move relative to
                // their own size. Home fades as alpha = 1 - percent, so 0.25 gives alpha 0.75 and
                // a layer alpha of 191. Past halfway the status bar icons turn light.
                val currentPercentY = binding.homeLayout.currentPercentY
                offsetProperty.set(binding.modeEntries, currentPercentY)
                offsetProperty.set(binding.modeQuickStart, currentPercentY)
                offsetProperty.set(binding.modeEntriesDivider, currentPercentY)
                val alpha = 1f - currentPercentY
                binding.homeLayout.alpha = alpha
                homeLayerDrawable.setLayerAlpha((alpha * 255).toInt())
                WindowKt.setLightStatusBar(window, currentPercentY < 0.5f)
            }

            override fun onScrollStateChanged(newState: Int, oldState: Int) {
                // Scrolled all the way up and released: open the daily note
                if (newState == 0 && binding.homeLayout.currentPercentY >= 1) {
                    openDailyNote()
                }
            }

            // Returning false leaves double taps unhandled by this listener.
            override fun onDoubleTapEvent(event: MotionEvent): Boolean = false
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.homeLayout) { _, insets ->
            binding.homeLayout.setPadding(0,
                    insets.systemWindowInsetTop + resources.dipToPx(16f).toInt(), 0, 0)
            insets
        }
        // The picture may have arrived before inflation finished, when homeBinding was still null,
        // so it is applied now.
        val dailyPic = liveDailyPic.value?.data
        if (dailyPic != null) {
            applyDailyPicToHome(dailyPic)
        }

        // The quick start button fades 0 to 0.3 over 200 ms and then 0.3 to 1 over 500 ms. At the
        // same time it slides up from 0.7 of its relative offset to 0 over 500 ms.
        val quickStartAnimator = AnimatorSet()
        quickStartAnimator.playTogether(
                AnimatorSet().apply {
                    playSequentially(
                            ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 0.3f).setDuration(200),
                            ObjectAnimator.ofFloat(null, View.ALPHA, 0.3f, 1f).setDuration(500)
                    )
                },
                AnimatorExtKt.withInterpolator(AnimatorExtKt.withDuration(
                        ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 0.7f, 0f),
                        500, TimeUnit.MILLISECONDS), android.support.v4.view.animation.FastOutSlowInInterpolator())
        )
        visibilityAnimator.setAnimator(binding.modeQuickStart, View.VISIBLE, quickStartAnimator, true, 2)

        // Same fade as the quick start button, but the entries start lower at 0.3 and slide for
        // 700 ms.
        val entriesAnimator = AnimatorSet()
        entriesAnimator.playTogether(
                AnimatorSet().apply {
                    playSequentially(
                            ObjectAnimator.ofFloat(null, View.ALPHA, 0f, 0.3f).setDuration(200),
                            ObjectAnimator.ofFloat(null, View.ALPHA, 0.3f, 1f).setDuration(500)
                    )
                },
                AnimatorExtKt.withInterpolator(AnimatorExtKt.withDuration(
                        ObjectAnimator.ofFloat(null, TranslateYRelativeProperty.INSTANCE, 0.3f, 0f),
                        700, TimeUnit.MILLISECONDS), android.support.v4.view.animation.FastOutSlowInInterpolator())
        )
        visibilityAnimator.setAnimator(binding.modeEntries, View.VISIBLE, entriesAnimator, true, 2)

        // The greeting and quote only fade in, over 500 ms, as part of the same step-2 entrance.
        for (label in arrayOf(binding.greetingLabel, binding.quoteView)) {
            val animator = ObjectAnimator.ofFloat(label, View.ALPHA, 0f, 1f).setDuration(500)
            visibilityAnimator.setAnimator(label, View.VISIBLE, animator, true, 2)
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpace, null)
        updateGreeting()
        updateQuickStartLabel()
        refreshUser()
        updateDailyNoteGuide()
        updateAppStatus(computeAppStatus())
    }

    /**
     * The image controller is rebuilt only when the window size or picture differs from the
     * current request, so repeated results do not reload the same image.
     */
    private fun updateWindowBackground(pic: DailyPic) {
        val size = ActivityHelper.getWindowSize(this)
        if (!DailyPicBackgroundDrawable.isSameRequest(size, pic, windowBackgroundDrawable.controller)) {
            windowBackgroundDrawable.controller = DailyPicBackgroundDrawable.buildController(resources, size,
                    pic, windowBackgroundDrawable.controller)
        }
    }

    private fun applyDailyPicToHome(pic: DailyPic) {
        val binding = homeBinding ?: return
        binding.content = pic.getLocalizedContent(this)
    }

    private fun openModeEntry(entry: ModeEntry) {
        val intent = entry.intent
        val bundle = Bundle()
        // The current daily picture, possibly null, travels with the launch so the mode screen can
        // show the same picture.
        TideBundleKt.setDailyPic(bundle, liveDailyPic.value?.data)
        val launchIntent = intent.putExtras(bundle)
        ActivityCompat.startActivity(this, launchIntent,
                ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in,
                        android.R.anim.fade_out).toBundle())
    }

    /**
     * By default the session type is taken from the current time. The matching entry is looked up
     * by type; createModeEntries lists SLEEP and NAP under one entry.
     */
    private fun quickStart(type: SessionType = SessionType.Companion.modeAt(Calendar.getInstance()), fromUser: Boolean) {
        val binding = homeBinding ?: return
        val intent = binding.modeEntries.findEntryByType(type).intent
        val bundle = Bundle()
        TideBundleKt.setDailyPic(bundle, liveDailyPic.value?.data)
        TideBundleKt.setQuickStart(bundle, fromUser)
        // Only sleep and nap add a sleep type extra; the other types add nothing.
        putSessionExtras(type, bundle)
        val launchIntent = intent.putExtras(bundle)
        ActivityCompat.startActivity(this, launchIntent,
                ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in,
                        android.R.anim.fade_out).toBundle())
    }

    private fun openDailyNote() {
        // Stored so updateDailyNoteGuide removes the pull-down hint from then on.
        preferences[AppPreferences.StatePreferences.INSTANCE.dailyNoteOpened] = true
        val intent = Intent(this, DailyNoteActivity::class.java)
        val bundle = Bundle()
        TideBundleKt.setDailyPic(bundle, liveDailyPic.value?.data)
        intent.putExtras(bundle)
        ActivityCompat.startActivityForResult(this, intent, REQUEST_DAILY_NOTE, null)
        // Passing 0 for both animations turns off the window transition, because the home scroll
        // itself already animates into the note.
        overridePendingTransition(0, 0)
    }

    private fun openHomeMenu(view: View) {
        // Stored so updateUser stops showing the not-logged-in dot on the profile image.
        preferences[AppPreferences.StatePreferences.INSTANCE.homeProfileOpened] = true
        val options = ActivityOptionsCompat.makeCustomAnimation(this, android.R.anim.fade_in,
                android.R.anim.fade_out)
        ActivityCompat.startActivity(this, Intent(this, HomeMenuActivity::class.java), options.toBundle())
    }

    private fun updateGreeting() {
        val binding = homeBinding ?: return
        binding.greetingLabel.text = Calendar.getInstance().greetingForTime(this)
    }

    private fun updateQuickStartLabel() {
        val binding = homeBinding ?: return
        binding.modeQuickStart.text = quickStartLabel(SessionType.Companion.modeAt(Calendar.getInstance()), this)
    }

    private fun refreshUser() {
        updateUser(SessionManager.getInstance(this).user)
    }

    private fun updateUser(user: User?) {
        val binding = homeBinding ?: return
        binding.user = user
        // The dot shows only while no user is signed in and the menu has never been opened.
        binding.profileImageDotNoLogin.setVisibilityIf(user == null && !preferences[AppPreferences.StatePreferences.INSTANCE.homeProfileOpened])
    }

    private fun loadDailyPic(forceRefresh: Boolean = true) {
        // Loads the date from preferences.dailyPicDate, which the debug date picker can change.
        // One flag controls the forced refresh of data, image and festival together.
        liveDailyPic.setDate(preferences.dailyPicDate())
        liveDailyPic.setForceRefresh(forceRefresh)
        liveDailyPic.setRefreshImage(forceRefresh)
        liveDailyPic.setRefreshFestival(forceRefresh)
        liveDailyPic.load()
    }

    private fun syncSubscription() {
        val weakThis by weakDelegate(this)
        // Subscription state affects the status hint, so a successful sync recomputes it on the UI
        // thread.
        HomeTasks.syncSubscription(this) successUi {
            val activity = weakThis ?: return@successUi
            activity.updateAppStatus(activity.computeAppStatus())
        }
    }

    private fun syncUser() {
        val weakThis by weakDelegate(this)
        // This success callback is not the UI variant, so the reload is posted to the main thread.
        // The picture is reloaded without a forced refresh.
        HomeTasks.syncUser(this).success {
            val activity = weakThis ?: return@success
            activity.runOnUiThread {
                activity.loadDailyPic(false)
            }
        }
    }

    private fun checkUpdate() {
        HomeTasks.checkUpdate(this)
    }

    private fun updateDailyNoteGuide() {
        val binding = homeBinding ?: return
        val dailyNoteOpened = preferences[AppPreferences.StatePreferences.INSTANCE.dailyNoteOpened]
        // The guide is inflated only if it is absent and the note has never been opened. Once the
        // note has been opened, an existing guide is removed.
        if (findViewById<View>(R.id.dailyNoteInteractiveGuide) == null) {
            if (dailyNoteOpened) return
            binding.homeLayout.inflateChild(R.layout.layout_interactive_guide_home_daily_note)
        }
        val guide = findViewById<View>(R.id.dailyNoteInteractiveGuide) ?: return
        if (dailyNoteOpened) {
            guide.attachedAnimator?.cancel()
            guide.removeFromParent()
        } else {
            // Any running hint animator is cancelled before a new one starts, so repeated onStart
            // calls do not stack animations.
            guide.attachedAnimator?.cancel()
            val animator = HintAnimators.create()
            animator.setTarget(guide)
            animator.start()
            guide.attachedAnimator = animator
        }
    }

    private fun cancelDailyNoteGuideAnimation() {
        val guide = findViewById<View>(R.id.dailyNoteInteractiveGuide) ?: return
        guide.attachedAnimator?.cancel()
    }

    /**
     * Builds three entries: focus, sleep (which covers both SLEEP and NAP) and breath. Each has
     * its label, summary, color, session types, bubble style, timer mode and target activity.
     */
    private fun createModeEntries(): List<ModeEntry> {
        return listOf(
                ModeEntry(
                        getString(R.string.label_focus),
                        getString(R.string.label_mode_summary_focus),
                        ContextCompat.getColor(this, R.color.color_entry_focus),
                        listOf(SessionType.FOCUS),
                        BubbleAttrs.INSTANCE.createPinkBubbles(1.1666666f),
                        Mode.FOCUS,
                        Intent(this, FocusActivity::class.java)
                ),
                ModeEntry(
                        getString(R.string.label_sleep),
                        getString(R.string.label_mode_summary_sleep),
                        ContextCompat.getColor(this, R.color.color_entry_sleep),
                        listOf(SessionType.SLEEP, SessionType.NAP),
                        BubbleAttrs.INSTANCE.createPurpleBubbles(1.1666666f),
                        Mode.SLEEP,
                        Intent(this, SleepActivity::class.java)
                ),
                ModeEntry(
                        getString(R.string.label_breath),
                        getString(R.string.label_mode_summary_breath),
                        ContextCompat.getColor(this, R.color.color_entry_breath),
                        listOf(SessionType.BREATH),
                        BubbleAttrs.INSTANCE.createGreenBubbles(1.1666666f),
                        Mode.BREATH,
                        Intent(this, BreathActivity::class.java)
                )
        )
    }

    /**
     * The note is shown only on a fresh create after the intro, and not when the intent asks to
     * skip. It appears if more than 6 hours have passed or the calendar day changed. Last shown
     * 23:00 and now 01:00 gives only 2 hours but a new day, so it shows. 08:00 to 12:00 on the
     * same day does not show it.
     */
    private fun shouldShowDailyNote(preferences: SharedPreferences, savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null && preferences[AppPreferences.StatePreferences.INSTANCE.introShown]) {
            val extras = intent.extras
            if (extras != null && extras.shouldSkipSplash()) return false
            val lastShownTime = preferences[AppPreferences.StatePreferences.INSTANCE.lastDailySplashTime]
            val now = System.currentTimeMillis()
            if (preferences[AppPreferences.INSTANCE.debugMode]) return true
            if (now - lastShownTime > TimeUnit.HOURS.toMillis(6)) return true
            return !DateKt.isSameDay(Date(now), Date(lastShownTime))
        }
        return false
    }

    /**
     * Same gating as the note, but with a one-hour gap since the last ad. Last ad 10:00 and now
     * 11:01 shows it; 10:30 does not. Debug mode always shows it.
     */
    private fun shouldShowSplash(preferences: SharedPreferences, savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null && preferences[AppPreferences.StatePreferences.INSTANCE.introShown]) {
            val extras = intent.extras
            if (extras != null && extras.shouldSkipSplash()) return false
            if (preferences[AppPreferences.INSTANCE.debugMode]) return true
            val lastShownTime = preferences[AppPreferences.StatePreferences.INSTANCE.lastAdSplashTime]
            return System.currentTimeMillis() - lastShownTime > TimeUnit.HOURS.toMillis(1)
        }
        return false
    }

    private fun shouldShowLaunchSplash(savedInstanceState: Bundle?): Boolean {
        if (savedInstanceState == null && !launchSplashShown) {
            val extras = intent.extras
            if (extras != null && extras.shouldSkipSplash()) return false
            // A splash duration of 0 or less turns the launch splash off.
            return AppConfig.INSTANCE.getSplashDuration(this) > 0
        }
        return false
    }

    private fun recordLaunch() {
        val weakThis by weakDelegate(this)
        // Announcements are loaded in the background on each fresh launch, so showAnnouncements
        // can later filter them.
        task {
            val activity = weakThis ?: return@task
            AnnouncementTask.loadAnnouncements(activity)
        }
        val launchCount = preferences[AppPreferences.StatePreferences.INSTANCE.launchCount]
        preferences[AppPreferences.StatePreferences.INSTANCE.launchCount] = launchCount + 1
    }

    private fun refreshAccount() {
        val weakThis by weakDelegate(this)
        // The fetched user updates the home header if the activity still exists; the account
        // refresh is started separately.
        SessionManager.getInstance(this).fetchUser() successUi { user ->
            weakThis?.updateUser(user)
        }
        SessionManager.getInstance(this).refreshAccount()
    }

    private fun updateAppStatus(status: AppStatus?) {
        val binding = homeBinding ?: return
        binding.status = status
        // The hint's click listener captures this status; a null status makes the click do
        // nothing.
        binding.statusHint.setOnClickListener {
            status?.performAction(this)
        }
    }

    /**
     * Priority order: terminated hint, then offline, then a battery optimization request, then
     * membership about to expire or expired. The method also keeps the first-expired timestamp: it
     * is reset to -1 whenever membership is not expired or there is no user, and set to now the
     * first time expiry is seen.
     */
    private fun computeAppStatus(): AppStatus? {
        val optimization = BatteryOptimization.get(this)
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val user = SessionManager.getInstance(this).user
        var status: AppStatus? = null
        val membershipStatus = user?.let { ExpiryStatus.getExpiryStatus(it) }
        if (membershipStatus != MembershipStatus.EXPIRED) {
            preferences[AppPreferences.StatePreferences.INSTANCE.firstLaunchAfterMemberExpired] = -1L
        } else if (preferences[AppPreferences.StatePreferences.INSTANCE.firstLaunchAfterMemberExpired] < 0) {
            preferences[AppPreferences.StatePreferences.INSTANCE.firstLaunchAfterMemberExpired] = System.currentTimeMillis()
        }
        if (preferences[AppPreferences.StatePreferences.INSTANCE.showTerminatedHint]) {
            status = AppStatus.APP_TERMINATED
        } else {
            val networkInfo = connectivityManager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                if (optimization.isAvailable && optimization.shouldRequest(false)) {
                    status = AppStatus.BACKGROUND_OPTIMIZATION
                } else if (membershipStatus != null) {
                    when (membershipStatus) {
                        MembershipStatus.WILL_EXPIRE -> status = AppStatus.MEMBER_WILL_EXPIRE
                        MembershipStatus.EXPIRED -> if (shouldShowMemberExpired()) {
                            status = AppStatus.MEMBER_EXPIRED
                        }
                        else -> {
                        }
                    }
                }
            } else {
                status = AppStatus.OFFLINE
            }
        }
        return status
    }

    // The expired hint is only shown during the first 15 days after expiration
    private fun shouldShowMemberExpired(): Boolean {
        val expiredTime = preferences[AppPreferences.StatePreferences.INSTANCE.firstLaunchAfterMemberExpired]
        // A negative value means no expiry time has been stamped yet, and the hint is shown. A
        // stamp 10 days old still shows it; one 16 days old does not.
        if (expiredTime < 0) return true
        return System.currentTimeMillis() - expiredTime < TimeUnit.DAYS.toMillis(15)
    }

    private fun checkAlerts() {
        // A fetched update alert takes the slot; announcements are tried only when the alert fetch
        // fails.
        HomeTasks.fetchAlert(this).successUi { alert ->
            showAlert(alert)
        }.failUi {
            showAnnouncements()
        }
    }

    private fun showAlert(alert: Alert) {
        val record = preferences[AppPreferences.StatePreferences.INSTANCE.updateAlertState]
        // With an earlier record, the alert is shown only if isReadyToDownload accepts it. Each
        // showing stores the alert's hash code, an incremented show count and the current time.
        if (record != null && !alert.isReadyToDownload(this, record)) return
        preferences[AppPreferences.StatePreferences.INSTANCE.updateAlertState] = AlertShownRecord(alert.hashCode(),
                (record?.showCount ?: 0) + 1, Date())
        // The dialog is shown through executeAfterFragmentResumed, so it waits until fragments
        // have resumed.
        executeAfterFragmentResumed(false) {
            UpdateAlertHandler(alert).invoke(it)
        }
    }

    private fun showAnnouncements() {
        // The tag check keeps a second announcements dialog from stacking over one already shown.
        if (supportFragmentManager.findFragmentByTag("tide.home.announcements") != null) return
        val weakThis by weakDelegate(this)
        val binding = ItemAnnouncementPageBinding.inflate(layoutInflater)
        val size = ActivityHelper.getWindowSize(this)
        // A throwaway page is laid out at full window size to learn the picture and banner sizes
        // the dialog will use.
        binding.root.layoutToSize(size.x, size.y)
        // The page sizes are measured on the main thread, before the background task, because it
        // lays out views. Only announcements whose pictures are cached at these sizes are shown.
        val snapshot = AnnouncementDimensions(binding.announcementPicture.measuredWidth,
                binding.announcementPicture.measuredHeight, binding.announcementBanner.measuredWidth,
                binding.announcementBanner.measuredHeight)
        task {
            // Returns null if the activity is gone; the success handler treats null like an empty
            // list and shows nothing.
            val activity = weakThis ?: return@task null
            TideDatabase.getInstance(activity).picDao.filterPics(activity,
                    SessionManager.getInstance(activity).user, Date(), snapshot)
        } successUi { announcements ->
            val activity = weakThis ?: return@successUi
            if (announcements.isNullOrEmpty()) return@successUi
            AnnouncementsDialogFragment.newInstance(activity, announcements.toTypedArray())
                    .show(activity.supportFragmentManager, "tide.home.announcements")
        }
    }

    /**
     * Debug-only dialog that sets or clears the date override used by loadDailyPic, and reloads
     * the picture after either choice.
     */
    class DatePickerDialogFragment : PermissionFragment() {

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(context!!)
            builder.setView(R.layout.dialog_date_picker)
            builder.setNegativeButton(R.string.action_cancel, null)
            builder.setPositiveButton(R.string.action_ok) { dialog, _ ->
                dialog as AlertDialog
                // OK stores the picked date as the override; Clear removes it so the real date is
                // used again.
                val date = DatePickerHelper.INSTANCE.readDate(dialog.findViewById<View>(R.id.datePicker)!!)
                preferences[AppPreferences.INSTANCE.debugDate] = date
                (activity as? HomeActivity)?.loadDailyPic()
            }
            builder.setNeutralButton(R.string.action_clear) { _, _ ->
                preferences[AppPreferences.INSTANCE.debugDate] = null
                (activity as? HomeActivity)?.loadDailyPic()
            }
            val dialog = builder.create()
            dialog.setOnShowListener {
                val view = (it as AlertDialog).findViewById<View>(R.id.datePicker)!!
                DatePickerHelper.INSTANCE.bindPickers(view)
                val date = preferences[AppPreferences.INSTANCE.debugDate]
                if (date != null) {
                    DatePickerHelper.INSTANCE.writeDate(view, date)
                } else {
                    // Calendar months are zero-based, so 1 is added; March is 2 in Calendar and is
                    // written as 3.
                    DatePickerHelper.INSTANCE.writeDate(view, Date().toCalendar().let { GregorianDate(it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH)) })
                }
            }
            return dialog
        }
    }

    /**
     * Each status carries a prefix string, a label and colors. Most use the default text and
     * background colors; only APP_TERMINATED overrides both.
     */
    enum class AppStatus(
            private val prefix: String,
            @StringRes private val label: Int,
            @ColorRes private val textColorRes: Int = R.color.tide_secondary_text_light,
            @ColorRes private val backgroundColorRes: Int = R.color.tide_quinary_text_dark
    ) {
        OFFLINE("\ud83c\udf0d", R.string.label_status_offline) {
            // Offline has no action, so tapping the hint does nothing.
            override fun performAction(activity: HomeActivity) {
            }
        },
        BACKGROUND_OPTIMIZATION("\ud83c\udf43", R.string.label_status_background_optimization) {
            override fun performAction(activity: HomeActivity) {
                activity.startActivity(Intent(activity, OptimizationGuidesActivity::class.java))
            }
        },
        MEMBER_WILL_EXPIRE("\ud83c\udf3f", R.string.label_status_member_will_expire) {
            override fun performAction(activity: HomeActivity) {
                activity.startActivity(Intent(activity, MemberActivity::class.java))
            }
        },
        MEMBER_EXPIRED("\u2728", R.string.label_status_member_expired) {
            override fun performAction(activity: HomeActivity) {
                activity.startActivity(Intent(activity, MemberActivity::class.java))
            }
        },
        APP_TERMINATED("\u26a0\ufe0f", R.string.label_status_background_optimization,
                R.color.tide_primary_text_light, R.color.label_home_hint_warn) {
            override fun performAction(activity: HomeActivity) {
                activity.startActivity(Intent(activity, OptimizationGuidesActivity::class.java))
            }
        };

        /**
         * The hint text is the prefix, one space, and the localized label.
         */
        fun labelText(context: Context): String {
            return prefix + " " + context.getString(label)
        }

        fun textColor(context: Context): Int {
            return ContextCompat.getColor(context, textColorRes)
        }

        fun backgroundColor(context: Context): Int {
            return ContextCompat.getColor(context, backgroundColorRes)
        }

        abstract fun performAction(activity: HomeActivity)
    }

    private inner class EnterHomeRunnable : Runnable {
        override fun run() {
            // Leaves fullscreen and fades the note out through its step-1 animator. If home is
            // still inflating, it stops there, and the inflation callback runs it again through
            // dismissDailyNote.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            dailyNoteBinding?.root?.animateVisible(false, visibilityAnimator, step = 1)
            val binding = homeBinding ?: return
            binding.homeLayout.animateVisible(true, visibilityAnimator)
            // The layer fades in while the mode views run their entrance animations. handleIntent
            // then acts on quick-launch extras.
            setHomeLayerVisible(true, true)
            showModeViews()
            handleIntent()
            // An update alert or announcements are checked only when the rating dialog was not
            // shown, so the two never appear together.
            if (!RatingDialogFragment.showIfNeeded(this@HomeActivity)) {
                checkAlerts()
            }
        }
    }

    private inner class TimeTickReceiver : BroadcastReceiver() {
        /**
         * Starts at the time the activity is created; each tick compares against it and then moves
         * it forward.
         */
        private var lastDate = Date()

        override fun onReceive(context: Context, intent: Intent) {
            updateGreeting()
            updateQuickStartLabel()
            val now = Date()
            // Crossing midnight triggers a forced picture reload, so the new day's picture
            // replaces the old one.
            if (!DateKt.isSameDay(now, lastDate)) {
                loadDailyPic()
            }
            lastDate = now
        }
    }

    private inner class DailyNoteObserver : ResultObserver<DailyPic>() {
        /**
         * Fills the note and background, then inflates home with the delayed dismissal so the note
         * stays visible for its timed display. Only a successful load records the note as shown.
         */
        override fun onSuccess(data: DailyPic) {
            applyDailyPicToNote(data)
            updateWindowBackground(data)
            inflateHome(false)
            DefaultPreferences.INSTANCE.getInstance(this@HomeActivity)[AppPreferences.StatePreferences.INSTANCE.lastDailySplashTime] =
                    System.currentTimeMillis()
        }

        /**
         * If the picture fails to load, the note is dropped and home is entered at once.
         */
        override fun onError(exception: Exception) {
            inflateHome(true)
            Log.w("Tide", exception)
        }
    }

    private inner class HomeObserver : ResultObserver<DailyPic>() {
        override fun onSuccess(data: DailyPic) {
            // Each new picture updates the background and home text. The status is recomputed
            // because a success implies connectivity.
            updateWindowBackground(data)
            applyDailyPicToHome(data)
            updateAppStatus(computeAppStatus())
        }

        override fun onError(exception: Exception) {
            Log.w("Tide", exception)
            // A failed load is shown as the offline hint, without running the full status check.
            updateAppStatus(AppStatus.OFFLINE)
        }
    }

    private inner class SplashListener : SplashAdHolder.SplashListener {
        override fun onSplashShown(splash: Splash) {
            Analyzer.analyzerHolder.analyzer.logEventWithParams("splash_shown", SplashMapper.INSTANCE.toQueryParams(splash))
        }

        override fun onSplashClicked(splash: Splash) {
            // A browsable VIEW intent is preferred. If nothing resolves it, a plain VIEW intent is
            // tried instead.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(splash.link))
                    .addCategory(Intent.CATEGORY_BROWSABLE)
            val launchIntent = if (intent.resolveActivity(packageManager) == null) {
                Intent(Intent.ACTION_VIEW, Uri.parse(splash.link))
            } else {
                intent
            }
            try {
                // The click is logged only after the launch succeeds; a missing handler is caught
                // and logged as a warning.
                startActivity(launchIntent)
                Analyzer.analyzerHolder.analyzer.logEventWithParams("splash_clicked", SplashMapper.INSTANCE.toQueryParams(splash))
            } catch (e: ActivityNotFoundException) {
                TideLog.INSTANCE.warn(null, "Unable to launch intent", e)
            }
        }

        override fun onSplashDismissed(splash: Splash, skipped: Boolean) {
            // Restores the picture background, fades the ad away and inflates home with immediate
            // entry. The dismissal is logged as skipped or finished.
            window.setBackgroundDrawable(windowBackgroundDrawable)
            findViewById<ConstraintLayout>(R.id.homeAdSplash)!!.animateVisible(false, visibilityAnimator, step = 1)
            inflateHome(true)
            if (skipped) {
                Analyzer.analyzerHolder.analyzer.logEventWithParams("splash_skipped", SplashMapper.INSTANCE.toQueryParams(splash))
            } else {
                Analyzer.analyzerHolder.analyzer.logEventWithParams("splash_finished", SplashMapper.INSTANCE.toQueryParams(splash))
            }
        }
    }

    companion object {
        /**
         * Request codes that onActivityResult uses to tell intro results from daily note results.
         */
        private const val REQUEST_INTRO = 201
        private const val REQUEST_DAILY_NOTE = 202

        /**
         * Process-wide, so the launch splash appears at most once per process.
         */
        private var launchSplashShown: Boolean = false

        private fun quickStartLabel(type: SessionType, context: Context): String {
            // Each of the four session types has its own quick start label.
            return when (type) {
                SessionType.SLEEP -> context.getString(R.string.action_quick_start_sleep)
                SessionType.FOCUS -> context.getString(R.string.action_quick_start_focus)
                SessionType.NAP -> context.getString(R.string.action_quick_start_nap)
                SessionType.BREATH -> context.getString(R.string.action_quick_start_breath)
            }
        }

        private fun putSessionExtras(type: SessionType, bundle: Bundle) {
            when (type) {
                SessionType.SLEEP -> TideBundleKt.setSleepType(bundle, "sleep")
                SessionType.NAP -> TideBundleKt.setSleepType(bundle, "nap")
                else -> {
                }
            }
        }

        private fun createFadeOutAnimator(): ObjectAnimator {
            // A 300 ms fade from opaque to transparent. Its attached listener puts the animated
            // view's alpha back to 1, so a view hidden this way is not left transparent when it is
            // shown again.
            return ObjectAnimator.ofFloat(null, View.ALPHA, 1f, 0f).setDuration(300).also {
                AnimatorExtKt.withListeners(it, null, { animator ->
                    ((animator as ObjectAnimator).target as? View)?.alpha = 1f
                }, null, null, null, null)
            }
        }
    }
}
