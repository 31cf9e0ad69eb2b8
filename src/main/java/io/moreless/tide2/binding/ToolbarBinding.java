/*
 * Gives typed access to fourteen views: an AppBarLayout with a CollapsingToolbarLayout and a
 * Toolbar, three CountTextViews, title, subtitle, info and caption texts, a Fresco
 * SimpleDraweeView, a RecyclerView, a Space and the root ConstraintLayout. It carries two bound
 * variables, a User and an OverallStat, set through abstract setters that a subclass implements.
 * It has no bind or inflate helper, so instances come only from subclasses.
 */
package io.moreless.tide2.binding;

import android.widget.TextView;

public abstract class ToolbarBinding extends android.databinding.ViewDataBinding {
    public final android.support.design.widget.AppBarLayout appBar;
    public final android.support.design.widget.CollapsingToolbarLayout collapsingToolbar;
    public final io.moreless.tide2.view.CountTextView topCountView;
    public final TextView titleView;
    public final io.moreless.tide2.view.CountTextView bottomCountView;
    public final TextView subtitleView;
    public final android.support.v7.widget.RecyclerView recyclerView;
    public final io.moreless.tide2.view.CountTextView extraCountView;
    public final TextView infoView;
    public final android.support.v7.widget.Toolbar toolbar;
    public final android.widget.Space spacer;
    public final com.facebook.drawee.view.SimpleDraweeView avatarView;
    public final android.support.constraint.ConstraintLayout rootLayout;
    public final TextView captionView;
    /**
     * firstModel holds a User and secondModel an OverallStat. Nothing in this class reads either
     * of them.
     */
    protected io.moreless.tide2.model.User firstModel;
    protected io.moreless.tide2.model.OverallStat secondModel;

    /**
     * Stores each view in its field in the order given. _localFieldCount goes to ViewDataBinding
     * unchanged.
     */
    protected ToolbarBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.support.design.widget.AppBarLayout appBar
        , android.support.design.widget.CollapsingToolbarLayout collapsingToolbar
        , io.moreless.tide2.view.CountTextView topCountView
        , TextView titleView
        , io.moreless.tide2.view.CountTextView bottomCountView
        , TextView subtitleView
        , android.support.v7.widget.RecyclerView recyclerView
        , io.moreless.tide2.view.CountTextView extraCountView
        , TextView infoView
        , android.support.v7.widget.Toolbar toolbar
        , android.widget.Space spacer
        , com.facebook.drawee.view.SimpleDraweeView avatarView
        , android.support.constraint.ConstraintLayout rootLayout
        , TextView captionView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.collapsingToolbar = collapsingToolbar;
        this.topCountView = topCountView;
        this.titleView = titleView;
        this.bottomCountView = bottomCountView;
        this.subtitleView = subtitleView;
        this.recyclerView = recyclerView;
        this.extraCountView = extraCountView;
        this.infoView = infoView;
        this.toolbar = toolbar;
        this.spacer = spacer;
        this.avatarView = avatarView;
        this.rootLayout = rootLayout;
        this.captionView = captionView;
    }
    public abstract void setSecondModel(io.moreless.tide2.model.OverallStat SecondModel);
    public abstract void setFirstModel(io.moreless.tide2.model.User FirstModel);
}
