/*
 * Holds the views of the fragment_dialog_action_sheet layout, a title TextView and a RecyclerView,
 * and lets a caller attach them to a view that is already inflated through bind. The title text
 * comes in through the abstract setTitle, which a concrete subclass implements.
 */
package io.moreless.tide2.binding;

import android.widget.TextView;

public abstract class DialogActionSheetBinding extends android.databinding.ViewDataBinding {
    public final TextView titleView;
    public final android.support.v7.widget.RecyclerView recyclerView;
    protected CharSequence title;

    protected DialogActionSheetBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , TextView titleView
        , android.support.v7.widget.RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.recyclerView = recyclerView;
    }
    public abstract void setTitle(CharSequence Title);
    public static DialogActionSheetBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds through ViewDataBinding with the given component and the fragment_dialog_action_sheet
     * layout id, then casts the result to this type. The one-argument overload above passes
     * DataBindingUtil's default component.
     */
    public static DialogActionSheetBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        return (DialogActionSheetBinding) bind(bindingComponent, view, io.moreless.tide2.R.layout.fragment_dialog_action_sheet);
    }
}
