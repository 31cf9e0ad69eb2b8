/*
 * Binds a CharSequence title to the title text view shown above a list inside a LinearLayout.
 * setTitle stores the title, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets
 * 0x2. executeBindings writes the title when either bit is set.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.springtech.mindmate.R;

public class RecyclerTitleBinding extends DialogActionSheetBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The list view has no bound expression, so it is found by id in slot 2; the title view in
     * slot 1 and the root in slot 0 are found through binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    // views
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public RecyclerTitleBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }

    private RecyclerTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1]

                                                    , (RecyclerView) bindings[2]
        );
        this.titleView.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Forces the title to be written on the first pass, even while it is still null.
            mDirtyFlags = 0x2L;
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
    public void setTitle(CharSequence title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The inherited title field is written before the bit, so the next bind pass reads the new
        // value.
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (38 == variableId) {
            setTitle((CharSequence) variable);
        } else {
            // Unknown ids return false so the caller knows this binding has no such variable.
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a setTitle call during this pass marks the bit
            // again.
            mDirtyFlags = 0;
        }
        CharSequence title = this.title;
        if ((0x3L & dirtyFlags) != 0) {
            // A null title is handed to the text view adapter unchanged.
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        return;
    }

}
