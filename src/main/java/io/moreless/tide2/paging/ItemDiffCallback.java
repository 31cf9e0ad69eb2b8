/*
 * Supplies one shared DiffUtil item callback for DailyPic lists.
 */
package io.moreless.tide2.paging;

import android.support.v7.util.DiffUtil;

import io.moreless.tide2.model.DailyPic;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDiffCallback {
    public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

    private ItemDiffCallback() {}

    private static final DiffUtil.ItemCallback<DailyPic> ITEM_CALLBACK = new DiffUtil.ItemCallback<DailyPic>() {
        @Override
        public boolean areItemsTheSame(DailyPic oldItem, DailyPic newItem) {
            // Two items count as the same entry when their dates are equal, and
            // Intrinsics.areEqual also treats two null dates as equal.
            return Intrinsics.areEqual(oldItem.getDate(), newItem.getDate());
        }

        @Override
        public boolean areContentsTheSame(DailyPic oldItem, DailyPic newItem) {
            // Content equality relies on DailyPic's own equals.
            return Intrinsics.areEqual(oldItem, newItem);
        }
    };

    public final DiffUtil.ItemCallback<DailyPic> getItemCallback() {
        return ITEM_CALLBACK;
    }
}
