/*
 * Shows a horizontally paged run of daily pictures with a week calendar pager above it. Both
 * pagers read one CalendarPagedList, which is filled from a LiveData PagedList built over the API,
 * the date-record DAO and the cache DAO. Dragging the note pager vertically drives the rest of the
 * screen. A downward pull reveals the calendar, tints the status bar and shifts the note pages and
 * the window background. An upward pull fades the toolbar, and a full pull navigates up. Like and
 * unlike requests run as Kovenant promises; their resulting state is cached, written onto the
 * picture and the visible page is bound again.
 */
package io.moreless.tide2.activity;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.paging.DataSource;
import android.arch.paging.LivePagedListBuilder;
import android.arch.paging.PagedList;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.Toolbar;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duolingo.open.rtlviewpager.RtlViewPager;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.share.DailyNoteShareActivity;
import io.moreless.tide2.adapter.paging.CalendarWeekAdapter;
import io.moreless.tide2.adapter.paging.DailyNoteAdapter;
import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.DailyPicApi;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.BaseDao;
import io.moreless.tide2.database.dao.DateRecordDao;
import io.moreless.tide2.drawable.CalendarDateDrawable;
import io.moreless.tide2.graphic.drawable.DailyPicBackgroundDrawable;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.scroll.TouchScroller;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.DailyPicState;
import io.moreless.tide2.model.FavoriteDailyPics;
import io.moreless.tide2.model.dailynote.DayInfo;
import io.moreless.tide2.paging.ItemPagingSource;
import io.moreless.tide2.calendar.CalendarPagedList;
import io.moreless.tide2.util.ActivityHelper;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.util.CallPromises;
import io.moreless.tide2.util.ConfigurationKt;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.util.MenuKt;
import io.moreless.tide2.util.ViewFlipAnimations;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.ViewPagerUtils;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.util.WindowKt;
import io.moreless.tide2.network.CallExtensionsKt;
import io.moreless.tide2.toolbar.WindowInsetsBackgroundKt;
import io.moreless.tide2.view.ExtendedConstraintLayout;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;
import io.moreless.tide2.view.holder.DailyNoteHolder;
import io.moreless.tide2.view.holder.WeekViewHolder;
import io.moreless.tide2.view.listener.ViewListeners;
import io.moreless.tide2.view.note.note.NoteViewPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.ui.KovenantUiApi;

import org.wellatra.kpreferences.KPreferences;

/**
 * A chosen day moves the other pager too, because both adapters read the same dayInfoPool. Each
 * sync goes through setCurrentItemIfChanged, so a pager already on the right position is not moved
 * again.
 */
public final class DailyNoteActivity extends BaseActivity {
    /**
     * Property descriptors passed to WeakReferenceDelegate.getValue with a null receiver. Index 0
     * is used by the like request, 1 by the unlike request and 2 by saveNoteAndRefresh.
     */
    static final KProperty[] propertyRefs = {
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(DailyNoteActivity.class),
                    "weakThis", "<v#0>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(DailyNoteActivity.class),
                    "weakThis", "<v#1>")),
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(DailyNoteActivity.class),
                    "weakThis", "<v#2>"))};

    /**
     * The single descriptor used by NotePagerListener.onPageReset to read its weak reference to
     * the activity.
     */
    static final KProperty[] notePagerListenerPropertyRefs = {
            Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(NotePagerListener.class),
                    "weakActivity", "<v#0>"))};

    /**
     * Built in onCreate with a page size of 7. Every list it emits is pushed into dayInfoPool by
     * the observer registered there.
     */
    private LiveData<PagedList<DailyPic>> liveDailyPics;
    /**
     * Installed as the window background in onCreate. Its load state follows onAttachedToWindow
     * and onDetachedFromWindow. Its X offset follows horizontal swipes and its Y offset follows
     * vertical note scrolling.
     */
    private DailyPicBackgroundDrawable windowBackgroundDrawable;
    /**
     * The shared day store for both adapters. Its inserts and removals reach DayInfoListener,
     * which rebinds the affected note pages and calendar weeks.
     */
    private CalendarPagedList dayInfoPool;
    private CalendarWeekAdapter calendarPagerAdapter;
    private DailyNoteAdapter notePagerAdapter;
    /**
     * Abbreviated month pattern "MMM" in the first configured locale. It formats the month title
     * over the calendar.
     */
    private SimpleDateFormat titleDateFormat;
    /**
     * Set true when the note pager reaches idle and false when it first leaves idle, tracked by
     * NotePageChangeListener.
     */
    private boolean pagerIdle = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Done on the window before setContentView, so the layout is inflated edge to edge and the
        // WindowInsetsSpace views receive the insets.
        WindowKt.enableEdgeToEdge(window);

        SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(this);

        final DailyPicApi apis = ApiClient.Companion.getInstance(this)
                .createServiceWithToken(DailyPicApi.class);
        final DateRecordDao mixDao = TideDatabase.Companion.getInstance(this).getMixDao();
        final BaseDao cacheDao = TideDatabase.Companion.getInstance(this).getCacheDao();
        Calendar latest = Calendar.getInstance();
        // With the flag on, the newest date moves one month past today, for example from the 10th
        // of one month to the 10th of the next. The paging source and both adapters then cover
        // that extra month.
        if (AppConfig.INSTANCE.isFlagEnabled(this)) {
            latest.add(Calendar.MONTH, 1);
        }

        // Runs before latest.getTime() is read on the next line and before the same Calendar is
        // handed to both adapters, so every consumer sees the adjusted value.
        CalendarKt.applyLocaleWeekStart(latest);

        DataSource.Factory<?, DailyPic> itemSourceFactory =
                ItemPagingSource.INSTANCE.create(apis, mixDao, cacheDao, latest.getTime());
        // Seven items per load, matching the seven days of a calendar week page.
        liveDailyPics = new LivePagedListBuilder<>(itemSourceFactory, 7).build();


        DailyPicBackgroundDrawable windowBackgroundDrawable = new DailyPicBackgroundDrawable(getResources());
        // White placeholder shown until the controller loads a picture.
        windowBackgroundDrawable.getHierarchy().setPlaceholderImage(new ColorDrawable(Color.WHITE));
        this.windowBackgroundDrawable = windowBackgroundDrawable;
        getWindow().setBackgroundDrawable(this.windowBackgroundDrawable);

        // The title format uses the first entry of the configuration's locale list.
        Locale locale = ConfigurationKt.getLocalesCompat(getResources().getConfiguration()).get(0);
        titleDateFormat = new SimpleDateFormat("MMM", locale);

        dayInfoPool = new CalendarPagedList();
        // The note adapter and the calendar adapter receive the same pool. One submitList
        // therefore updates both.
        notePagerAdapter = new DailyNoteAdapter(dayInfoPool, getVisibilityAnimator());
        calendarPagerAdapter = new CalendarWeekAdapter(dayInfoPool);

        notePagerAdapter.setCalendar(latest);
        // The pivot is the window size. preloadNotes later passes it to every holder bind.
        notePagerAdapter.setPivot(ActivityHelper.getWindowSize(this));
        calendarPagerAdapter.setCalendar(latest);
        // The change listener is registered before the LiveData observer below can submit the
        // first list, so the first inserts already trigger rebinding.
        dayInfoPool.addChangeListener(new DayInfoListener());
        notePagerAdapter.setListener(new NotePagerListener());
        calendarPagerAdapter.setDayClickListener(new CalendarPageListener());
        // Whether the user has already swiped a note. When false, the swipe guide is scheduled
        // further down.
        final boolean noteReveaded = (Boolean) KPreferences.get(prefs, AppPreferences.StatePreferences.INSTANCE.getDailyNoteSwiped());
        notePagerAdapter.setGuideShown(noteReveaded);
        // The picture passed in the extras, or null when there are none. preloadNotes binds
        // today's page specially only when this is non-null.
        notePagerAdapter.setNote(getIntent().getExtras() != null ? TideBundleKt.getDailyPic(getIntent().getExtras()) : null);

        // Must come before any findCachedView call in this method and in the setup methods that
        // follow.
        setContentView(R.layout.activity_day_note);

        // Tied to this activity's lifecycle. Each emitted PagedList replaces the pool contents and
        // fires DayInfoListener.
        liveDailyPics.observe(this, new Observer<PagedList<DailyPic>>() {
            @Override
            public void onChanged(PagedList<DailyPic> dailyPics) {
                dayInfoPool.submitList(dailyPics);
            }
        });

        final Toolbar dailyToolbar = (Toolbar) findCachedView(R.id.dailyToolbar);
        ViewFlipAnimations.animateButtons(getVisibilityAnimator(), dailyToolbar);

        // setupCalendarPager also sets the initial month title, so the title is filled before the
        // toolbars are configured.
        setupCalendarPager();
        setupNotePager();
        setupPlaceholder();
        ((Toolbar) findCachedView(R.id.dailyToolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                ActivityHelper.navigateUp(DailyNoteActivity.this);
            }
        });
        setupToolbarMenu();
        setupCalendarToolbar();
        // Called after setup so the background controller is replaced only when the intent's
        // picture belongs to today.
        applyIntentDayImage();

        // The guide appears only while the swiped preference and the adapter flag are still false.
        if (!notePagerAdapter.getGuideShown()) {
            scheduleFirstNoteReveal();
        }
        ((Toolbar) findCachedView(R.id.dailyToolbar)).post(new Runnable() {
            @Override
            public void run() {
                Toolbar dailyToolbar = (Toolbar) findCachedView(R.id.dailyToolbar);
                ViewKt.animateVisibility(dailyToolbar, true, getVisibilityAnimator());
            }
        });

        // Only a fresh start jumps to today. A recreated activity keeps the position restored with
        // the pager's own saved state.
        if (savedInstanceState == null) {
            scrollToToday();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is leaving for good, the swipe guide on the first page is hidden
        // before the exit transition.
        if (isFinishing()) {
            hideFirstNote();
        }
    }

    @Override
    public boolean shouldUpRecreateTask(Intent targetIntent) {
        // Up navigation rebuilds the task only when this activity is the root of its task.
        return isTaskRoot();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit path, not only the toolbar's, uses the fade
        // transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The drawable loads its image only while the window is attached.
        windowBackgroundDrawable.onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        // Detached before super so the drawable releases its image while the window still exists.
        windowBackgroundDrawable.onDetach();
        super.onDetachedFromWindow();
    }

    /**
     * Replaces the background controller only when the extras carry a picture whose date string
     * equals today's Gregorian string. It also returns early when the current controller already
     * serves the same window size and picture, so no second load starts.
     */
    private void applyIntentDayImage() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras == null) return;
        DailyPic note = TideBundleKt.getDailyPic(extras);
        if (note == null) return;
        String today = DateKt.toGregorianString(new Date());
        if (!today.equals(note.getDate())) return;
        Point windowSize = ActivityHelper.getWindowSize(this);
        if (DailyPicBackgroundDrawable.isSameRequest(windowSize, note,
                windowBackgroundDrawable.getController())) {
            return;
        }
        windowBackgroundDrawable.setController(DailyPicBackgroundDrawable
                .buildController(getResources(), windowSize, note, windowBackgroundDrawable.getController()));
    }

    private void setupToolbarMenu() {
        Toolbar dailyToolbar = (Toolbar) findCachedView(R.id.dailyToolbar);
        ActionMenuView actionCalenderMenu = (ActionMenuView) findCachedView(R.id.actionCalenderMenu);
        dailyToolbar.inflateMenu(R.menu.menu_daily_main);
        dailyToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.dailyShareBtn) {
                    NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
                    // Shares the page currently shown in the note pager. The date passed along is
                    // that page's DayInfo date.
                    DayInfo info = notePagerAdapter.getDayInfoAt(noteViewPager.getCurrentItem());
                    DailyPic note = info.getDailyPic();
                    // A day without a picture still consumes the click but opens nothing.
                    if (note == null) return true;
                    // Named, not referenced: the share screen is not in the build yet (see README).
                    Intent intent = new Intent(DailyNoteActivity.this, DailyNoteShareActivity.class);
                    Bundle extras = new Bundle();
                    TideBundleKt.setDailyPic(extras, info.getDailyPic());
                    TideBundleKt.setDateTimestamp(extras, info.getDate());
                    intent.putExtras(extras);
                    startActivity(intent);
                }
                // Every toolbar menu click is reported as handled, including ids other than the
                // share button.
                return true;
            }
        });
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_daily_action_calendar, actionCalenderMenu.getMenu());
        // The calendar button's static icon is replaced by a layered drawable that shows today's
        // day number.
        MenuKt.setItemIcon(actionCalenderMenu.getMenu(), R.id.calendarBtn, buildTodayDrawable());
        actionCalenderMenu.setOnMenuItemClickListener(new ActionMenuView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the calendar button opens the calendar. Other ids return false so they are
                // not consumed.
                if (item.getItemId() != R.id.calendarBtn) return false;
                toggleCalendar(true);
                return true;
            }
        });
    }

    private void setupCalendarToolbar() {
        Toolbar dailyCalendarToolbar = (Toolbar) findCachedView(R.id.dailyCalendarToolbar);
        dailyCalendarToolbar.inflateMenu(R.menu.menu_daily_calendar);
        // The back-to-today item gets a fixed tint. syncCalendarToDate shows this item only when
        // the selected page is not today.
        MenuKt.setItemIconTint(dailyCalendarToolbar.getMenu(), R.id.back_today,
                ColorStateList.valueOf(ContextCompat.getColor(this, R.color.B0)));
        // The navigation icon closes the calendar by scrolling the note pager back to its origin.
        dailyCalendarToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCalendar(false);
            }
        });
        dailyCalendarToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() != R.id.back_today) return false;
                scrollToToday();
                return true;
            }
        });
    }

    private void setupPlaceholder() {
    }

    private void setupCalendarPager() {
        RtlViewPager calendarViewPager = (RtlViewPager) findCachedView(R.id.calendarViewPager);
        Configuration config = getResources().getConfiguration();
        // Pages run opposite to the layout direction
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            calendarViewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            calendarViewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        // Keeps one week page on each side alive. refreshCalendarPages and syncCalendarToDate only
        // touch holders in the visible range.
        calendarViewPager.setOffscreenPageLimit(1);
        calendarViewPager.setAdapter(calendarPagerAdapter);
        calendarViewPager.addOnPageChangeListener(new CalendarPageChangeListener());
        // The title shows the current month until the first syncCalendarToDate replaces it with
        // the selected date.
        updateTitle(new Date());
    }

    private void updateTitle(Date date) {
        TextView selectedMonthTv = (TextView) findCachedView(R.id.selectedMonthTv);
        selectedMonthTv.setText(titleDateFormat.format(date));
    }

    private void setupNotePager() {
        final NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        final LinearLayout calendarLayout = (LinearLayout) findCachedView(R.id.calendarLayout);
        final WindowInsetsSpace calendarStatusBarSpace =
                (WindowInsetsSpace) findCachedView(R.id.calendarStatusBarSpace);
        ExtendedConstraintLayout dailyNoteContainer =
                (ExtendedConstraintLayout) findCachedView(R.id.dailyNoteContainer);
        Configuration config = getResources().getConfiguration();
        // Pages run opposite to the layout direction
        if (config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            noteViewPager.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        } else {
            noteViewPager.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        noteViewPager.setOffscreenPageLimit(1);
        // Pages are separated by a margin filled with black, so the gap reads as a dark divider
        // during swipes.
        noteViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_daily_note));
        noteViewPager.setPageMarginDrawable(new ColorDrawable(Color.BLACK));
        noteViewPager.setAdapter(notePagerAdapter);
        // The interceptor locks the pager on the first touch down, which also marks the swipe
        // guide as seen.
        noteViewPager.setTouchInterceptor(new TouchInterceptor());
        noteViewPager.addOnPageChangeListener(new NotePageChangeListener());
        // Tapping a note closes the calendar if it is open.
        noteViewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCalendar(false);
            }
        });

        // Recomputed on every size change because the calendar height is only known after measure.
        // With a top margin of 200 px and a calendar of 300 px, the vertical range becomes
        // -200..300. Negative values pull the note upward and positive values reveal the calendar.
        dailyNoteContainer.setOnSizeChangedListener(new ViewListeners.LayoutListener() {
            @Override
            public void onSizeChanged(@NonNull View view, int l, int t, int r, int b) {
                int largeTopMargin = getResources()
                        .getDimensionPixelSize(R.dimen.scroll_range_home_open_daily_note);
                noteViewPager.setVerticalScrollRange(new IntRange(-largeTopMargin, calendarLayout.getMeasuredHeight()));
            }
        });

        noteViewPager.setListener(new TouchScroller.ScrollListener() {
            /** The vertical position at the last change, and where the running scroll began. */
            private int lastScrollY;
            // Captured when the pager leaves state 0 and compared with lastScrollY when it returns
            // to 0.
            private int startScrollY;

            @Override
            public void onPositionChanged(int left, int top) {
                // The previous position is passed before it is overwritten, so onScrollChanged
                // sees both the old and the new value.
                onScrollChanged(lastScrollY, top);
                lastScrollY = top;
            }

            @Override
            public void onScrollStateChanged(int newState, int oldState) {
                // Leaving state 0 records the start of a gesture. Returning to 0 reports the start
                // and end positions together.
                if (oldState == 0) {
                    startScrollY = lastScrollY;
                } else if (newState == 0) {
                    onScrollStopped(startScrollY, lastScrollY);
                }
            }

            @Override
            public boolean onDoubleTapEvent(@NonNull MotionEvent e) {
                // Acts only on the down part of the double tap and only for a signed-in user on a
                // page that has a picture and a bound holder.
                if (e.getAction() != MotionEvent.ACTION_DOWN) return false;
                if (!SessionManager.Companion.getInstance(DailyNoteActivity.this).isLoggedIn()) return false;
                int position = noteViewPager.getCurrentItem();
                DayInfo dayInfo = notePagerAdapter.getDayInfoAt(position);
                DailyPic dailyPic = dayInfo.getDailyPic();
                if (dailyPic == null) return false;
                DailyNoteHolder holder = notePagerAdapter.getHolder(position);
                if (holder == null) return false;
                // A double tap never unlikes. An already liked picture only replays the animation,
                // while an unliked one sends a like request.
                if (dailyPic.isLiked()) {
                    holder.playLikeAnimation();
                } else {
                    loadNoteFromServer(holder, dayInfo, dailyPic);
                }
                return true;
            }

            private void onScrollStopped(int oldScrollY, int scrollY) {
                // Settling at 0 means the calendar is closed, so it is synced to the shown day for
                // the next open. A gesture that started at 0 and ended at or beyond a full upward
                // pull, a percent of -1 or below, leaves the screen.
                if (scrollY == 0) {
                    syncCalendarToDate();
                } else if (oldScrollY == 0) {
                    if (noteViewPager.getCurrentPercentY() <= -1.0f) {
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        ActivityHelper.navigateUp(DailyNoteActivity.this);
                    }
                }
            }

            private void onScrollChanged(int oldScrollY, int scrollY) {
                // Upward pulls fade the toolbar. A percent of -0.4 is passed as 0.4, giving the
                // toolbar an alpha of 0.6 and the note content an alpha of 0.4. A position of
                // exactly 0 runs both branches.
                if (scrollY <= 0) setToolbarFade(-noteViewPager.getCurrentPercentY());
                if (scrollY >= 0) {
                    // The calendar slides down with the note and is clamped at its resting place.
                    // With a height of 300 px, a scrollY of 120 gives a translation of -180, and a
                    // scrollY of 400 gives 0.
                    calendarLayout.setTranslationY(RangesKt.coerceAtMost(scrollY - calendarLayout.getMeasuredHeight(), 0.0f));
                    ViewKt.setVisibilityIf(calendarLayout, scrollY > -calendarLayout.getMeasuredHeight(), View.INVISIBLE);
                    applyNoteOffset(scrollY);
                    // Light status bar icons and the inset background are applied only while the
                    // calendar is at least partly shown.
                    WindowKt.setLightStatusBar(getWindow(), scrollY > 0);
                    WindowInsetsBackgroundKt.applyBackground(calendarStatusBarSpace, scrollY > 0);
                }
            }

        });
    }

    /**
     * Opening syncs the calendar to the shown day first so it appears on the right week. Either
     * way the pager is locked, which marks the guide as seen, and then animated from ORIGIN to
     * END, or back to ORIGIN, over 600 ms.
     */
    private void toggleCalendar(boolean open) {
        if (open) {
            syncCalendarToDate();
        }
        lockNotePager();
        NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        noteViewPager.smoothScrollTo(TouchScroller.Anchor.ORIGIN,
                open ? TouchScroller.Anchor.END : TouchScroller.Anchor.ORIGIN, 600);
    }

    private void scrollToToday() {
        NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        // Today's count of days since the epoch is mapped to a pager position by obtainPool. The
        // pager moves only if that position differs from the current one.
        ViewPagerUtils.setCurrentItemIfChanged(noteViewPager, notePagerAdapter.obtainPool(CalendarKt.getDaysSinceEpoch(Calendar.getInstance())));
    }

    /**
     * Rebinds note holders where the changed range meets the current item's offscreen window. With
     * the current item at 10 and a limit of 1 the window is 9..11. If the changed range maps to
     * 11..11, only 11 is rebound. If it maps to 20, right < left and nothing happens.
     */
    private void preloadNotes(int start, int count, boolean onlyVisible) {
        NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        int finalFirst = notePagerAdapter.obtainPool(start + count - 1);
        int currentItem = noteViewPager.getCurrentItem();
        final int left = RangesKt.coerceAtLeast(currentItem - noteViewPager.getOffscreenPageLimit(), finalFirst);
        final int right = RangesKt.coerceAtMost(currentItem + noteViewPager.getOffscreenPageLimit(), finalFirst + count - 1);
        if (right < left) return;

        for (int position : new IntRange(left, right)) {
            DailyNoteHolder holder = notePagerAdapter.getHolder(position);
            if (holder == null) continue;
            DayInfo dayInfo = notePagerAdapter.getDayInfoAt(position);
            DailyPic currentNote = holder.getCurrentNote();
            // Null-aware comparison. A holder with no note counts as unchanged only when the day
            // also has no picture.
            boolean sameNote = currentNote == null ? dayInfo.getDailyPic() == null
                    : currentNote.equals(dayInfo.getDailyPic());
            // When onlyVisible is false, holders whose note is unchanged are skipped. Callers that
            // pass true after setPlaybackState get a rebind even when the note compares equal.
            if (!onlyVisible && sameNote) continue;
            Point pivot = notePagerAdapter.getPivot();
            holder.bind(dayInfo, pivot,
                    dayInfo.isToday() && notePagerAdapter.getNote() != null);
        }
    }

    /**
     * Refreshes the visible week holders only when the changed span overlaps the epoch days they
     * cover. With visible days 100..113, start 95 and count 5 give 95 + 5 <= 100, so nothing is
     * refreshed. A count of 6 reaches day 100 and refreshes every visible week.
     */
    private void refreshCalendarPages(int start, int count) {
        RtlViewPager calendarViewPager = (RtlViewPager) findCachedView(R.id.calendarViewPager);
        IntRange visibleRange = ViewPagerUtils.getVisiblePageRange(calendarViewPager);
        int finalFirstWeek = ArraysKt.first(calendarPagerAdapter.obtainPool(visibleRange.getStart()).getWeek()).getEpochDay();
        int finalLastWeek = ArraysKt.last(calendarPagerAdapter.obtainPool(visibleRange.getEndInclusive()).getWeek()).getEpochDay();
        if (start > finalLastWeek || start + count <= finalFirstWeek) return;
        for (int position : visibleRange) {
            WeekViewHolder holder = calendarPagerAdapter.getHolder(position);
            if (holder == null) continue;
            holder.setWeekInfo2(calendarPagerAdapter.obtainPool(position));
        }
    }

    private void applyNoteOffset(float offset) {
        NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        // Stored in the adapter as well, so holders bound later start at the same progress as the
        // visible ones.
        notePagerAdapter.setProgress(offset);
        for (int position : ViewPagerUtils.getVisiblePageRange(noteViewPager)) {
            DailyNoteHolder noteHolder = notePagerAdapter.getHolder(position);
            if (noteHolder == null) continue;
            noteHolder.setPageProgress(offset);
        }
        // The background follows the vertical offset too, keeping it aligned with the pages.
        windowBackgroundDrawable.setOffsetY(offset);
    }

    private void setToolbarFade(float percent) {
        NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        for (int position : ViewPagerUtils.getVisiblePageRange(noteViewPager)) {
            DailyNoteHolder noteHolder = notePagerAdapter.getHolder(position);
            if (noteHolder == null) continue;
            // Content alpha grows with the pull while the toolbar alpha falls by the same amount.
            // The two always add up to 1.
            noteHolder.setContentAlpha(percent);
        }

        Toolbar dailyToolbar = (Toolbar) findCachedView(R.id.dailyToolbar);
        dailyToolbar.setAlpha(1 - percent);
    }

    private void syncCalendarToDate() {
        NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        Toolbar dailyCalendarToolbar = (Toolbar) findCachedView(R.id.dailyCalendarToolbar);
        int position = noteViewPager.getCurrentItem();
        DailyNoteAdapter adapter = notePagerAdapter;
        DayInfo info = adapter.getDayInfoAt(position, false);
        // The back-to-today item is hidden when the shown page is already today.
        MenuKt.setItemVisible(dailyCalendarToolbar.getMenu(), R.id.back_today, !info.isToday());
        Date date = info.getDate();
        // Stored in the adapter for weeks bound later, then pushed into the visible week holders
        // directly, since they are not rebound here.
        calendarPagerAdapter.setSelectedDate(date);
        RtlViewPager calendarViewPager = (RtlViewPager) findCachedView(R.id.calendarViewPager);
        for (int p : ViewPagerUtils.getVisiblePageRange(calendarViewPager)) {
            WeekViewHolder holder = calendarPagerAdapter.getHolder(p);
            if (holder == null) continue;
            holder.selectDate(date);
        }
        // Moves the calendar to the week of the shown day. CalendarPageChangeListener then sees
        // the same week and leaves the note pager where it is.
        ViewPagerUtils.setCurrentItemIfChanged(calendarViewPager, calendarPagerAdapter.offsetOf(info.getEpochWeek()));
        updateTitle(date);
    }

    /**
     * After one second, shows the swipe guide on the holder at position 0, if that holder is bound
     * by then.
     */
    private void scheduleFirstNoteReveal() {
        NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
        noteViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                DailyNoteHolder holder = notePagerAdapter.getHolder(0);
                if (holder != null) {
                    holder.setSwipeGuideVisible(true);
                }
            }
        }, 1000L);
    }

    private void hideFirstNote() {
        DailyNoteHolder holder = notePagerAdapter.getHolder(0);
        if (holder != null) {
            holder.setSwipeGuideVisible(false);
        }
    }

    /**
     * Called on the first touch and on every calendar toggle. The guide is hidden each time, but
     * the preference is written only once, while the adapter flag is still false.
     */
    private void lockNotePager() {
        hideFirstNote();
        if (!notePagerAdapter.getGuideShown()) {
            SharedPreferences prefs =
                    DefaultPreferences.INSTANCE.getInstance(DailyNoteActivity.this);
            KPreferences.set(prefs, AppPreferences.StatePreferences.INSTANCE.getDailyNoteSwiped(), true);
            notePagerAdapter.setGuideShown(true);
        }
    }

    /**
     * Sends a like for the picture's date. The animation plays at once and does not wait for the
     * response. On success the count becomes the displayed count plus one, for example 41 becomes
     * 42. Liked is taken from whether the returned dates contain this date, and the state is
     * cached.
     */
    private void loadNoteFromServer(@NonNull final DailyNoteHolder holder,
                                    @NonNull final DayInfo dayInfo,
                                    @NonNull final DailyPic note) {
        // A weak reference, so a pending request does not keep a finished activity alive.
        final WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        final KProperty property = propertyRefs[0];
        Promise<DailyPicState, ? extends Exception> callback =
                KovenantApi.then(CallPromises.toPromise(ApiClient.Companion.getInstance(this)
                        .createServiceWithToken(DailyPicApi.class)
                        .likeDailyPic(note.getDate())),
                        new Function1<FavoriteDailyPics, DailyPicState>() {
                            @Override
                            public DailyPicState invoke(FavoriteDailyPics it) {
                                DailyNoteActivity activity = (DailyNoteActivity) weakThis.getValue(null, property);
                                if (activity == null) {
                                    // If the activity is gone, an InterruptedException rejects the
                                    // promise. The cache write and the success handler in
                                    // saveNoteAndRefresh are then skipped.
                                    throw DailyNoteActivity.<RuntimeException>sneakyThrow(new InterruptedException());
                                }
                                DailyPicState newState = new DailyPicState(note.getDate(),
                                        note.getDisplayLikeCount() + 1L,
                                        it.getDates().contains(note.getDate()));
                                TideDatabase.Companion.getInstance(activity).getCacheDao().insert(newState);
                                return newState;
                            }
                        });

        saveNoteAndRefresh(callback, dayInfo, note);
        holder.playLikeAnimation();
    }

    /**
     * Sends an unlike for the picture's date. On success the count drops by one and is clamped at
     * zero, so 5 becomes 4 and 0 stays 0. Liked again comes from the returned dates, and the state
     * is cached.
     */
    private void loadNoteFromLocal(@NonNull DailyNoteHolder holder,
                                   @NonNull final DayInfo dayInfo,
                                   @NonNull final DailyPic note) {
        final WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        final KProperty property = propertyRefs[1];
        Promise<DailyPicState, ? extends Exception> callback =
                KovenantApi.then(CallPromises.toPromise(ApiClient.Companion.getInstance(this)
                        .createServiceWithToken(DailyPicApi.class)
                        .unlikeDailyPic(note.getDate())),
                        new Function1<FavoriteDailyPics, DailyPicState>() {
                            @Override
                            public DailyPicState invoke(FavoriteDailyPics it) {
                                DailyNoteActivity activity = (DailyNoteActivity) weakThis.getValue(null, property);
                                if (activity == null) {
                                    throw DailyNoteActivity.<RuntimeException>sneakyThrow(new InterruptedException());
                                }
                                DailyPicState newState = new DailyPicState(note.getDate(),
                                        RangesKt.coerceAtLeast(note.getDisplayLikeCount() - 1L, 0L),
                                        it.getDates().contains(note.getDate()));
                                TideDatabase.Companion.getInstance(activity).getCacheDao().insert(newState);
                                return newState;
                            }
                        });

        saveNoteAndRefresh(callback, dayInfo, note);

    }

    /**
     * Attaches the UI-thread success handler shared by like and unlike. It writes the new state
     * onto the picture and rebinds that day's page. A rejected promise has no handler here, so the
     * page simply keeps its previous state.
     */
    private void saveNoteAndRefresh(Promise<DailyPicState, ? extends Exception> callback,
                                    final @NonNull DayInfo dayInfo,
                                    final @NonNull DailyPic dailyPic) {
        final WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        final KProperty property = propertyRefs[2];
        KovenantUiApi.successUi(callback, new Function1<DailyPicState, Unit>() {
            @Override
            public Unit invoke(DailyPicState it) {
                // The picture is updated even when the activity is gone. Only the rebind needs the
                // activity.
                dailyPic.setPlaybackState(it);
                DailyNoteActivity activity = (DailyNoteActivity) weakThis.getValue(null, property);
                if (activity != null) {
                    activity.preloadNotes(dayInfo.getEpochDay(), 1, true);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Layers today's day number over the blank calendar icon, shifted 2 dp down so it sits inside
     * the icon's frame.
     */
    private Drawable buildTodayDrawable() {
        Drawable calendar = ContextCompat.getDrawable(this, R.drawable.ic_action_toolbar_date_empty);

        CalendarDateDrawable today = new CalendarDateDrawable(getResources());
        today.setOffsetY((int) DimensionsKt.dipToPx(this, 2.0F));
        today.updateToToday();

        LayerDrawable drawable = new LayerDrawable(new Drawable[]{calendar, today});
        return drawable;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Never consumes a touch: down and move both return false. Its only effect is locking the
     * pager on ACTION_DOWN.
     */
    private final class TouchInterceptor implements ViewListeners.TouchListener {
        @Override
        public boolean onDown(@NonNull View v, @NonNull MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                lockNotePager();
            }
            return false;
        }

        @Override
        public boolean onMove(@NonNull View v, @NonNull MotionEvent event) {
            return false;
        }

        @Override
        public boolean onUp(@NonNull View v, @NonNull MotionEvent event) {
            return ViewListeners.TouchListener.TouchListenerDefaults.onUp(this, v, event);
        }
    }

    private final class NotePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        private int lastScrollState;

        @Override
        public void onPageSelected(int position) {
            syncCalendarToDate();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // The background moves sideways only while swiping between the first two pages.
            // Position 0 with an offset of 0.3 gives 0.3, so the pixel offset is applied. From
            // position 1 onward the offset resets to 0.
            float exactPage = position + positionOffset;
            if (exactPage >= 0 && exactPage < 1) {
                windowBackgroundDrawable.setOffsetX(positionOffsetPixels);
            } else {
                windowBackgroundDrawable.setOffsetX(0.0f);
            }
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
            TideLog.debug$default(TideLog.INSTANCE, null, "NotePager scroll changed to " + state + ", fakeDrag: " + noteViewPager.isFakeDragging(), null, 5, null);
            // pagerIdle becomes false only on the first non-idle state after idle. Moves from
            // dragging to settling leave it unchanged.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                pagerIdle = true;
            } else if (lastScrollState == ViewPager.SCROLL_STATE_IDLE) {
                pagerIdle = false;
            }
            lastScrollState = state;
        }
    }

    /**
     * Swiping the calendar to another week moves the note pager to the last day of that week. This
     * happens only when the shown note belongs to a different week, so a week set by
     * syncCalendarToDate does not move the notes again.
     */
    private final class CalendarPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
            int notePageIndex = notePagerAdapter.getDayInfoAt(noteViewPager.getCurrentItem())
                    .getEpochWeek();
            DayInfo weekInfo = ArraysKt.last(calendarPagerAdapter.obtainPool(position).getWeek());
            int weekPageIndex = weekInfo.getEpochWeek();
            if (notePageIndex != weekPageIndex) {
                ViewPagerUtils.setCurrentItemIfChanged(noteViewPager,
                        notePagerAdapter.obtainPool(weekInfo.getEpochDay()));
            }
        }
    }

    /**
     * A tapped day selects the matching note page. The note pager's onPageSelected then syncs the
     * calendar selection and title.
     */
    private final class CalendarPageListener implements CalendarWeekAdapter.DayClickListener {
        @Override
        public void onDayClick(int viewPosition, @NonNull DayInfo dayInfo) {
            NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
            ViewPagerUtils.setCurrentItemIfChanged(noteViewPager,
                    notePagerAdapter.obtainPool(dayInfo.getEpochDay()));
        }
    }

    /**
     * Inserts and removals are handled the same way: nearby note pages and visible weeks are
     * rebound from the pool's new contents.
     */
    private final class DayInfoListener implements CalendarPagedList.ChangeListener {
        @Override
        public void onInserted(int position, int count) {
            preloadNotes(position, count, false);
            refreshCalendarPages(position, count);
        }

        @Override
        public void onRemoved(int position, int count) {
            preloadNotes(position, count, false);
            refreshCalendarPages(position, count);
        }
    }

    final class NotePagerListener implements DailyNoteAdapter.PageListener {
        public NotePagerListener() {
        }

        @Override
        public void onPageSelected(final int viewPosition) {
            if (!SessionManager.Companion.getInstance(DailyNoteActivity.this).isLoggedIn()) {
                startActivity(new Intent(DailyNoteActivity.this, LoginActivity.class));
                return;
            }
            DayInfo dayInfo = notePagerAdapter.getDayInfoAt(viewPosition);
            DailyPic dailyPic = dayInfo.getDailyPic();
            if (dailyPic == null) return;
            DailyNoteHolder holder = notePagerAdapter.getHolder(viewPosition);
            if (holder == null) return;
            if (dailyPic.isLiked()) {
                loadNoteFromLocal(holder, dayInfo, dailyPic);
            } else {
                loadNoteFromServer(holder, dayInfo, dailyPic);
            }
        }

        @Override
        public void onPageFlipped(int viewPosition, boolean dragging) {
            // Flipping onto today's page drops the background controller and gives the pager a
            // plain black background.
            if (notePagerAdapter.getDayInfoAt(viewPosition, false).isToday()) {
                windowBackgroundDrawable.setController(null);
                NoteViewPager noteViewPager = (NoteViewPager) findCachedView(R.id.noteViewPager);
                noteViewPager.setBackground(new ColorDrawable(Color.BLACK));
            }
        }

        /**
         * Off the main flow, takes the cached state for the day, or builds one from the picture
         * (count 0 and not liked without a picture). It then replaces the count, and for a signed-in
         * user the liked state, with the server's and stores it in the cache.
         */
        @Override
        public void onPageReset(int position) {
            final DayInfo dayInfo = notePagerAdapter.getDayInfoAt(position);
            final WeakReferenceDelegate weakActivity = WeakDelegateKt.weakDelegate(DailyNoteActivity.this);
            final KProperty property = notePagerListenerPropertyRefs[0];
            KovenantUiApi.successUi(KovenantApi.task(new Function0<DailyPicState>() {
                @Override
                public DailyPicState invoke() {
                    DailyNoteActivity activity = (DailyNoteActivity) weakActivity.getValue(null, property);
                    if (activity == null) {
                        // Rejects the task when the activity is gone, so the cache is not written
                        // and the UI handler does not run.
                        throw DailyNoteActivity.<RuntimeException>sneakyThrow(new InterruptedException());
                    }
                    DailyPicApi api = ApiClient.Companion.getInstance(activity)
                            .createServiceWithToken(DailyPicApi.class);
                    BaseDao cacheDao = TideDatabase.Companion.getInstance(activity).getCacheDao();
                    String today = DateKt.toGregorianString(dayInfo.getDate());
                    DailyPic dailyPic = dayInfo.getDailyPic();
                    // Cache entries are keyed by the day's Gregorian date string, the same string
                    // sent to the API.
                    DailyPicState state = cacheDao.getByKey(today);
                    if (state == null) {
                        state = new DailyPicState(today,
                                dailyPic != null ? dailyPic.getDisplayLikeCount() : 0L,
                                dailyPic != null && dailyPic.isLiked());
                    }
                    // Runs in the background task, so these blocking calls stay off the main
                    // thread. The server count always replaces the cached or derived one.
                    state.setLikeCount(CallExtensionsKt.execute(api.getLikeCount(today)).getCount());
                    if (SessionManager.Companion.getInstance(activity).isLoggedIn()) {
                        // Only a signed-in user's liked flag is refreshed from the server.
                        // Signed-out users keep the cached or derived value.
                        state = state.copy(today, state.getLikeCount(), CallExtensionsKt.execute(api.getLikedDailyPicDates()).contains(today));
                    }
                    cacheDao.insert(state);
                    return state;
                }
            }), new Function1<DailyPicState, Unit>() {
                @Override
                public Unit invoke(DailyPicState it) {
                    DailyPic dailyPic = dayInfo.getDailyPic();
                    if (dailyPic != null) {
                        // The picture receives a copy of the state, not the instance that was just
                        // returned from the task.
                        dailyPic.setPlaybackState(it.copy(it.getDate(), it.getLikeCount(), it.isLiked()));
                    }
                    DailyNoteActivity activity = (DailyNoteActivity) weakActivity.getValue(null, property);
                    if (activity != null) {
                        // Rebinds only this day's page, and only while the activity is still
                        // alive.
                        activity.preloadNotes(dayInfo.getEpochDay(), 1, true);
                    }
                    return Unit.INSTANCE;
                }
            });
        }
    }

}
