/*
 * Declares the abstract binding for the adapter_item_reminder layout. It exposes the action
 * button, title, subtitle, enable switch and time views, and holds two variables: a Reminder to
 * display and a ReminderActions handler. Subclasses implement the two setters and the binding
 * logic, and the static inflate methods create the binding through DataBindingUtil from that
 * layout.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.reminder.RemindersActivity.ReminderActions;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.view.TideTextView;

public abstract class ReminderItemBinding extends ViewDataBinding {
    public final Button actionButton;
    public final TideTextView titleText;
    public final TideTextView subtitleText;
    public final SwitchCompat enabledSwitch;
    public final TideTextView timeText;
    /**
     * Both variables are protected, so an implementing subclass can read them directly when it
     * binds.
     */
    protected ReminderActions reminders;
    public abstract void setReminders(ReminderActions reminders);

    protected Reminder reminderItem;
    public abstract void setReminderItem(Reminder reminderItem);

    protected ReminderItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , Button actionButton
        , TideTextView titleText
        , TideTextView subtitleText
        , SwitchCompat enabledSwitch
        , TideTextView timeText
    ) {
        // localFieldCount is passed straight to ViewDataBinding and sizes its tracking of observed
        // fields.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.enabledSwitch = enabledSwitch;
        this.timeText = timeText;
    }

    public static ReminderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds only for a layout generated for this binding; the shorter overload passes the
     * default component.
     */
    public static ReminderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ReminderItemBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_item_reminder, root, attachToRoot, bindingComponent);
    }

}
