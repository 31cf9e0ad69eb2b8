package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Base binding for fragment_home_menu. Six of its fields are nested bindings of included layouts
 * rather than plain views.
 */
public abstract class HomeMenuFragmentBinding extends ViewDataBinding {

    
    protected HomeMenuFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , io.moreless.tide2.binding.LoginBinding menuItemView
        , android.widget.TextView versionText
        , android.support.v7.widget.Toolbar toolbar
        , io.moreless.tide2.view.constraint.WindowInsetsSpace statusSpace
        , io.moreless.tide2.binding.StatSummaryItemBinding menuButtonOne
        , io.moreless.tide2.binding.StatSummaryItemBinding menuButtonTwo
        , io.moreless.tide2.binding.StatSummaryItemBinding menuButtonThree
        , io.moreless.tide2.binding.StatSummaryItemBinding menuButtonFour
        , android.widget.LinearLayout menuContainer
        , android.widget.TextView badgeText
        , android.widget.ProgressBar progressBar
        , android.widget.TextView levelText
        , android.widget.TextView scoreText
        , io.moreless.tide2.view.constraint.WindowInsetsSpace bottomSpace
        , io.moreless.tide2.binding.UserStatsBinding menuViewModel
) {
        super(bindingComponent, root_, localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.menuItemView = menuItemView;
        // Registers each included binding as a child, so it is rebound along with this binding.
        setContainedBinding(this.menuItemView);
        this.versionText = versionText;
        this.toolbar = toolbar;
        this.statusSpace = statusSpace;
        this.menuButtonOne = menuButtonOne;
        setContainedBinding(this.menuButtonOne);
        this.menuButtonTwo = menuButtonTwo;
        setContainedBinding(this.menuButtonTwo);
        this.menuButtonThree = menuButtonThree;
        setContainedBinding(this.menuButtonThree);
        this.menuButtonFour = menuButtonFour;
        setContainedBinding(this.menuButtonFour);
        this.menuContainer = menuContainer;
        this.badgeText = badgeText;
        this.progressBar = progressBar;
        this.levelText = levelText;
        this.scoreText = scoreText;
        this.bottomSpace = bottomSpace;
        this.menuViewModel = menuViewModel;
        setContainedBinding(this.menuViewModel);
    }

    /**
     * menuAlpha is a primitive float and reads 0 until it is set.
     */
    public abstract void setMenuAlpha(float menuAlpha);

    public abstract void setMenuState(@Nullable io.moreless.tide2.model.OverallStat menuState);

    public abstract void setHomeMenu(@Nullable io.moreless.tide2.model.DateStat homeMenu);

    public abstract void setMenuItem(@Nullable io.moreless.tide2.model.User menuItem);

    /**
     * Only homeMenu has a getter. The other three variables can be set but not read back.
     */
    @Nullable
    public io.moreless.tide2.model.DateStat getHomeMenu() { return homeMenu; }

    protected float menuAlpha;
    protected io.moreless.tide2.model.OverallStat menuState;
    protected io.moreless.tide2.model.DateStat homeMenu;
    protected io.moreless.tide2.model.User menuItem;

    public final android.widget.TextView titleText;
    public final android.widget.TextView subtitleText;
    public final io.moreless.tide2.binding.LoginBinding menuItemView;
    public final android.widget.TextView versionText;
    public final android.support.v7.widget.Toolbar toolbar;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace statusSpace;
    public final io.moreless.tide2.binding.StatSummaryItemBinding menuButtonOne;
    public final io.moreless.tide2.binding.StatSummaryItemBinding menuButtonTwo;
    public final io.moreless.tide2.binding.StatSummaryItemBinding menuButtonThree;
    public final io.moreless.tide2.binding.StatSummaryItemBinding menuButtonFour;
    public final android.widget.LinearLayout menuContainer;
    public final android.widget.TextView badgeText;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView levelText;
    public final android.widget.TextView scoreText;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace bottomSpace;
    public final io.moreless.tide2.binding.UserStatsBinding menuViewModel;
    /**
     * Binds an existing view instead of inflating one. The view must already have been inflated
     * from fragment_home_menu.
     */
    @NonNull
    public static HomeMenuFragmentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (HomeMenuFragmentBinding)bind(bindingComponent, view, io.moreless.tide2.R.layout.fragment_home_menu);
    }
    /**
     * Uses the default component held by DataBindingUtil.
     */
    @NonNull
    public static HomeMenuFragmentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
}
