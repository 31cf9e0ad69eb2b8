/*
 * Lists labelled integer entries for a value picker, using data-binding rows. bindValue gives each
 * row its entry, its position and the listener, and marks the row activated when its position
 * equals selectedIndex. setSelectedIndex redraws all rows so the highlight moves.
 * findIndexOfValueAtLeast finds the first entry whose value reaches a threshold.
 */
package io.moreless.tide2.adapter;

import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.moreless.tide2.binding.IntValuePickerItemBinding;
import io.moreless.tide2.view.holder.BindingViewHolder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PickerAdapter extends BaseListAdapter<PickerAdapter.Entry, BindingViewHolder<IntValuePickerItemBinding>> {

    private EntrySelectionListener listener;

    /**
     * -1 means nothing is selected, so no row is activated.
     */
    private int selectedIndex = -1;

    /**
     * Returns the selected index, not the value stored in an entry.
     */
    public final int getSelectedValue() {
        return selectedIndex;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int value) {
        selectedIndex = value;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(BindingViewHolder<IntValuePickerItemBinding> holder, int value, Entry item) {
        bindValue(holder, value, item);
    }

    public final void setListener(EntrySelectionListener value) {
        listener = value;
    }

    @Override
    public BindingViewHolder<IntValuePickerItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public void bindValue(BindingViewHolder<IntValuePickerItemBinding> holder, int value, Entry item) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        Intrinsics.checkParameterIsNotNull(item, "item");
        holder.getBinding().setValuePickerHandler(item);
        holder.getBinding().setLayoutIndex(value);
        holder.getBinding().setValuePickerPresenter(listener);
        View view = holder.getBinding().getRoot();
        Intrinsics.checkExpressionValueIsNotNull(view, "holder.binding.root");
        // Only the row at selectedIndex is activated; the full rebind after setSelectedIndex
        // clears the highlight on the row selected before.
        view.setActivated(value == selectedIndex);
    }

    public PickerAdapter() {
        // getItemId returns the position itself, so stable ids follow positions, not entries.
        setHasStableIds(true);
    }

    /**
     * Returns the index of the first entry with a value of at least threshold, scanning in list
     * order; if none qualifies, it falls back to the last index, and an empty list gives -1.
     * Example: with values 5, 10, 15, threshold 12 gives 2, and threshold 20 also gives 2.
     */
    public final int findIndexOfValueAtLeast(final int threshold) {
        int index = this.indexOfFirst((Function1) new ValueAtLeast(threshold));
        return index < 0 ? this.getItemCount() - 1 : index;
    }

    @Override
    public long getItemId(int value) {
        return (long) value;
    }

    public BindingViewHolder<IntValuePickerItemBinding> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        IntValuePickerItemBinding itemBinding = IntValuePickerItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemBinding, "AdapterItemIntValuePicke\u2026.context), parent, false)");
        ViewDataBinding binding = (ViewDataBinding) itemBinding;
        return new BindingViewHolder(binding);
    }

    public static final class Entry {
        private final String label;
        private final int value;

        public final String getLabel() {
            return this.label;
        }

        public final int getValue() {
            return this.value;
        }

        public Entry(String label, int value) {
            Intrinsics.checkParameterIsNotNull(label, "label");
            this.label = label;
            this.value = value;
        }

        @Override
        public String toString() {
            return "Entry(label=" + this.label + ", value=" + this.value + ")";
        }

        @Override
        public int hashCode() {
            String s = this.label;
            // Combines the two fields as label hash times 31 plus value, matching equals, which
            // compares both the label and the value.
            return (s != null ? s.hashCode() : 0) * 31 + this.value;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof Entry) {
                    PickerAdapter.Entry other = (PickerAdapter.Entry) o;
                    if (Intrinsics.areEqual((Object) this.label, (Object) other.label) && this.value == other.value) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }

    public interface EntrySelectionListener {
        void onEntrySelected(int position, PickerAdapter.Entry entry);
    }
}
