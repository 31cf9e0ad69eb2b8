/*
 * Binds one AppItem onto the row's icon, label and checkbox. setAppItem and invalidateAll set bits
 * in mDirtyFlags and ask for a rebind, and executeBindings later snapshots and clears those bits
 * under the lock. It then reads the item once and pushes its icon URI, label and selected state
 * into the three views. Bit 0x1 means the item changed and 0x2 means everything is stale.
 */
package io.moreless.tide2.binding;

import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;

import io.moreless.tide2.card.ImageViewExtensionsKt;

public class ItemImmersiveAllowedAppBindingImpl extends ItemImmersiveAllowedAppBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.support.constraint.ConstraintLayout rootLayout;
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 0x2 before
     * any binding runs.
     */
    private long mDirtyFlags = -1L;

    public ItemImmersiveAllowedAppBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the size of the bindings array: the root layout at index 0 and the three child
        // views at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemImmersiveAllowedAppBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.CheckBox) bindings[3]
            );
        // Clears the tags through which mapBindings located these views; setRootTag then ties this
        // binding to the root view.
        this.icon.setTag(null);
        this.label.setTag(null);
        this.checkbox.setTag(null);
        this.rootLayout = (android.support.constraint.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public void setAppItem(io.moreless.tide2.fragment.focus.AppItem AppItem) {
        this.mAppItem = AppItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (47 == variableId) {
            setAppItem((io.moreless.tide2.fragment.focus.AppItem) variable);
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
        io.moreless.tide2.fragment.focus.AppItem appItem = mAppItem;
        boolean appItemSelected = false;
        java.lang.CharSequence appItemLabel = null;
        android.net.Uri appItemIcon;

        // Mask 0x3 covers both the item bit and the invalidate bit. Example: right after
        // construction the snapshot is 0x2, so with a null item the views still get a null icon, a
        // null label and an unchecked box.
        if ((dirtyFlags & 0x3L) != 0 && appItem != null) {
                appItemLabel = appItem.getLabel();
                appItemSelected = appItem.isSelected();
                appItemIcon = appItem.getIcon();
        }
        else {
                appItemIcon = null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ImageViewExtensionsKt.setImageUriSource(this.icon, appItemIcon);
            TextViewBindingAdapter.setText(this.label, appItemLabel);
            CompoundButtonBindingAdapter.setChecked(this.checkbox, appItemSelected);
        }
    }
}
