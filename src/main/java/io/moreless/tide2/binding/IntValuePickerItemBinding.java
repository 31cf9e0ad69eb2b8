/*
 * Abstract binding for one row of an integer value picker: it inflates the picker item layout and
 * exposes its value text view, while a subclass implements the three setters for the row's index,
 * selection listener and entry.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.adapter.PickerAdapter;

public abstract class IntValuePickerItemBinding extends ViewDataBinding {

    /**
     * Protected fields that only subclass code can assign, since the setters here are abstract.
     */
    protected int mLayoutIndex;

    protected PickerAdapter.EntrySelectionListener mValuePickerPresenter;

    protected PickerAdapter.Entry mValuePickerHandler;

    public final TextView valueText;

    protected IntValuePickerItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , TextView valueText) {
        super(bindingComponent, root, localFieldCount);
        this.valueText = valueText;
    }

    public abstract void setLayoutIndex(int layoutIndex);

    public abstract void setValuePickerPresenter(PickerAdapter.EntrySelectionListener valuePickerPresenter);

    public abstract void setValuePickerHandler(PickerAdapter.Entry valuePickerHandler);

    public static IntValuePickerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the picker item layout under root, attaching it only when attachToRoot is true; the
     * cast assumes that layout's binding is this class.
     */
    public static IntValuePickerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (IntValuePickerItemBinding) DataBindingUtil.inflate(inflater, R.layout.adapter_item_int_value_picker, root, attachToRoot, bindingComponent);
    }

}
