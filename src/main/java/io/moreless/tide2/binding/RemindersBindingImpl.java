/*
 * Binds a reminder list and a ReminderActions presenter to the reminders screen. Depending on the
 * list, it shows either the empty-state group or the RecyclerView, never both. Setters mark bit
 * 0x2 for items and 0x1 for the presenter, and invalidateAll marks 0x4. executeBindings recomputes
 * visibility for 0x2 or 0x4 and attaches the add-button listener only for 0x4. A click on the add
 * button goes through ViewClickListener to accept, which reads the presenter at that moment and
 * opens the editor.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Reminder;

import java.util.List;

public class RemindersBindingImpl extends io.moreless.tide2.binding.ActivityRemindersBinding implements io.moreless.tide2.ui.listener.ViewClickListener.ViewClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives slots 4 to 7 to id-only views, while slots 0 to 3 are the root and the three bound
     * views.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.remindersQuote, 4);
        sViewsWithIds.put(R.id.remindersDivider, 5);
        sViewsWithIds.put(R.id.remindersAuthor, 6);
        sViewsWithIds.put(R.id.snackbarContainer, 7);
    }

    private long mDirtyFlags = -1l;

    /**
     * The root layout is kept here because the base binding receives no reference to it.
     */
    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * Built once in the constructor and reused on every invalidation, so the add button always
     * gets the same listener instance.
     */
    private final android.view.View.OnClickListener mCallback;

    public RemindersBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is the size of the bindings array, slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RemindersBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.constraint.Group) bindings[3]
                , (android.support.v7.widget.RecyclerView) bindings[1]
                , (io.moreless.tide2.view.TideButton) bindings[2]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.support.design.widget.CoordinatorLayout) bindings[7]
        );
        this.group.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.addButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new io.moreless.tide2.ui.listener.ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both masks 0x6 and 0x4, so one pass refreshes visibility and
            // reattaches the click listener.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPresenter(io.moreless.tide2.activity.reminder.RemindersActivity.ReminderActions presenter) {
        // The presenter bit 0x1 appears in none of executeBindings' masks, so setting it changes
        // no view. The new presenter is used at the next click.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setItems(List<Reminder> items) {
        this.items = items;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (6 == variableId) {
            setPresenter((io.moreless.tide2.activity.reminder.RemindersActivity.ReminderActions) variable);
        } else if (3 == variableId) {
            setItems((List<Reminder>) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.moreless.tide2.activity.reminder.RemindersActivity.ReminderActions presenter = this.presenter;
        java.util.List<Reminder> items = this.items;
        boolean itemsJavaLangObjectNull = false;
        boolean itemsIsEmpty = false;
        boolean itemsJavaLangObjectNullItemsIsEmpty = false;
        int groupItemsIsEmptyGONEVISIBLE = 0;
        boolean itemsIsEmptyItemsJavaLangObjectNull = false;
        int groupRecyclerViewGONEVISIBLE = 0;
        boolean itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull = false;

        if ((dirtyFlags & 0x6L) != 0) {
            // This flag is true when items is null, and feeds the empty-state group below.
            itemsJavaLangObjectNull = (items) == (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemsJavaLangObjectNull) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull = (items) != (null);
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
        }
        // isEmpty is asked only when the list exists (bit 0x8 or 0x400 was set above), so a null
        // list is never dereferenced.
        if ((dirtyFlags & 0x408L) != 0) {
            if (items != null) {
                itemsIsEmpty = items.isEmpty();
            }
            // true when the list is present and has entries
            itemsIsEmptyItemsJavaLangObjectNull = (itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull) && !(itemsIsEmpty);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Empty state applies when the list is null or empty: null gives true without calling
            // isEmpty, and an empty list gives true through isEmpty.
            itemsJavaLangObjectNullItemsIsEmpty = itemsJavaLangObjectNull ? true : itemsIsEmpty;
            // The list view shows only for a non-null list with at least one entry. For example,
            // null gives group VISIBLE and list GONE, an empty list gives the same, and three
            // reminders give group GONE and list VISIBLE.
            itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull = itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull ? itemsIsEmptyItemsJavaLangObjectNull : false;
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemsJavaLangObjectNullItemsIsEmpty) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            groupItemsIsEmptyGONEVISIBLE = itemsJavaLangObjectNullItemsIsEmpty ? View.VISIBLE : View.GONE;
            groupRecyclerViewGONEVISIBLE = itemsJavaLangObjectNullItemsIsEmptyItemsJavaLangObjectNull ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            this.group.setVisibility(groupItemsIsEmptyGONEVISIBLE);
            this.recyclerView.setVisibility(groupRecyclerViewGONEVISIBLE);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full invalidation, not when items or the
            // presenter change.
            this.addButton.setOnClickListener(mCallback);
        }
    }

    @Override
    public final void accept(int sourceId, android.view.View callbackArg_0) {
        boolean presenterJavaLangObjectNull = false;
        io.moreless.tide2.activity.reminder.RemindersActivity.ReminderActions presenter = this.presenter;

        // With no presenter set, a click on the add button does nothing.
        presenterJavaLangObjectNull = (presenter) != (null);
        if (presenterJavaLangObjectNull) {
            presenter.openEditor();
        }

    }

}
