/*
 * Binds one picker row made of a single TextView. It shows the label of its Entry and, when
 * tapped, reports its layout index and Entry to the EntrySelectionListener. Only the Entry affects
 * what is drawn. The presenter and index are read in accept at click time, which is why their
 * dirty bits appear in no mask of executeBindings. Setters store a field, set a bit, notify the BR
 * id and request a rebind.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public class TextItemBinding extends io.moreless.tide2.binding.IntValuePickerItemBinding implements io.moreless.tide2.ui.listener.ViewClickListener.ViewClickCallback {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    private long dirtyFlags = -1;

    public TextItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Only one slot is mapped: the TextView is also the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    private TextItemBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.valueText.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new io.moreless.tide2.ui.listener.ViewClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks 0xa and 0x8, so the next pass sets the label and attaches
                // the click listener.
                dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setValuePickerPresenter(io.moreless.tide2.adapter.PickerAdapter.EntrySelectionListener Presenter) {
        this.mValuePickerPresenter = Presenter;
        synchronized(this) {
            // Bit 0x1 lies in no mask, so a new presenter redraws nothing and is used from the
            // next click on.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setValuePickerHandler(io.moreless.tide2.adapter.PickerAdapter.Entry Handler) {
        this.mValuePickerHandler = Handler;
        synchronized(this) {
            // Bit 0x2 falls in mask 0xa, so a new Entry rewrites the label.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
    @Override
    public void setLayoutIndex(int Value) {
        // The parameter named Value is the row's layout index, which is passed to onEntrySelected
        // on a click.
        this.mLayoutIndex = Value;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    // The variable ids (BR) are those the setters notify.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (6 == variableId) {
            setValuePickerPresenter((io.moreless.tide2.adapter.PickerAdapter.EntrySelectionListener) variable);
        } else if (24 == variableId) {
            setValuePickerHandler((io.moreless.tide2.adapter.PickerAdapter.Entry) variable);
        } else if (21 == variableId) {
            // Unboxes the Integer, so a null value for id 21 throws NullPointerException.
            setLayoutIndex((Integer) variable);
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String valueTextHandlerLabel = null;
        io.moreless.tide2.adapter.PickerAdapter.EntrySelectionListener presenter = this.mValuePickerPresenter;
        io.moreless.tide2.adapter.PickerAdapter.Entry handler = this.mValuePickerHandler;
        int value =  this.mLayoutIndex;

        if ((dirtyFlags & 0xaL) != 0) {
                // A null Entry leaves the label null, and the text view is still set to that null.
                if (handler != null) {
                    // read handler.getLabel()
                    valueTextHandlerLabel = handler.getLabel();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                // Attached only on full rebinds. Because accept reads the fields when clicked,
                // later setter calls need no new listener.
                this.valueText.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0xaL) != 0) {
                android.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, valueTextHandlerLabel);
        }
    }

    @Override
    public final void accept(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        io.moreless.tide2.adapter.PickerAdapter.EntrySelectionListener presenter = this.mValuePickerPresenter;
        int layoutIndex =  this.mLayoutIndex;
        io.moreless.tide2.adapter.PickerAdapter.Entry handler = this.mValuePickerHandler;
        // presenter != null
        boolean presenterJavaLangObjectNull = (presenter) != (null);

        if(presenterJavaLangObjectNull) {
            // Example: tapping a row with layout index 2 calls onEntrySelected(2, entry). The
            // Entry may be null if none was set, and with no presenter the tap does nothing.
            // sourceId and the clicked view are ignored.
            presenter.onEntrySelected(layoutIndex, handler);
        }
    }
    /**
     * Built once in the constructor, before the first invalidateAll, with this binding as its
     * ViewClickCallback and source id 1.
     */
    private final android.view.View.OnClickListener mCallback30;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): handler
        flag 2 (0x4L): value
        flag 3 (0x8L): null
    flag mapping end*/
}
