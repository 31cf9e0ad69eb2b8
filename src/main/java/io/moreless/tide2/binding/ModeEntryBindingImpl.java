/*
 * Binds a ModeEntry and a checked flag to a card item. The entry supplies the title text and
 * color, the subtitle text and the bubble attributes, and the checked flag shows or hides the
 * subtitle. Setters record a dirty bit and request a rebind. executeBindings takes and clears
 * those bits under the lock, then touches only the views whose input changed; bit 0x4 stands for a
 * full rebind.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.llll.mode.ModeEntry;

public class ModeEntryBindingImpl extends ItemModeEntryBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression get fixed slots 4 and 5 in the array
        // mapBindings returns. This lets the constructor pass them on as modeEntryConstraintLayout
        // and entryItemClickView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.modeEntryConstraintLayout, 4);
        sViewsWithIds.put(R.id.entryItemClickView, 5);
    }
    // views
    private final io.moreless.tide2.view.TideCardView mboundView0;

    public ModeEntryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ModeEntryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 3 hold the bubble view, the title and the subtitle, which are the views
        // carrying binding tags. A view of another type in a slot throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[5]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (android.support.constraint.ConstraintLayout) bindings[4]
            , (io.moreless.tide2.view.BubbleView) bindings[1]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mboundView0 = (io.moreless.tide2.view.TideCardView) bindings[0];
        this.mboundView0.setTag(null);
        this.bubbleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind bit 0x4, which both view masks, 0x5 and 0x6, include.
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
    public void setEntry(ModeEntry Entry) {
        this.mEntry = Entry;
        synchronized(this) {
            // Bit 0x1 marks the entry, notified as BR id 24; it feeds the 0x5 mask.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setChecked(boolean Checked) {
        this.mChecked = Checked;
        synchronized(this) {
            // Bit 0x2 marks the checked flag, notified as BR id 1; it feeds the 0x6 mask.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for ids this layout does not use. A value of the wrong type throws
        // ClassCastException.
        if (24 == variableId) {
            setEntry((ModeEntry) variable);
        } else if (1 == variableId) {
            // Unboxing means a null value throws NullPointerException.
            setChecked((Boolean) variable);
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        io.moreless.tide2.llll.mode.ModeEntry entry = mEntry;
        boolean checked = mChecked;
        int entryColor = 0;
        java.lang.CharSequence entrySummary = null;
        int safeCheckedInt8 = 0;
        java.lang.CharSequence entryName = null;
        java.util.List<io.moreless.tide2.view.BubbleView.BubbleAttr> entryBubbleAttrs = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null entry leaves the name, summary and bubble attributes null and the color
                // 0. These values are still applied to the views below.
                if (entry != null) {
                    // read entry.color
                    entryColor = entry.getColor();
                    // read entry.bubbleAttrs
                    entryBubbleAttrs = entry.getBubbleAttrs();
                    // read entry.summary
                    entrySummary = entry.getSummary();
                    // read entry.name
                    entryName = entry.getName();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {


                if((dirtyFlags & 0x6L) != 0) {
                    if(checked) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }


                // read checked ? (View.VISIBLE) : (View.GONE)
                safeCheckedInt8 = ((checked) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, entryName);
            this.titleText.setTextColor(entryColor);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, entrySummary);
            this.bubbleView.setBubbleAttrs(entryBubbleAttrs);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            this.subtitleText.setVisibility(safeCheckedInt8);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
