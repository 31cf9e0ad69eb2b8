/*
 * Binding base for one wake-task row in the sleep preference list. It keeps the row's barrier,
 * skip and save buttons, radio button and two texts. It declares three bound variables with
 * abstract setters: the row's TaskActions, its SleepWakeTask and a checked flag. The inflate
 * methods build the row from item_sleep_preference_wake_task.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class WakeTaskSleepPreferenceItemBinding extends ViewDataBinding {

    
    /**
     * Views are stored as public final fields in parameter order, so subclasses must pass them in
     * this order.
     */
    protected WakeTaskSleepPreferenceItemBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.support.constraint.Barrier barrier
        , android.widget.Button skipButton
        , android.widget.Button saveButton
        , android.widget.RadioButton wakeRadio
        , io.moreless.tide2.view.TideTextView titleText
        , io.moreless.tide2.view.TideTextView subtitleText
) {
        super(bindingComponent, root_, localFieldCount);
        this.barrier = barrier;
        this.skipButton = skipButton;
        this.saveButton = saveButton;
        this.wakeRadio = wakeRadio;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setItem(@Nullable io.moreless.tide2.fragment.sleep.SleepWakeTasksFragment.TaskActions item);

    public abstract void setPreference(@Nullable io.moreless.tide2.wakeup.SleepWakeTask preference);

    public abstract void setChecked(boolean checked);

    /**
     * These fields hold the latest bound values: null for the two objects and false for checked
     * until they are set.
     */
    protected io.moreless.tide2.fragment.sleep.SleepWakeTasksFragment.TaskActions mItem;
    protected io.moreless.tide2.wakeup.SleepWakeTask mPreference;
    protected boolean mChecked;

    public final android.support.constraint.Barrier barrier;
    public final android.widget.Button skipButton;
    public final android.widget.Button saveButton;
    public final android.widget.RadioButton wakeRadio;
    public final io.moreless.tide2.view.TideTextView titleText;
    public final io.moreless.tide2.view.TideTextView subtitleText;
    /**
     * With attachToRoot true the row is added to root at once; otherwise root only supplies layout
     * parameters.
     */
    @NonNull
    public static WakeTaskSleepPreferenceItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on the binding created for item_sleep_preference_wake_task extending this
     * class.
     */
    @NonNull
    public static WakeTaskSleepPreferenceItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (WakeTaskSleepPreferenceItemBinding)android.databinding.DataBindingUtil.inflate(inflater, io.moreless.tide2.R.layout.item_sleep_preference_wake_task, root, attachToRoot, bindingComponent);
    }
}
