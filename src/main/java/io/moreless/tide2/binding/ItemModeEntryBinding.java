/*
 * Exposes the five views of the item_mode_entry layout as public final fields and holds two bound
 * variables, a ModeEntry and a checked flag, which the abstract setters store for a subclass to
 * render. New instances come from inflate, which inflates the layout through DataBindingUtil.
 * ModeEntryBindingImpl is a subclass whose setters mark these values dirty and rebind.
 */
package io.moreless.tide2.binding;

import android.widget.TextView;

public abstract class ItemModeEntryBinding extends android.databinding.ViewDataBinding {
    public final android.view.View entryItemClickView;
    public final TextView titleText;
    public final TextView subtitleText;
    public final android.support.constraint.ConstraintLayout modeEntryConstraintLayout;
    public final io.moreless.tide2.view.BubbleView bubbleView;
    /**
     * Last values given to setEntry and setChecked; a subclass reads them when it rebinds.
     */
    protected io.moreless.tide2.llll.mode.ModeEntry mEntry;
    protected boolean mChecked;

    protected ItemModeEntryBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.view.View entryItemClickView
        , TextView titleText
        , TextView subtitleText
        , android.support.constraint.ConstraintLayout modeEntryConstraintLayout
        , io.moreless.tide2.view.BubbleView bubbleView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.entryItemClickView = entryItemClickView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.modeEntryConstraintLayout = modeEntryConstraintLayout;
        this.bubbleView = bubbleView;
    }
    public abstract void setEntry(io.moreless.tide2.llll.mode.ModeEntry Entry);
    public abstract void setChecked(boolean Checked);
    public static ItemModeEntryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates item_mode_entry into root, attaching it only when attachToRoot is true, and returns
     * the binding that DataBindingUtil creates for that layout. The three-argument overload passes
     * DataBindingUtil's default component.
     */
    public static ItemModeEntryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.inflate(inflater, io.moreless.tide2.R.layout.item_mode_entry, root, attachToRoot, bindingComponent);
    }
}
