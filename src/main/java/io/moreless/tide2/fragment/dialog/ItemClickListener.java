/*
 * Runs the callback of the ActionListDialogFragment.Action at the index the dialog reports for a
 * tapped row.
 */
package io.moreless.tide2.fragment.dialog;

import android.content.DialogInterface;

import java.util.List;

final class ItemClickListener implements DialogInterface.OnClickListener {
    final List items;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ((ActionListDialogFragment.Action) items.get(i)).getAction().invoke();
    }

    ItemClickListener(List arrayList) {
        this.items = arrayList;
    }
}
