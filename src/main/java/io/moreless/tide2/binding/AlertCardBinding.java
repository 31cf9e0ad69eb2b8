/*
 * Concrete alert bar binding whose root is a TideCardView. setItem records the item and marks it
 * dirty, and executeBindings later copies the item's icon resource, summary and title into the
 * three views. Dirty bits live in dirtyFlags and are read and written only under the object's
 * lock. Bit 0x1 means the item changed, and 0x2 means every view must be rewritten.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class AlertCardBinding extends io.moreless.tide2.binding.AlertBarBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * No include map and no extra id map are passed, so mapBindings fills only the four tagged
     * slots: 0 is the card root, 1 the icon, 2 the title and 3 the subtitle.
     */
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    private final io.moreless.tide2.view.TideCardView cardView;
    /**
     * Starts with all bits set, but the constructor's invalidateAll replaces that with just the
     * full-rebind bit 0x2.
     */
    private long dirtyFlags = -1;

    public AlertCardBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private AlertCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (io.moreless.tide2.view.TideTextView) bindings[3]
            , (io.moreless.tide2.view.TideTextView) bindings[2]
            );
        this.icon.setTag(null);
        this.subtitle.setTag(null);
        this.title.setTag(null);
        this.cardView = (io.moreless.tide2.view.TideCardView) bindings[0];
        this.cardView.setTag(null);
        setRootTag(root);
        // Schedules the first pass so the views are filled even if setItem is never called; they
        // then receive null text and icon id 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Since 0x2 lies inside the 0x3 mask used by
                // executeBindings, this bit alone forces every view to be written.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-rebind bit left by invalidateAll, means
            // executeBindings has not yet consumed it.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setItem(io.moreless.tide2.view.Toaster.Item Data) {
        // The field is written before the dirty bit, so a pass that sees 0x1 reads the new item.
        // 19 is the BR id that setVariable also accepts.
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller this binding has no such variable. A
        // non-Item value for id 19 throws ClassCastException.
        if (19 == variableId) {
            setItem((io.moreless.tide2.view.Toaster.Item) variable);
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
            // Snapshot and clear under the lock, so a bit set by a setter while this pass runs
            // triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        io.moreless.tide2.view.Toaster.Item data = this.mData;
        java.lang.CharSequence dataSubtitle = null;
        java.lang.CharSequence dataTitle = null;
        int dataIconRes = 0;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null item the defaults stand: null subtitle, null title and icon id 0,
                // and these are still written to the views. Note that the subtitle view is fed
                // from getSummary.
                if (data != null) {
                    // read data.subtitle
                    dataSubtitle = data.getSummary();
                    // read data.title
                    dataTitle = data.getTitle();
                    // read data.iconRes
                    dataIconRes = data.getIcon();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
                io.moreless.tide2.card.ImageViewExtensionsKt.setImageResourceId(this.icon, dataIconRes);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitle, dataSubtitle);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.title, dataTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
