/*
 * Holds the views of the reminders screen's bound layout as public final fields and declares two
 * layout variables whose setters a concrete subclass must provide: the ReminderActions presenter
 * and the list of Reminder items. The constructor passes the binding component, root and local
 * field count up to ViewDataBinding, then only stores the views it is handed. It offers no inflate
 * helpers.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.Group;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import io.moreless.tide2.activity.reminder.RemindersActivity;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.view.TideButton;

import java.util.List;

public abstract class ActivityRemindersBinding extends ViewDataBinding {
  public final Group group;

  public final RecyclerView recyclerView;

  public final TideButton addButton;

  public final TextView emptyText;

  public final View divider;

  public final TextView subtitleText;

  public final CoordinatorLayout coordinatorLayout;

  /**
   * Protected so a subclass's setter can store it; nothing in this class reads or writes it, and
   * it stays null until something does.
   */
  protected RemindersActivity.ReminderActions presenter;

  protected List<Reminder> items;

  protected ActivityRemindersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      Group group, RecyclerView recyclerView, TideButton addButton, TextView emptyText,
      View divider, TextView subtitleText, CoordinatorLayout coordinatorLayout) {
    super(bindingComponent, root, localFieldCount);
    this.group = group;
    this.recyclerView = recyclerView;
    this.addButton = addButton;
    this.emptyText = emptyText;
    this.divider = divider;
    this.subtitleText = subtitleText;
    this.coordinatorLayout = coordinatorLayout;
  }

  public abstract void setPresenter(RemindersActivity.ReminderActions presenter);

  public abstract void setItems(List<Reminder> items);
}
