/*
 * Binds one reminder row. The ReminderActions handler (reminders) and the Reminder shown
 * (reminderItem) feed a card, labels, a time, a switch and an action button. Setters mark bits 0x1
 * and 0x2 in a dirty mask and invalidateAll marks 0x4. executeBindings reads the reminder only
 * when bit 0x2 or 0x4 is set, and attaches the two listeners only on a full pass. The two
 * listeners are built around this binding, and its accept methods read the current handler and
 * reminder when they are called, so changing the handler needs no view update.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.SwitchCompat;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import io.moreless.tide2.activity.reminder.RemindersActivity;
import io.moreless.tide2.ui.listener.IndexedBooleanListener;
import io.moreless.tide2.ui.listener.ViewClickListener;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.card.CheckedAction;
import io.moreless.tide2.card.CompoundButtonKt;
import io.moreless.tide2.card.ReminderLabelsKt;
import io.moreless.tide2.card.ViewUtilsKt;
import io.moreless.tide2.playback.ClockTimeKt;
import io.moreless.tide2.view.TideCardView;
import io.moreless.tide2.view.TideTextView;

public class ItemReminderBinding extends ReminderItemBinding implements IndexedBooleanListener.IndexedBooleanCallback, ViewClickListener.ViewClickCallback  {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Every view the binding needs fills one of the 6 slots passed to mapBindings; none is found
    // by id alone.
    sViewsWithIds = null;
  }
  // views
  private final TideCardView card;
  private final CheckedAction checkedListener;
  private final View.OnClickListener clickListener;

  public ItemReminderBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ItemReminderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (Button) bindings[5]
        , (TideTextView) bindings[1]
        , (TideTextView) bindings[4]
        , (SwitchCompat) bindings[2]
        , (TideTextView) bindings[3]
        );
    // Slot 0 is the root card, kept here because its elevation is animated in executeBindings.
    this.card = (TideCardView) bindings[0];
    this.card.setTag(null);
    this.actionButton.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.enabledSwitch.setTag(null);
    this.timeText.setTag(null);
    setRootTag(root);
    // listeners
    this.checkedListener = new IndexedBooleanListener(this, 1);
    // Both listeners are created once per binding and reused on every rebind; the numbers are the
    // ids given to them, and the accept methods ignore their index argument.
    this.clickListener = new ViewClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone satisfies both the 0x6 and 0x4 masks, so a full pass rebinds the reminder and
        // re-attaches the listeners; the assignment also replaces the field's all-ones starting
        // value.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void setReminders(RemindersActivity.ReminderActions reminders) {
    this.reminders = reminders;
    synchronized(this) {
        // Bit 0x1 is in neither mask tested by executeBindings, so a new handler triggers a pass
        // that changes no view; the accept methods pick it up when they are called.
        this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(6);
    super.requestRebind();
  }
  @Override
  public void setReminderItem(Reminder reminderItem) {
    this.reminderItem = reminderItem;
    synchronized(this) {
        this.mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(44);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The same ids the setters notify: 6 reminders, 44 reminderItem.
    if (6 == variableId) {
      setReminders((RemindersActivity.ReminderActions) variable);
    } else if (44 == variableId) {
      setReminderItem((Reminder) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are bound.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    Spanned timeTextBindingTimeTextValue = null;
    String titleTextBindingTYPELabelJavaLangString = null;
    float cardTranslationZValue = 0.0f;
    String subtitleTextBindingRepeatLabelJavaLangString = null;
    TimeOfDay reminderItemTime = null;
    RemindersActivity.ReminderActions reminders = this.reminders;
    Reminder reminderItem = this.reminderItem;
    boolean reminderItemEnabled = false;

    // 0x6 means a new reminder or a full pass.
    if ((dirtyFlags & 0x6L) != 0) {

        // A null reminderItem leaves time null and enabled false, and the null reminder is still
        // handed to the label and time helpers.
        if (reminderItem != null) {
            // read reminderItem.time
            reminderItemTime = reminderItem.getTime();
            // read reminderItem.enabled
            reminderItemEnabled = reminderItem.isEnabled();
        }
        if((dirtyFlags & 0x6L) != 0) {
            if(reminderItemEnabled) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }

        // read ReminderLabelsKt.typeLabel(reminderItem, context)
        titleTextBindingTYPELabelJavaLangString = ReminderLabelsKt.typeLabel(reminderItem, getRoot().getContext());
        // read ReminderLabelsKt.repeatLabel(reminderItem, context)
        subtitleTextBindingRepeatLabelJavaLangString = ReminderLabelsKt.repeatLabel(reminderItem, getRoot().getContext());
        // read ClockTimeKt.formatClockTimeSpanned(reminderItem.time, context, 0.4f)
        timeTextBindingTimeTextValue = ClockTimeKt.formatClockTimeSpanned(reminderItemTime, getRoot().getContext(), 0.4f);
        // card elevation in dp, raised while the reminder is enabled
        cardTranslationZValue = ((reminderItemEnabled) ? (4) : (1));
            // Example: an enabled reminder gives 4 and a disabled one gives 1, converted from dp
            // to pixels for the root view's context.
            cardTranslationZValue = DimensionsKt.dipToPx(getRoot().getContext(), (int) cardTranslationZValue);
    }

    if ((dirtyFlags & 0x6L) != 0) {

        ViewUtilsKt.animateTranslationZ(this.card, cardTranslationZValue);
        TextViewBindingAdapter.setText(this.titleText, titleTextBindingTYPELabelJavaLangString);
        TextViewBindingAdapter.setText(this.subtitleText, subtitleTextBindingRepeatLabelJavaLangString);
        // CompoundButtonBindingAdapter.setChecked writes only when the state differs, so a rebind
        // does not re-set a switch that is already in that state.
        CompoundButtonBindingAdapter.setChecked(this.enabledSwitch, reminderItemEnabled);
        this.timeText.setEnabled(reminderItemEnabled);
        TextViewBindingAdapter.setText(this.timeText, timeTextBindingTimeTextValue);
    }
    // Listeners are attached only on a full pass; a new reminderItem keeps the same ones because
    // they read the fields when fired.
    if ((dirtyFlags & 0x4L) != 0) {

        this.actionButton.setOnClickListener(this.clickListener);
        CompoundButtonKt.onCheckedChange(this.enabledSwitch, this.checkedListener);
    }
  }
  // Listener Stub Implementations
  @Override
  public final void accept(int index, boolean value) {
    // Boolean callback: with no handler set the value is dropped; otherwise the current reminder
    // and the new value go to setReminderDone, even if reminderItem is null.
    RemindersActivity.ReminderActions reminders = this.reminders;
    Reminder reminderItem = this.reminderItem;
    boolean reminderJavaLangObjectNull = false;

    reminderJavaLangObjectNull = (reminders) != (null);
    if (reminderJavaLangObjectNull) {

      reminders.setReminderDone(reminderItem, value);
    }
  }
  @Override
  public final void accept(int index, View viewArg) {
    // Click callback: forwards the current reminderItem to editReminder, or does nothing while
    // reminders is null; the clicked view is not used.
    RemindersActivity.ReminderActions reminders = this.reminders;
    Reminder reminderItem = this.reminderItem;
    boolean reminderJavaLangObjectNull = false;

    reminderJavaLangObjectNull = (reminders) != (null);
    if (reminderJavaLangObjectNull) {

      reminders.editReminder(reminderItem);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
