/*
 * Declares the abstract binding for a user stats header. It exposes twelve views, among them three
 * count views with their labels and barriers, the avatar, the name text and two spacing views. It
 * also holds three variables: a float alpha, a User and an OverallStat. Subclasses implement the
 * three setters and the binding logic, and this class only keeps the views handed to its
 * constructor.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Barrier;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.model.OverallStat;
import io.moreless.tide2.model.User;
import io.moreless.tide2.view.CountTextView;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

public abstract class UserStatsBinding extends ViewDataBinding {
    public final CountTextView focusCount;
    public final TextView focusLabel;
    public final Barrier focusBarrier;
    public final CountTextView sleepCount;
    public final TextView sleepLabel;
    public final Barrier sleepBarrier;
    public final CountTextView activeCount;
    public final TextView activeLabel;
    public final SimpleDraweeView avatar;
    public final TextView nameText;
    public final WindowInsetsSpace statusBarSpace;
    public final Space toolbarSpace;
    /**
     * UserStatsBindingImpl converts this value with spToPx and applies it as the text size of the
     * three count views.
     */
    protected float alpha;
    public abstract void setAlpha(float alpha);

    protected User statsItem;
    /**
     * The parameter is a User even though the backing field is named statsItem. Likewise
     * setOverallStat stores the OverallStat in userInfo.
     */
    public abstract void setUser(User user);
    protected OverallStat userInfo;
    public abstract void setOverallStat(OverallStat userInfo);

    protected UserStatsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , CountTextView focusCount
        , TextView focusLabel
        , Barrier focusBarrier
        , CountTextView sleepCount
        , TextView sleepLabel
        , Barrier sleepBarrier
        , CountTextView activeCount
        , TextView activeLabel
        , SimpleDraweeView avatar
        , TextView nameText
        , WindowInsetsSpace statusBarSpace
        , Space toolbarSpace
    ) {
        // The views arrive already mapped, so this constructor only keeps the references;
        // localFieldCount goes to ViewDataBinding.
        super(bindingComponent, root, localFieldCount);
        this.focusCount = focusCount;
        this.focusLabel = focusLabel;
        this.focusBarrier = focusBarrier;
        this.sleepCount = sleepCount;
        this.sleepLabel = sleepLabel;
        this.sleepBarrier = sleepBarrier;
        this.activeCount = activeCount;
        this.activeLabel = activeLabel;
        this.avatar = avatar;
        this.nameText = nameText;
        this.statusBarSpace = statusBarSpace;
        this.toolbarSpace = toolbarSpace;
    }

}
