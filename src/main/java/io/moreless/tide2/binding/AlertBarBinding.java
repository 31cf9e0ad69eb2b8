/*
 * Abstract binding for the alert bar layout. It holds the icon, subtitle and title views and the
 * Toaster.Item that a subclass writes into them when it rebinds. Callers inflate it through the
 * static methods and then hand an item to setItem.
 */
package io.moreless.tide2.binding;

import android.databinding.ViewDataBinding;
import android.view.View;

public abstract class AlertBarBinding extends ViewDataBinding {

    // views
    public final android.widget.ImageView icon;
    public final io.moreless.tide2.view.TideTextView subtitle;
    public final io.moreless.tide2.view.TideTextView title;
    // variables
    protected io.moreless.tide2.view.Toaster.Item mData;

protected AlertBarBinding(android.databinding.DataBindingComponent bindingComponent, View root_, int localFieldCount
        , android.widget.ImageView icon
        , io.moreless.tide2.view.TideTextView subtitle
        , io.moreless.tide2.view.TideTextView title
        ) {
        super(bindingComponent, root_, localFieldCount);
        this.icon = icon;
        this.subtitle = subtitle;
        this.title = title;
    }
    /**
     * A subclass stores the item in mData and schedules a rebind. AlertCardBinding is one such
     * subclass.
     */
    public abstract void setItem(io.moreless.tide2.view.Toaster.Item data);

    public static AlertBarBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    public static AlertBarBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a
        // view hierarchy itself. The cast relies on the layout being bound to an AlertBarBinding
        // subclass.
        return (AlertBarBinding)android.databinding.DataBindingUtil.inflate(inflater, io.moreless.tide2.R.layout.layout_alert_bar, null, false, bindingComponent);
    }
}
