/*
 * Abstract binding for the wake-scene settings screen: a toolbar, a tab layout and a view pager
 * inside a constraint layout, plus two WindowInsetsSpace views and a Space. The constructor stores
 * each view once in a public final field, and the only bound value is a
 * WakeSettingsFragment.SceneAdapter, kept in a protected field whose setter a subclass implements.
 * The static inflate methods create the view tree and its binding in one call.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.sleep.WakeSettingsFragment;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public abstract class SleepSettingsWakeScenesBinding extends ViewDataBinding {

    protected WakeSettingsFragment.SceneAdapter presenter;

    /**
     * The views are stored as given, with no null checks; localFieldCount goes to ViewDataBinding
     * for its observable field tracking.
     */
    protected SleepSettingsWakeScenesBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , WindowInsetsSpace topInsetSpace, ConstraintLayout contentLayout, Toolbar toolbar, ViewPager viewPager, TabLayout tabLayout, Space bottomSpace, WindowInsetsSpace bottomInsetSpace) {
        super(bindingComponent, root, localFieldCount);
        this.topInsetSpace = topInsetSpace;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
        this.bottomSpace = bottomSpace;
        this.bottomInsetSpace = bottomInsetSpace;
    }

    public abstract void setPresenter(WakeSettingsFragment.SceneAdapter presenter);

    public final WindowInsetsSpace topInsetSpace;

    public final ConstraintLayout contentLayout;

    public final Toolbar toolbar;

    public final ViewPager viewPager;

    public final TabLayout tabLayout;

    public final Space bottomSpace;

    public final WindowInsetsSpace bottomInsetSpace;

    /**
     * Uses the default DataBindingComponent; the four-argument overload takes a component
     * explicitly, for binding with other adapters.
     */
    public static SleepSettingsWakeScenesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static SleepSettingsWakeScenesBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the wake-scenes layout under root, attaching it only when attachToRoot is true;
        // the cast assumes that layout's binding is this class.
        return (SleepSettingsWakeScenesBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_sleep_settings_wake_scenes, root, attachToRoot, bindingComponent);
    }
}
