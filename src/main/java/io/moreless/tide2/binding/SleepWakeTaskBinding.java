package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

/**
 * Abstract holder for the shake wake task views, with the wake time, sleep duration and progress
 * variables that subclasses bind.
 */
public abstract class SleepWakeTaskBinding extends ViewDataBinding {

    // views
    public final WindowInsetsSpace insetSpace;
    public final android.widget.TextView titleText;
    public final TideButton actionButton;
    public final android.widget.TextView subtitleText;
    public final android.support.v7.widget.AppCompatImageView iconImage;
    public final android.widget.TextView timeText;
    public final android.widget.ProgressBar progressBar;
    // variables
    protected int wakeTime;
    protected int sleepDuration;
    protected float progress;

protected SleepWakeTaskBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , io.moreless.tide2.view.constraint.WindowInsetsSpace insetSpace
        , android.widget.TextView titleText
        , io.moreless.tide2.view.TideButton actionButton
        , android.widget.TextView subtitleText
        , android.support.v7.widget.AppCompatImageView iconImage
        , android.widget.TextView timeText
        , android.widget.ProgressBar progressBar
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.insetSpace = insetSpace;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.timeText = timeText;
        this.progressBar = progressBar;
    }
    public abstract void setProgress(float progress);
    public abstract void setWakeTime(int wakeTime);
    public abstract void setSleepDuration(int sleepDuration);
    /**
     * Sleep duration is the only variable that has a getter here.
     */
    public int getSleepDuration() {
        return sleepDuration;
    }

    public static SleepWakeTaskBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SleepWakeTaskBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the shake wake task layout. With attachToRoot true, the view is added to root;
        // otherwise root only supplies layout params.
        return (SleepWakeTaskBinding)android.databinding.DataBindingUtil.inflate(inflater, io.moreless.tide2.R.layout.fragment_sleep_wake_task_shake, root, attachToRoot, bindingComponent);
    }
}
