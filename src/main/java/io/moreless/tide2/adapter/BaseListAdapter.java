/*
 * Keeps a RecyclerView adapter's rows in one list and hands binding to subclasses:
 * onBindViewHolder looks up the item at the bound position and passes holder, position and item to
 * bindItem. addAll and clear change the list and then call notifyDataSetChanged, so every visible
 * row is rebound, while getItemCount reports the list size.
 */
package io.moreless.tide2.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public abstract class BaseListAdapter<T, H extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<H> {

    private final ArrayList<T> items = new ArrayList<>();

    protected final ArrayList<T> getItems() {
        return items;
    }

    @Override
    public final void onBindViewHolder(H holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        bindItem(holder, position, getItem(position));
    }

    public abstract void bindItem(H holder, int position, T item);

    public final void addAll(Collection<? extends T> collection) {
        Intrinsics.checkParameterIsNotNull(collection, "collection");
        items.addAll(collection);
        notifyDataSetChanged();
    }

    public final void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final T getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns a separate list built by Kotlin's toList, so later addAll or clear calls do not
     * change what the caller already holds.
     */
    public final List<T> getItemsSnapshot() {
        return CollectionsKt.toList((Iterable) items);
    }

    /**
     * Scans in list order and returns the index of the first item the predicate accepts; gives -1
     * when none does or the list is empty.
     */
    public final int indexOfFirst(Function1<? super T, Boolean> predicate) {
        Intrinsics.checkParameterIsNotNull(predicate, "predicate");
        int i = 0;
        for (T o : items) {
            if (predicate.invoke(o).booleanValue()) {
                return i;
            }
            i++;
        }
        return -1;
    }
}
