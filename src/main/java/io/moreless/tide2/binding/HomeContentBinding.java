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

/**
 * Base binding for the activity_home_content layout. It holds that layout's views and the three
 * variables set through the abstract setters.
 */
public abstract class HomeContentBinding extends ViewDataBinding {

    protected User viewModel;
    protected DailyPic.Content presenter;
    protected HomeActivity.HomeStatus activityHandler;

    // views
    public final TideTextView titleView;
    public final ScrollGestureConstraintLayout scrollLayout;
    public final ModeEntriesView modeEntriesView;
    public final View spacer;
    public final TideButton primaryButton;
    public final WindowInsetsSpace navigationBarSpace;
    public final SimpleDraweeView avatarImage;
    public final View divider;
    public final AppCompatImageView closeButton;
    public final View scrim;
    public final TideTextView subtitleView;
    public final WindowInsetsSpace toolbarSpace;
    public final TideButton actionButton;

    protected HomeContentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TideTextView titleView, ScrollGestureConstraintLayout scrollLayout, ModeEntriesView modeEntriesView, View spacer, TideButton primaryButton, WindowInsetsSpace navigationBarSpace, SimpleDraweeView avatarImage, View divider, AppCompatImageView closeButton, View scrim, TideTextView subtitleView, WindowInsetsSpace toolbarSpace, TideButton actionButton) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.scrollLayout = scrollLayout;
        this.modeEntriesView = modeEntriesView;
        this.spacer = spacer;
        this.primaryButton = primaryButton;
        this.navigationBarSpace = navigationBarSpace;
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.closeButton = closeButton;
        this.scrim = scrim;
        this.subtitleView = subtitleView;
        this.toolbarSpace = toolbarSpace;
        this.actionButton = actionButton;
    }

    public abstract void setViewModel(User user);

    public abstract void setPresenter(DailyPic.Content content);

    public abstract void setActivityHandler(HomeActivity.HomeStatus home);

    /**
     * This uses the app-wide default DataBindingComponent, which is null unless one has been set.
     */
    public static HomeContentBinding bind(View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root must be the root view of an activity_home_content layout. The cast fails if that layout
     * maps to another binding class.
     */
    public static HomeContentBinding bind(View root, DataBindingComponent bindingComponent) {
        return (HomeContentBinding) bind(bindingComponent, root, R.layout.activity_home_content);
    }
}
