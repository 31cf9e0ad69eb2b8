/*
 * Wraps a data-binding object as a RecyclerView view holder, using the binding's root as the item
 * view and keeping the binding for getBinding.
 */
package io.moreless.tide2.view.holder;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

public final class BindingViewHolder<B extends ViewDataBinding> extends RecyclerView.ViewHolder {

    private final B binding;

    public BindingViewHolder(B binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public final B getBinding() {
        return binding;
    }
}
