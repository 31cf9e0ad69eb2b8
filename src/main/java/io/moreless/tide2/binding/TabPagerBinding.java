/*
 * Holds typed references to a tabbed pager screen's views: the ViewPager and TabLayout, a title,
 * an action button, a toolbar and several spacer views. It also declares two bound variables, the
 * guide model and the current page, whose setters are abstract. The constructor only stores the
 * views, and one static helper inflates the guide pages layout.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Base binding holding eleven view references plus the viewModel and currentPage variables. This
 * class declares one inflate helper, for activity_optimization_guide_pages.
 */
public abstract class TabPagerBinding extends ViewDataBinding {

    
    /**
     * The parameter order defines which view lands in which field, so subclasses must keep it.
     */
    protected TabPagerBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.v4.view.ViewPager pager
        , android.support.design.widget.TabLayout tabLayout
        , io.moreless.tide2.view.constraint.WindowInsetsSpace topSpace
        , android.widget.Space statusSpace
        , android.widget.Space navigationSpace
        , android.widget.Space cutoutSpace
        , io.moreless.tide2.view.TideTextButton actionButton
        , android.widget.Space buttonsSpace
        , io.moreless.tide2.view.TideTextView titleText
        , io.moreless.tide2.view.constraint.WindowInsetsSpace bottomSpace
        , android.support.v7.widget.Toolbar toolbar
) {
        super(bindingComponent, root_, localFieldCount);
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.topSpace = topSpace;
        this.statusSpace = statusSpace;
        this.navigationSpace = navigationSpace;
        this.cutoutSpace = cutoutSpace;
        this.actionButton = actionButton;
        this.buttonsSpace = buttonsSpace;
        this.titleText = titleText;
        this.bottomSpace = bottomSpace;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable io.moreless.tide2.guide.OptimizationGuide viewModel);

    public abstract void setCurrentPage(int currentPage);

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself. DataBindingUtil's default component is used, and the cast relies on that layout's
     * binding class extending this one.
     */
    public static TabPagerBinding inflate(android.view.LayoutInflater inflater) {
        return (TabPagerBinding) android.databinding.DataBindingUtil.inflate(inflater, io.moreless.tide2.R.layout.activity_optimization_guide_pages, null, false);
    }

    /**
     * These fields hold the latest guide model and page index. They start as null and 0 until the
     * setters run.
     */
    protected io.moreless.tide2.guide.OptimizationGuide viewModel;
    protected int currentPage;

    public final android.support.v4.view.ViewPager pager;
    public final android.support.design.widget.TabLayout tabLayout;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace topSpace;
    public final android.widget.Space statusSpace;
    public final android.widget.Space navigationSpace;
    public final android.widget.Space cutoutSpace;
    public final io.moreless.tide2.view.TideTextButton actionButton;
    public final android.widget.Space buttonsSpace;
    public final io.moreless.tide2.view.TideTextView titleText;
    public final io.moreless.tide2.view.constraint.WindowInsetsSpace bottomSpace;
    public final android.support.v7.widget.Toolbar toolbar;
}
