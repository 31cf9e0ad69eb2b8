/*
 * Home menu screen that shows the signed-in user, overall and recent stats, and links to login,
 * diary, reminders, membership, settings and profile screens. The binding is stored in
 * onViewCreated, and every later callback reads it, so it must exist before onActivityCreated
 * runs. Two summary loaders are created in onActivityCreated, launched in onStart and again when a
 * sync finishes, and their results are pushed into the binding. EventBus delivers sync and session
 * events only between onResume and onPause, and user changes toggle an animated dots background
 * and re-measure the user info block to pick a menu alpha.
 */
package io.moreless.tide2.fragment.home;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.LoginActivity;
import io.moreless.tide2.activity.account.MemberActivity;
import io.moreless.tide2.activity.account.ProfileActivity;
import io.moreless.tide2.activity.reminder.RemindersActivity;
import io.moreless.tide2.activity.stat.DiaryActivity;
import io.moreless.tide2.activity.stat.DiaryDetailActivity;
import io.moreless.tide2.binding.HomeMenuFragmentBinding;
import io.moreless.tide2.binding.LoginBinding;
import io.moreless.tide2.binding.StatSummaryItemBinding;
import io.moreless.tide2.binding.UserStatsBinding;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.summary.DaySummaryLoader;
import io.moreless.tide2.summary.SleepSummaryLoader;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.settings.SettingsFragment;
import io.moreless.tide2.drawable.DotsDrawable;
import io.moreless.tide2.init.DataSync;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.DateStat;
import io.moreless.tide2.model.OverallStat;
import io.moreless.tide2.model.User;
import io.moreless.tide2.event.FocusDataSyncEvent;
import io.moreless.tide2.event.SessionChangedEvent;
import io.moreless.tide2.event.SleepDataSyncEvent;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.ActivityHelper;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.view.CountTextView;

import java.util.HashMap;

import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class HomeMenuFragment extends TideFragment {
    /**
     * Loader whose DateStat results fill the recent stat rows; created in onActivityCreated, so it
     * is null until then.
     */
    private DaySummaryLoader recentStatLiveData;
    private HomeMenuFragmentBinding viewBinding;
    /**
     * Loader whose OverallStat results fill the overall stat section; same lifetime as the recent
     * loader.
     */
    private SleepSummaryLoader overallStatLiveData;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Fragment lifecycle runs onViewCreated before this method, so viewBinding is already set
        // when the listeners below are wired.
        super.onActivityCreated(savedInstanceState);

        overallStatLiveData = new SleepSummaryLoader(getContext());
        recentStatLiveData = new DaySummaryLoader(getContext());
        // The navigation icon closes the hosting activity; the null check covers a fragment that
        // is no longer attached.
        viewBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FragmentActivity activity = HomeMenuFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }

            }
        });
        overallStatLiveData.observe(this, new Observer<OverallStat>() {
            @Override
            public final void onChanged(OverallStat stats) {
                HomeMenuFragmentBinding viewBinding = HomeMenuFragment.getViewBinding(HomeMenuFragment.this);
                viewBinding.setOverallStat(stats);
            }
        });
        // Each new recent result also re-checks the sync progress bar, since the sync state may
        // have changed while the loader ran.
        recentStatLiveData.observe(this, new Observer<DateStat>() {
            @Override
            public final void onChanged(DateStat stats) {
                HomeMenuFragmentBinding viewBinding = HomeMenuFragment.getViewBinding(HomeMenuFragment.this);
                viewBinding.setRecentStat(stats);
                HomeMenuFragment.refreshTimeProgress(HomeMenuFragment.this);
            }
        });
        // Both the subtitle and the login container open login unconditionally, whether or not a
        // session exists.
        viewBinding.subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeMenuFragment.openLogin(HomeMenuFragment.this);
            }
        });
        LoginBinding loginBinding = viewBinding.loginContainer;
        loginBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeMenuFragment.openLogin(HomeMenuFragment.this);
            }
        });
        // The session is checked at click time, so a user who logged in since the view was built
        // goes straight to the diary instead of login.
        viewBinding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SessionManager.Companion sessionManager = SessionManager.Companion;
                Context context = HomeMenuFragment.this.getContext();
                if (sessionManager.getInstance(context).isLoggedIn()) {
                    HomeMenuFragment.this.startActivity(new Intent(HomeMenuFragment.this.getContext(), DiaryActivity.class));
                } else {
                    HomeMenuFragment.openLogin(HomeMenuFragment.this);
                }

            }
        });
        viewBinding.levelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeMenuFragment.this.startActivity(new Intent(HomeMenuFragment.this.getContext(), RemindersActivity.class));
            }
        });
        viewBinding.versionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeMenuFragment.this.startActivity(new Intent(HomeMenuFragment.this.getContext(), MemberActivity.class));
            }
        });
        viewBinding.scoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The settings fragment is added under the tag "tide.settings"; the two trailing
                // nulls are passed as they stand to addFragmentOfClass.
                FragmentNavigationKt.addFragmentOfClass(HomeMenuFragment.this, SettingsFragment.class, "tide.settings", null, null);
            }
        });
        viewBinding.userInfoContainer.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeMenuFragment.openProfile(HomeMenuFragment.this);
            }
        });
        viewBinding.userInfoContainer.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeMenuFragment.openProfile(HomeMenuFragment.this);
            }
        });
        // One handler serves all four stat rows; each row passes its own StatSummary, and
        // Unit.INSTANCE is returned only because Function needs a value.
        android.arch.core.util.Function<StatSummary, Unit> clickHandler = new android.arch.core.util.Function<StatSummary, Unit>() {
            @Override
            public Unit apply(StatSummary stats) {
                HomeMenuFragment.openDiaryDetail(HomeMenuFragment.this, stats);
                return Unit.INSTANCE;
            }
        };

        StatSummaryItemBinding statItem = viewBinding.recentFocusStat;
        statItem.setOnClick(clickHandler);

        statItem = viewBinding.recentSleepStat;
        statItem.setOnClick(clickHandler);

        statItem = viewBinding.recentNapStat;
        statItem.setOnClick(clickHandler);

        statItem = viewBinding.recentBreathStat;
        statItem.setOnClick(clickHandler);

        UserStatsBinding userInfo = viewBinding.userInfoContainer;
        View userInfoRoot = userInfo.getRoot();
        Object drawableCompanion = DotsDrawable.Companion;
        Resources resources = this.getResources();
        // The dots background is what updateUserInfo and onStop start and stop when it is
        // Animatable.
        userInfoRoot.setBackground((Drawable) (new DotsDrawable(resources)));
    }

    @Override
    public void onStart() {
        super.onStart();
        // User info is re-read here because session events are only received while resumed, so a
        // change made while this screen was stopped would otherwise be missed.
        SessionManager.Companion sessionManager = SessionManager.Companion;
        Context context = this.getContext();
        this.updateUserInfo(sessionManager.getInstance(context).getUser());
        DaySummaryLoader recentLoader = this.recentStatLiveData;
        recentLoader.launch();
        SleepSummaryLoader overallLoader = this.overallStatLiveData;
        overallLoader.launch();
    }

    @Override
    public void onStop() {
        // Stops the dots animation whenever the screen stops; updateUserInfo starts it again for a
        // signed-in user on the next onStart.
        UserStatsBinding userInfo = this.viewBinding.userInfoContainer;
        View userInfoRoot = userInfo.getRoot();
        Drawable background = userInfoRoot.getBackground();
        Animatable animatable = background instanceof Animatable ? (Animatable) background : null;
        if (animatable != null) {
            animatable.stop();
        }

        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with unregister in onPause; updateTimeProgress runs right away to
        // catch sync changes that happened while unregistered.
        EventBus.getDefault().register(this);
        this.updateTimeProgress();
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every other method dereferences viewBinding, so none of them may run before this
        // assignment.
        HomeMenuFragmentBinding binding = HomeMenuFragmentBinding.bind(view);
        this.viewBinding = binding;
    }

    @Subscribe
    public final void onFocusDataSyncEvent(FocusDataSyncEvent event) {
        // Focus and sleep sync events share reloadStats and differ only in where the syncing flag
        // comes from.
        this.reloadStats(event.getSyncing());
    }

    @Subscribe
    public final void onSleepDataSyncEvent(SleepDataSyncEvent event) {
        this.reloadStats(event.getSyncing());
    }

    @Subscribe
    public final void onSessionChangedEvent(SessionChangedEvent event) {
        // The event's user may be null after logout; updateUserInfo handles both cases.
        this.updateUserInfo(event.getUser());
    }

    private final void startDiaryDetail(StatSummary stats) {
        Intent intent = new Intent(this.getContext(), DiaryDetailActivity.class);
        Bundle bundle = new Bundle();
        HomeMenuFragmentBinding binding = this.viewBinding;
        // The intent carries the currently bound recent DateStat together with the summary of the
        // row that was clicked.
        TideBundleKt.setDateStat(bundle, binding.getRecentStat());
        TideBundleKt.setStatSummary(bundle, stats);
        intent.putExtras(bundle);
        this.startActivity(intent);
    }

    private final void updateUserInfo(User user) {
        HomeMenuFragmentBinding binding = this.viewBinding;
        binding.setUserInfo(user);

        UserStatsBinding userInfo = this.viewBinding.userInfoContainer;
        View userInfoContainer = userInfo.getRoot();
        Point menuSize = null;
        // A signed-in user starts the dots animation and a null user stops it; a background that
        // is not Animatable is left alone.
        if (user != null) {
            Drawable background = userInfoContainer.getBackground();
            Animatable animatable = background instanceof Animatable ? (Animatable) background : null;
            if (animatable != null) {
                animatable.start();
            }
        } else {
            Drawable background = userInfoContainer.getBackground();
            Animatable animatable = background instanceof Animatable ? (Animatable) background : null;
            if (animatable != null) {
                animatable.stop();
            }
        }

        binding = this.viewBinding;
        // Forces the new user values onto the views now, so the measurement below sees the updated
        // text rather than the previous user's.
        binding.executePendingBindings();
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Without an attached activity there is no window size, menuSize stays null and the
            // alpha is left unchanged.
            menuSize = ActivityHelper.getWindowSize((Activity) activity);
        }

        if (menuSize != null) {
            // Width is fixed to the window width and height capped by the window height; laying
            // out at 0,0 puts activeCount's right edge in container coordinates.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(menuSize.x, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(menuSize.y, View.MeasureSpec.AT_MOST);
            userInfoContainer.measure(widthSpec, heightSpec);
            userInfoContainer.layout(0, 0, userInfoContainer.getMeasuredWidth(), userInfoContainer.getMeasuredHeight());

            CountTextView activeStatCount = this.viewBinding.userInfoContainer.activeCount;
            // Use the smaller value when the active stat count overflows the container width
            if (activeStatCount.getRight() > userInfoContainer.getMeasuredWidth()) {
                this.viewBinding.setMenuAlpha(13.0F);
            } else {
                this.viewBinding.setMenuAlpha(17.0F);
            }
        }

    }

    /**
     * The progress bar is always refreshed, but the loaders relaunch only once a sync reports it
     * is no longer running. Example: an event with syncing true just shows the bar; a later event
     * with syncing false launches both loaders again.
     */
    private final void reloadStats(boolean isSyncing) {
        this.updateTimeProgress();
        if (!isSyncing) {
            DaySummaryLoader recentLoader = this.recentStatLiveData;
            recentLoader.launch();
            SleepSummaryLoader overallLoader = this.overallStatLiveData;
            overallLoader.launch();
        }

    }

    private final void updateTimeProgress() {
        DataSync.Companion dataSyncCompanion = DataSync.Companion;
        Context context = this.getContext();
        DataSync dataSync = dataSyncCompanion.getInstance(context);
        ProgressBar progressBar = this.viewBinding.recentStatTimeProgress;
        // The condition is true while either the focus or the sleep sync is running; View.GONE is
        // the visibility value handed to setVisibilityIf alongside it.
        ViewKt.setVisibilityIf((View) progressBar, dataSync.getFocusSyncing() || dataSync.getSleepSyncing(), View.GONE);
    }

    private final void startLogin() {
        this.startActivity(new Intent(this.getContext(), LoginActivity.class));
    }

    private final void startProfile() {
        // Profile launch goes through the ProfileActivity companion with the host activity as
        // context, which may be null when the fragment is detached.
        ProfileActivity.Companion companion = ProfileActivity.Companion;
        FragmentActivity activity = this.getActivity();
        companion.launch((Context) activity);
    }

    /**
     * These static helpers only delegate to private members, so the anonymous listeners and
     * observers above call them with the fragment passed in.
     */
    public static final HomeMenuFragmentBinding getViewBinding(HomeMenuFragment fragment) {
        return fragment.viewBinding;
    }

    public static final void openDiaryDetail(HomeMenuFragment fragment, StatSummary stats) {
        fragment.startDiaryDetail(stats);
    }

    public static final void refreshTimeProgress(HomeMenuFragment fragment) {
        fragment.updateTimeProgress();
    }

    public static final void openLogin(HomeMenuFragment fragment) {
        fragment.startLogin();
    }

    public static final void openProfile(HomeMenuFragment fragment) {
        fragment.startProfile();
    }

    @Override
    public void onDestroyView() { super.onDestroyView(); clearViewCache(); }
    @Override
    public View findCachedView(int id) { if (viewCache == null) { viewCache = new HashMap<>(); } View cachedView = (View) viewCache.get(id); if (cachedView == null) { View rootView = getView(); if (rootView == null) return null; cachedView = rootView.findViewById(id); viewCache.put(id, cachedView); } return cachedView; }
    @Override
    public void clearViewCache() { if (viewCache != null) { viewCache.clear(); } }
    /**
     * Maps view ids to looked-up views; lives until clearViewCache empties it.
     */
    private HashMap viewCache;
}
