/*
 * Abstract binding for the shake wake-task screen. It holds the seven views and the three
 * variables. How setProgress, setShakeCount and setShakeTarget store values and update views is
 * left to subclasses. Callers inflate through the static methods, call the setters, and read the
 * count and target back through the getters.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

import io.moreless.tide2.view.TideButton;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

/**
 * Abstract holder for the shake wake task views, with the shake count, shake target and progress
 * variables that subclasses bind.
 */
public abstract class SleepWakeTaskBinding extends ViewDataBinding {

    // views
    public final WindowInsetsSpace insetSpace;
    public final android.widget.TextView remainingText;
    public final TideButton dismissButton;
    public final android.widget.TextView sleepDurationText;
    public final android.support.v7.widget.AppCompatImageView shakeIcon;
    public final android.widget.TextView timeText;
    public final android.widget.ProgressBar progressBar;
    // variables
    protected int shakeCount;
    /**
     * Protected so a subclass setter can store into these fields and its binding pass can read
     * them.
     */
    protected int shakeTarget;
    protected float progress;

/**
 * The views arrive already located, in this parameter order, and localFieldCount goes to
 * ViewDataBinding unchanged.
 */
protected SleepWakeTaskBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , io.moreless.tide2.view.constraint.WindowInsetsSpace insetSpace
        , android.widget.TextView remainingText
        , io.moreless.tide2.view.TideButton dismissButton
        , android.widget.TextView sleepDurationText
        , android.support.v7.widget.AppCompatImageView shakeIcon
        , android.widget.TextView timeText
        , android.widget.ProgressBar progressBar
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.insetSpace = insetSpace;
        this.remainingText = remainingText;
        this.dismissButton = dismissButton;
        this.sleepDurationText = sleepDurationText;
        this.shakeIcon = shakeIcon;
        this.timeText = timeText;
        this.progressBar = progressBar;
    }
    public abstract void setProgress(float progress);
    public abstract void setShakeCount(int shakeCount);
    public abstract void setShakeTarget(int shakeTarget);

    /**
     * Returns whatever value a subclass setter last stored in the field.
     */
    public int getShakeTarget() {
        return shakeTarget;
    }

    public int getShakeCount() {
        return shakeCount;
    }

    public static SleepWakeTaskBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static SleepWakeTaskBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast assumes the shake layout is bound to a SleepWakeTaskBinding subclass. With
        // attachToRoot true, the inflated views are added to root.
        return (SleepWakeTaskBinding)android.databinding.DataBindingUtil.inflate(inflater, io.moreless.tide2.R.layout.fragment_sleep_wake_task_shake, root, attachToRoot, bindingComponent);
    }
}
