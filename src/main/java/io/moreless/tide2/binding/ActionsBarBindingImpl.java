/*
 * Binds one sleep/wake task row from three inputs: a TaskActions item, a SleepWakeTask preference
 * and a checked flag. Each setter stores its value, ORs a bit into mDirtyFlags and requests a
 * rebind; executeBindings later takes and clears those bits and updates only the views they cover.
 * The preference drives the title, the subtitle and the skip button's state, while the checked
 * flag drives row activation and the radio. The save button shows only when the task is checked
 * and the preference has settings. Clicks on the row, the skip button and the save button reach
 * accept with source ids 1, 2 and 3, which call the item's click, preview and configure methods.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Barrier;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import io.moreless.tide2.R;
import io.moreless.tide2.card.ViewUtilsKt;
import io.moreless.tide2.fragment.sleep.SleepWakeTasksFragment.TaskActions;
import io.moreless.tide2.wakeup.SleepWakeTask;
import io.moreless.tide2.ui.listener.ViewClickListener;
import io.moreless.tide2.ui.listener.ViewClickListener.ViewClickCallback;
import io.moreless.tide2.view.TideTextView;

/**
 * Implements ViewClickCallback so the three ViewClickListener instances can call back into accept
 * with their own source id.
 */
public class ActionsBarBindingImpl extends WakeTaskSleepPreferenceItemBinding implements ViewClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the barrier's id to slot 6 of the bindings array that mapBindings fills; sIncludes
        // is null because this layout includes no other layouts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.actionsBarrier, 6);
    }
    private final ConstraintLayout rootLayout;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback3;

    public ActionsBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root view and fills a 7-element array, and the slot of each view
        // is fixed, so the casts in the private constructor must agree with those slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActionsBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 6 are handed to the base class in its parameter order, and slot 0 is kept
        // here as the root layout; reordering two slots of the same type would compile but bind
        // the wrong view.
        super(bindingComponent, root, 0
            , (Barrier) bindings[6]
            , (Button) bindings[4]
            , (Button) bindings[5]
            , (RadioButton) bindings[2]
            , (TideTextView) bindings[3]
            , (TideTextView) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Each bound view's tag is reset to null, and setRootTag then attaches this binding to the
        // root view.
        this.skipButton.setTag(null);
        this.saveButton.setTag(null);
        this.wakeRadio.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // The ids given here are the sourceId values accept switches on: executeBindings attaches
        // id 1 to the row, 2 to the skip button and 3 to the save button.
        mCallback2 = new ViewClickListener(this, 2);
        mCallback1 = new ViewClickListener(this, 1);
        mCallback3 = new ViewClickListener(this, 3);
        // Starting from the full-rebind bit makes the first executeBindings attach the listeners
        // and write every view value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-rebind bit, and the variable bits are 0x1 item, 0x2 preference
                // and 0x4 checked; assigning instead of ORing is enough because every mask tested
                // in executeBindings includes 0x8.
                mDirtyFlags = 0x8L;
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
    public void setItem(TaskActions Item) {
        // The item bit 0x1 is in none of the masks executeBindings tests, so a new item alone
        // rewrites no view; accept reads mItem at click time instead.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setPreference(SleepWakeTask Preference) {
        this.mPreference = Preference;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    @Override
    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify: 6 item, 25 preference, 18 checked.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (6 == variableId) {
            setItem((TaskActions) variable);
        } else if (25 == variableId) {
            setPreference((SleepWakeTask) variable);
        } else if (18 == variableId) {
            setChecked((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    // No observable fields are bound (localFieldCount 0).
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The pending bits are taken and cleared under the lock, so a setter running after
            // this point marks a fresh rebind instead of being lost.
            mDirtyFlags = 0;
        }
        TaskActions item = mItem;
        SleepWakeTask preference = mPreference;
        // Fields are read once into locals so every view update below uses the same values.
        boolean checked = mChecked;
        int androidxDatabindingViewDataBindingSafeUnboxPreferenceHasSettings00 = 0;
        int preferenceTitleRes;
        boolean preferenceHasTask;
        String javaLangStringTaskTitle;
        int androidxDatabindingViewDataBindingSafeUnboxPreferenceHasSettingsPreferenceHasTaskInt4Int0;

        // Mask 0xa is preference (0x2) or full rebind (0x8); a null preference yields a null
        // title, title resource 0 and no task.
        if ((dirtyFlags & 0xaL) != 0) {
                if (preference != null) {
                    preferenceTitleRes = preference.getTitleRes();
                    preferenceHasTask = preference.getHasTask();
                    javaLangStringTaskTitle = preference.getTitle(getRoot().getContext());
                }
                else {
                    javaLangStringTaskTitle = null;
                    preferenceTitleRes = 0;
                    preferenceHasTask = false;
                }
            if((dirtyFlags & 0xaL) != 0) {
                if(preferenceHasTask) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Example: hasTask false makes the skip button INVISIBLE, so it still takes up its
                // space, and the button is also disabled further down.
                androidxDatabindingViewDataBindingSafeUnboxPreferenceHasSettingsPreferenceHasTaskInt4Int0 = ((preferenceHasTask) ? (View.VISIBLE) : (View.INVISIBLE));
        }
        else {
            // When neither bit is set these defaults are never written, because the matching view
            // updates below test the same mask.
            javaLangStringTaskTitle = null;
            preferenceTitleRes = 0;
            androidxDatabindingViewDataBindingSafeUnboxPreferenceHasSettingsPreferenceHasTaskInt4Int0 = 0;
            preferenceHasTask = false;
        }
        // Mask 0xe covers preference, checked and full rebind; bit 0x200 means checked and 0x100
        // unchecked, and 0x200 decides whether getHasSettings is called.
        if ((dirtyFlags & 0xeL) != 0) {
            if (checked) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        boolean preferenceHasSettings;
        // the settings flag is only read while the task is checked
        if (((dirtyFlags & 0x200L) != 0) && (preference != null)) {
            preferenceHasSettings = preference.getHasSettings();
        }
        else {
            preferenceHasSettings = false;
        }

        if ((dirtyFlags & 0xeL) != 0) {
            if (!checked) {
                preferenceHasSettings = false;
            }
            if((dirtyFlags & 0xeL) != 0) {
                if(preferenceHasSettings) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // Worked case: checked true with getHasSettings true leaves the value at 0
            // (View.VISIBLE) for the save button; any other combination makes it GONE.
            if (!preferenceHasSettings) {
                androidxDatabindingViewDataBindingSafeUnboxPreferenceHasSettings00 = View.GONE;
            }
        }
        // Listeners are attached only on a full rebind because the three listener objects never
        // change after construction.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(mCallback1);
            this.skipButton.setOnClickListener(mCallback2);
            this.saveButton.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Mask 0xc is checked or full rebind: the row's activated state and the radio both
            // follow the same checked value.
            ViewUtilsKt.setViewActivated(this.rootLayout, checked);
            CompoundButtonBindingAdapter.setChecked(this.wakeRadio, checked);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.skipButton.setEnabled(preferenceHasTask);
            this.skipButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxPreferenceHasSettingsPreferenceHasTaskInt4Int0);
            TextViewBindingAdapter.setText(this.titleText, javaLangStringTaskTitle);
            // The subtitle takes the title resource id, while the title text comes from getTitle
            // using the root view's context.
            this.subtitleText.setText(preferenceTitleRes);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.saveButton.setVisibility(androidxDatabindingViewDataBindingSafeUnboxPreferenceHasSettings00);
        }
    }
    @Override
    public final void accept(int sourceId , View callbackArg_0) {
        // Every branch passes the current preference, possibly null, and does nothing while no
        // item has been set.
        switch(sourceId) {
            case 1: {
                TaskActions item = mItem;
                SleepWakeTask preference = mPreference;
                if (item != null) {
                        item.onTaskClick(preference);
                }
                break;
            }
            case 2: {
                TaskActions item = mItem;
                SleepWakeTask preference = mPreference;
                if (item != null) {
                        item.onTaskPreview(preference);
                }
                break;
            }
            case 3: {
                TaskActions item = mItem;
                SleepWakeTask preference = mPreference;
                if (item != null) {
                        item.onTaskConfigure(preference);
                }
                break;
            }
            default:
                break;
        }
    }
    // pending-change bits, set by the setters and cleared in executeBindings()
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
