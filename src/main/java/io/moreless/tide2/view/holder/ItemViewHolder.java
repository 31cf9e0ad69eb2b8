/*
 * Plain RecyclerView view holder that only passes the given item view to the base class.
 */
package io.moreless.tide2.view.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
