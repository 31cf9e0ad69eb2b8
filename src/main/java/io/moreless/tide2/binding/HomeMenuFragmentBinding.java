/*
 * Holds typed references to the views of the home menu layout and declares four bound variables:
 * menu alpha, overall stat, recent stat and user info, whose setters are abstract. The constructor
 * stores each view and registers six nested bindings as children: the login area, four recent-stat
 * rows and the user stats block. The static bind methods attach an instance to a view tree already
 * inflated from fragment_home_menu.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class HomeMenuFragmentBinding extends ViewDataBinding {

    
    /**
     * Views arrive in a fixed parameter order that subclasses must keep. All view fields are
     * final, so the set of views is fixed at construction.
     */
    protected HomeMenuFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , io.moreless.tide2.binding.LoginBinding loginContainer
        , android.widget.TextView versionText
        , android.support.v7.widget.Toolbar toolbar
        , io.moreless.tide2.view.constraint.WindowInsetsSpace statusSpace
        , io.moreless.tide2.binding.StatSummaryItemBinding recentBreathStat
        , io.moreless.tide2.binding.StatSummaryItemBinding recentFocusStat
        , io.moreless.tide2.binding.StatSummaryItemBinding recentNapStat
        , io.moreless.tide2.binding.StatSummaryItemBinding recentSleepStat
        , android.widget.LinearLayout menuContainer
        , android.widget.TextView badgeText
        , android.widget.ProgressBar recentStatTimeProgress
        , android.widget.TextView levelText
        , android.widget.TextView scoreText
        , io.moreless.tide2.view.constraint.WindowInsetsSpace bottomSpace
        , io.moreless.tide2.binding.UserStatsBinding userInfoContainer
) {
        super(bindingComponent, root_, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.loginContainer = loginContainer;
        // setContainedBinding registers the included layout's binding as a child of this one, so
        // the parent's binding work also reaches it. Each of the six nested bindings gets this
        // call right after it is stored.
        setContainedBinding(this.loginContainer);
        this.versionText = versionText;
        this.toolbar = toolbar;
        this.statusSpace = statusSpace;
        this.recentBreathStat = recentBreathStat;
        setContainedBinding(this.recentBreathStat);
        this.recentFocusStat = recentFocusStat;
        setContainedBinding(this.recentFocusStat);
        this.recentNapStat = recentNapStat;
        setContainedBinding(this.recentNapStat);
        this.recentSleepStat = recentSleepStat;
        setContainedBinding(this.recentSleepStat);
        this.menuContainer = menuContainer;
        this.badgeText = badgeText;
        this.recentStatTimeProgress = recentStatTimeProgress;
        this.levelText = levelText;
        this.scoreText = scoreText;
        this.bottomSpace = bottomSpace;
        this.userInfoContainer = userInfoContainer;
        setContainedBinding(this.userInfoContainer);
    }

    public abstract void setMenuAlpha(float menuAlpha);

    public abstract void setOverallStat(@Nullable io.moreless.tide2.model.OverallStat overallStat);

    public abstract void setRecentStat(@Nullable io.moreless.tide2.model.DateStat recentStat);

    public abstract void setUserInfo(@Nullable io.moreless.tide2.model.User userInfo);

    /**
     * Only recentStat has a getter. The other three variables can be set but not read back.
     */
    @Nullable
    public io.moreless.tide2.model.DateStat getRecentStat() { return recentStat; }

    /**
     * These fields hold the latest values of the bound variables. Until a setter runs they keep
     * Java defaults: 0.0f for the alpha and null for the others.
     */
    protected float menuAlpha;
    protected io.moreless.tide2.model.OverallStat overallStat;
    protected io.moreless.tide2.model.DateStat recentStat;
    protected io.moreless.tide2.model.User userInfo;

    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final io.moreless.tide2.binding.LoginBinding loginContainer;
    public final android.widget.TextView versionText;
    public final android.support.v7.widget.Toolbar toolbar;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace statusSpace;
    public final io.moreless.tide2.binding.StatSummaryItemBinding recentBreathStat;
    public final io.moreless.tide2.binding.StatSummaryItemBinding recentFocusStat;
    public final io.moreless.tide2.binding.StatSummaryItemBinding recentNapStat;
    public final io.moreless.tide2.binding.StatSummaryItemBinding recentSleepStat;
    public final android.widget.LinearLayout menuContainer;
    public final android.widget.TextView badgeText;
    public final android.widget.ProgressBar recentStatTimeProgress;
    public final android.widget.TextView levelText;
    public final android.widget.TextView scoreText;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace bottomSpace;
    public final io.moreless.tide2.binding.UserStatsBinding userInfoContainer;
    /**
     * The view must be the root of a fragment_home_menu layout. The result is cast to this class,
     * so the layout's binding must extend it.
     */
    @NonNull
    public static HomeMenuFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HomeMenuFragmentBinding)bind(bindingComponent, view, io.moreless.tide2.R.layout.fragment_home_menu);
    }
    /**
     * Uses the process-wide default DataBindingComponent, which is null unless one has been set.
     */
    @NonNull
    public static HomeMenuFragmentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
