/*
 * Declares the typed handle for the item_immersive_allowed_app row layout: an icon, a label and a
 * checkbox exposed as final fields, plus the bound AppItem. The static inflate methods build the
 * layout through DataBindingUtil and cast the result to this type, while the concrete subclass
 * supplies setAppItem and the view updates.
 */
package io.moreless.tide2.binding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import io.moreless.tide2.fragment.focus.AppItem;

public abstract class ItemImmersiveAllowedAppBinding extends ViewDataBinding {
    protected AppItem mAppItem;
    public final ImageView icon;
    public final TextView label;
    public final CheckBox checkbox;

    protected ItemImmersiveAllowedAppBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , ImageView icon
        , TextView label
        , CheckBox checkbox
        ) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.label = label;
        this.checkbox = checkbox;
    }
    /**
     * Returns whatever setAppItem last stored, or null before any setAppItem call.
     */
    public AppItem getFocusAppItem() {
        return mAppItem;
    }

    /**
     * Delegates with the default binding component that DataBindingUtil holds, so callers without
     * a custom component get the same result as the four-argument form.
     */
    public static ItemImmersiveAllowedAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemImmersiveAllowedAppBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemImmersiveAllowedAppBinding)DataBindingUtil.<ItemImmersiveAllowedAppBinding>inflate(inflater, io.moreless.tide2.R.layout.item_immersive_allowed_app, root, attachToRoot, bindingComponent);
    }

    public abstract void setAppItem(AppItem AppItem);
}
