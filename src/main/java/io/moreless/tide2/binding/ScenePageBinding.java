/*
 * Holds typed references to twenty-six views of a scene page. These are window inset spaces at the
 * top, bottom and end; an icon; four TideButtons; a TextClock; header, quote, description, phase,
 * count and summary texts; a back button; a ViewPager with a scrolling page indicator; content and
 * footer constraint layouts; a progress indicator; a ripple view; two Spaces; and a divider. Three
 * bound variables, a TimerPresenter.TimerMode, a DailyPic and a Scene, are stored by a subclass
 * through the abstract setters. The class declares no static bind or inflate, so instances come
 * only from subclasses.
 */
package io.moreless.tide2.binding;

import android.widget.TextView;

public abstract class ScenePageBinding extends android.databinding.ViewDataBinding {
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace topInsetSpace;
    public final android.support.v7.widget.AppCompatImageView iconView;
    public final io.moreless.tide2.view.TideButton firstButton;
    public final io.moreless.tide2.view.TideButton secondButton;
    public final io.moreless.tide2.view.TideButton thirdButton;
    public final android.widget.Space spacer;
    public final android.widget.TextClock clockView;
    public final TextView headerText;
    public final TextView focusQuoteText;
    public final android.widget.ImageButton backButton;
    public final ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator pagerIndicator;
    public final io.moreless.tide2.view.ExtendedViewPager viewPager;
    public final io.moreless.tide2.view.TideButton fourthButton;
    public final android.support.constraint.ConstraintLayout contentLayout;
    public final android.support.constraint.ConstraintLayout footerLayout;
    public final io.moreless.tide2.view.ProgressIndicator progressIndicator;
    public final io.moreless.tide2.view.FocusRippleView rippleView;
    public final android.widget.Space bottomSpace;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace bottomInsetSpace;
    public final TextView descriptionText;
    public final io.moreless.tide2.view.TideTextView scenePhaseLabel;
    public final TextView scenePhaseText;
    public final android.view.View divider;
    public final TextView countText;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace endInsetSpace;
    public final io.moreless.tide2.view.TideTextView summaryText;
    /**
     * The field names do not match the types: mFocusStatusModel holds a timer mode, mFocusModel a
     * DailyPic and mTimerModel a Scene. Code that reads them must go by these types.
     */
    protected io.moreless.tide.timer.TimerPresenter.TimerMode mFocusStatusModel;
    protected io.moreless.tide2.model.DailyPic mFocusModel;
    protected io.moreless.tide2.model.Scene mTimerModel;

    /**
     * Takes the views in the same order as the field declarations and stores each one unchanged;
     * _localFieldCount is passed straight to ViewDataBinding.
     */
    protected ScenePageBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , io.moreless.tide2.view.constraint.WindowInsetsSpace topInsetSpace
        , android.support.v7.widget.AppCompatImageView iconView
        , io.moreless.tide2.view.TideButton firstButton
        , io.moreless.tide2.view.TideButton secondButton
        , io.moreless.tide2.view.TideButton thirdButton
        , android.widget.Space spacer
        , android.widget.TextClock clockView
        , TextView headerText
        , TextView focusQuoteText
        , android.widget.ImageButton backButton
        , ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator pagerIndicator
        , io.moreless.tide2.view.ExtendedViewPager viewPager
        , io.moreless.tide2.view.TideButton fourthButton
        , android.support.constraint.ConstraintLayout contentLayout
        , android.support.constraint.ConstraintLayout footerLayout
        , io.moreless.tide2.view.ProgressIndicator progressIndicator
        , io.moreless.tide2.view.FocusRippleView rippleView
        , android.widget.Space bottomSpace
        , io.moreless.tide2.view.constraint.WindowInsetsSpace bottomInsetSpace
        , TextView descriptionText
        , io.moreless.tide2.view.TideTextView scenePhaseLabel
        , TextView scenePhaseText
        , android.view.View divider
        , TextView countText
        , io.moreless.tide2.view.constraint.WindowInsetsSpace endInsetSpace
        , io.moreless.tide2.view.TideTextView summaryText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topInsetSpace = topInsetSpace;
        this.iconView = iconView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.spacer = spacer;
        this.clockView = clockView;
        this.headerText = headerText;
        this.focusQuoteText = focusQuoteText;
        this.backButton = backButton;
        this.pagerIndicator = pagerIndicator;
        this.viewPager = viewPager;
        this.fourthButton = fourthButton;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.progressIndicator = progressIndicator;
        this.rippleView = rippleView;
        this.bottomSpace = bottomSpace;
        this.bottomInsetSpace = bottomInsetSpace;
        this.descriptionText = descriptionText;
        this.scenePhaseLabel = scenePhaseLabel;
        this.scenePhaseText = scenePhaseText;
        this.divider = divider;
        this.countText = countText;
        this.endInsetSpace = endInsetSpace;
        this.summaryText = summaryText;
    }
    /**
     * Each setter is left to a subclass, which decides how the value reaches the views. Nothing in
     * this class reads the three fields.
     */
    public abstract void setFocusStatusModel(io.moreless.tide.timer.TimerPresenter.TimerMode FocusStatusModel);
    public abstract void setFocusModel(io.moreless.tide2.model.DailyPic FocusModel);
    public abstract void setTimerModel(io.moreless.tide2.model.Scene TimerModel);
}
