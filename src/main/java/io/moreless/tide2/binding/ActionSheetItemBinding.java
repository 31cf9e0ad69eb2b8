/*
 * Declares the abstract binding for the item_action_sheet layout. It holds the icon and label
 * views and one ActionSheetItem variable, and a generated subclass supplies setItem and the
 * binding logic. The inflate overloads go through DataBindingUtil, which builds that subclass from
 * the layout.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.dialog.ActionSheetDialogFragment.ActionSheetItem;

public abstract class ActionSheetItemBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final TextView labelText;
    protected ActionSheetItem item;
    public abstract void setItem(ActionSheetItem item);

    protected ActionSheetItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView iconImage
        , TextView labelText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public static ActionSheetItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The result of DataBindingUtil.inflate is cast to this type, so the layout must be one
     * generated for this binding. The shorter overload passes the default component.
     */
    public static ActionSheetItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ActionSheetItemBinding) DataBindingUtil.inflate(inflater, R.layout.item_action_sheet, root, attachToRoot, bindingComponent);
    }

}
