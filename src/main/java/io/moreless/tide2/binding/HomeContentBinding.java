/*
 * Holds the views of the home content layout and three bound values, a User, a DailyPic.Content
 * and a HomeActivity.AppStatus, which a subclass pushes into those views. The constructor takes
 * each view once and keeps it in a public final field, so callers reach views without lookups. The
 * getters read protected fields that only subclass code can assign, and the setters are abstract.
 * Instances come from the static bind methods, which attach to a root that is already inflated
 * rather than inflating one.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.HomeActivity;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.User;
import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.TideTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;
import io.moreless.tide2.view.home.ModeEntriesView;
import io.moreless.tide2.view.note.ScrollGestureConstraintLayout;

public abstract class HomeContentBinding extends ViewDataBinding {

    /**
     * Backs getUser; it stays null unless subclass code assigns it, and the same holds for the two
     * fields below.
     */
    protected User viewModel;
    protected DailyPic.Content presenter;
    protected HomeActivity.AppStatus activityHandler;

    // views
    public final TideTextView greetingLabel;
    public final ScrollGestureConstraintLayout homeLayout;
    public final ModeEntriesView modeEntries;
    public final View modeEntriesDivider;
    public final TideButton modeQuickStart;
    public final WindowInsetsSpace navigationBarSpace;
    public final SimpleDraweeView profileImage;
    public final View profileImageDotNoLogin;
    public final AppCompatImageView homeMenuIcon;
    public final View homeMenuTouchArea;
    public final TideTextView quoteView;
    public final WindowInsetsSpace statusBarSpace;
    public final TideButton statusHint;

    /**
     * localFieldCount goes to ViewDataBinding, which sizes its tracking of observable fields from
     * it; the views are stored as given, without null checks.
     */
    protected HomeContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TideTextView greetingLabel, ScrollGestureConstraintLayout homeLayout, ModeEntriesView modeEntries, View modeEntriesDivider, TideButton modeQuickStart, WindowInsetsSpace navigationBarSpace, SimpleDraweeView profileImage, View profileImageDotNoLogin, AppCompatImageView homeMenuIcon, View homeMenuTouchArea, TideTextView quoteView, WindowInsetsSpace statusBarSpace, TideButton statusHint) {
        super(bindingComponent, root, localFieldCount);
        this.greetingLabel = greetingLabel;
        this.homeLayout = homeLayout;
        this.modeEntries = modeEntries;
        this.modeEntriesDivider = modeEntriesDivider;
        this.modeQuickStart = modeQuickStart;
        this.navigationBarSpace = navigationBarSpace;
        this.profileImage = profileImage;
        this.profileImageDotNoLogin = profileImageDotNoLogin;
        this.homeMenuIcon = homeMenuIcon;
        this.homeMenuTouchArea = homeMenuTouchArea;
        this.quoteView = quoteView;
        this.statusBarSpace = statusBarSpace;
        this.statusHint = statusHint;
    }

    public User getUser() {
        return viewModel;
    }

    public abstract void setUser(User user);

    public DailyPic.Content getContent() {
        return presenter;
    }

    public abstract void setContent(DailyPic.Content content);

    public HomeActivity.AppStatus getStatus() {
        return activityHandler;
    }

    public abstract void setStatus(HomeActivity.AppStatus home);

    /**
     * Uses the component set through DataBindingUtil.setDefaultComponent, which is null when none
     * was set.
     */
    public static HomeContentBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    public static HomeContentBinding bind(View root, DataBindingComponent bindingComponent) {
        // Binds against the home content layout id; the cast assumes the binding found for root
        // belongs to this class and throws ClassCastException otherwise.
        return (HomeContentBinding) bind(bindingComponent, root, R.layout.activity_home_content);
    }
}
