/*
 * Gives a ViewPager adapter RecyclerView-style holders. Pages are PagerItemHolder objects kept in
 * one HolderPool per view type, and instantiateItem reuses a pooled holder whose position is
 * negative, or asks createHolder for a new one. It then sets the position and type, adds the
 * holder's view and calls bindHolder. destroyItem removes the view and resets the position to -1
 * so the holder can be reused. setPrimaryItem tracks the current page and fires onSelectionChanged
 * on the old and new holders, and notifyDataSetChanged rebinds holders flagged by markDirty.
 */
package io.moreless.tide2.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class PagerHolderAdapter<VH extends PagerHolderAdapter.PagerItemHolder>
        extends PagerAdapter {

    public static final Companion Companion = new Companion(null);

    /**
     * Pools keyed by view type; obtainPool creates each one the first time its type is requested.
     */
    private final SparseArray<HolderPool<VH>> holderPools = new SparseArray<>();

    /**
     * Holder last passed to setPrimaryItem; it is told it was deselected when another page becomes
     * primary.
     */
    private PagerItemHolder primaryItem;

    @Override
    public final Object instantiateItem(ViewGroup viewPager, int position) {
        Intrinsics.checkParameterIsNotNull(viewPager, "container");
        int viewType = getItemViewType(position);
        VH holder = obtainPool(viewType).obtainHolder(viewPager, position);
        // A negative position means the holder is new or was freed, so onAttach runs only in that
        // case; this must be read before setPosition overwrites the value.
        boolean attached = holder.getPosition() < 0;
        holder.setPosition(position);
        holder.setViewType(viewType);
        if (attached) {
            holder.onAttach();
        }
        viewPager.addView(holder.getItemView());
        bindHolder(holder, position, viewType);
        // Clears the dirty flag that markDirty sets, because the holder has just been bound.
        holder.setSelected(false);
        // A reused holder that is not the primary page is told it is deselected, so it does not
        // keep a selected look from earlier use.
        if (holder != primaryItem) {
            holder.onSelectionChanged(false);
        }
        return holder;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        PagerItemHolder holder = (PagerItemHolder) obj;
        container.removeView(holder.getItemView());
        // Only holders still bound to a page get onDetach, so destroying a holder that was already
        // freed does not detach it twice.
        boolean attached = holder.getPosition() >= 0;
        if (attached) {
            holder.onDetach();
        }
        holder.setPosition(-1);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        int size = getCount();
        // After the pager's own refresh, rebinds each live holder that markDirty flagged; other
        // holders keep their bound content. The flag stays set until instantiateItem clears it, so
        // later calls here rebind those holders again.
        for (int i = 0; i < size; i++) {
            VH holder = getHolder(i);
            if (holder != null && holder.getPosition() >= 0 && holder.isSelected()) {
                bindHolder(holder, i, getItemViewType(i));
            }
        }
    }

    @Override
    public int getItemPosition(Object obj) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        PagerItemHolder holder = (PagerItemHolder) obj;
        // A holder's own position tells the pager the page has not moved; freed holders (-1) give
        // POSITION_NONE.
        if (holder.getPosition() >= 0) {
            return holder.getPosition();
        }
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object obj) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        PagerItemHolder holder = (PagerItemHolder) obj;
        if (holder != primaryItem) {
            PagerItemHolder lastSelected = primaryItem;
            if (lastSelected != null) {
                lastSelected.onSelectionChanged(false);
            }
            holder.onSelectionChanged(true);
            primaryItem = holder;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        // Objects that are not holders give false instead of failing the cast.
        PagerItemHolder holder = (PagerItemHolder) (obj instanceof PagerItemHolder ? obj : null);
        return (holder != null ? holder.getItemView() : null) == view;
    }

    public abstract VH createHolder(ViewGroup container, int position, int viewType);

    public abstract void bindHolder(VH holder, int position, int viewType);

    /**
     * Looks in the pool for that position's view type and returns the live holder at that
     * position, or null if no page there is instantiated.
     */
    public final VH getHolder(int position) {
        return obtainPool(getItemViewType(position)).findHolder(position);
    }

    public final void markDirty(int position) {
        VH holder = getHolder(position);
        if (holder != null) {
            holder.setSelected(true);
        }
    }

    /**
     * With true, every pooled holder is reset through ResetHolder and each pool is emptied, so
     * later pages get fresh holders from createHolder; with false, only a refresh happens. In both
     * cases notifyDataSetChanged follows.
     */
    public final void setRecycleEnabled(boolean value) {
        if (value) {
            int total = holderPools.size();
            for (int i = 0; i < total; i++) {
                holderPools.valueAt(i).forEachHolder((Function1) ResetHolder.INSTANCE);
                holderPools.valueAt(i).clear();
            }
        }
        notifyDataSetChanged();
    }

    private HolderPool<VH> obtainPool(int viewType) {
        HolderPool<VH> holderPool = holderPools.get(viewType);
        if (holderPool != null) {
            return holderPool;
        }
        holderPool = new HolderPool<VH>(this, viewType);
        holderPools.put(viewType, holderPool);
        return holderPool;
    }

    private static final class HolderPool<VH extends PagerItemHolder> {

        private final PagerHolderAdapter<VH> adapter;
        /**
         * Despite its name, this holds the pool's view type, which is passed to createHolder as
         * viewType.
         */
        private final int position;

        private final List<VH> holders = new ArrayList<>();

        public HolderPool(PagerHolderAdapter<VH> adapter, int position) {
            Intrinsics.checkParameterIsNotNull(adapter, "adapter");
            this.adapter = adapter;
            this.position = position;
        }

        public final VH findHolder(int position) {
            if (position < 0) {
                return null;
            }
            for (VH holder : holders) {
                if (holder.getPosition() == position) {
                    return holder;
                }
            }
            return null;
        }

        public final VH obtainHolder(ViewGroup viewPager, int position) {
            Intrinsics.checkParameterIsNotNull(viewPager, "container");
            Iterator<VH> iterator = holders.iterator();
            PagerItemHolder pagerItemHolder = null;
            // Reuse the first pooled holder that is not bound to a page
            while (iterator.hasNext()) {
                PagerItemHolder element = iterator.next();
                if (element.getPosition() < 0) {
                    pagerItemHolder = element;
                    break;
                }
            }
            if (pagerItemHolder != null) {
                return (VH) pagerItemHolder;
            }
            // When no free holder exists, a new one is created and kept, so a pool only grows
            // until clear empties it.
            VH vh = adapter.createHolder(viewPager, position, this.position);
            holders.add(vh);
            return vh;
        }

        public final void clear() {
            holders.clear();
        }

        public final void forEachHolder(Function1<? super VH, Unit> block) {
            Intrinsics.checkParameterIsNotNull(block, "function");
            Iterator<VH> iterator = holders.iterator();
            while (iterator.hasNext()) {
                block.invoke(iterator.next());
            }
        }

    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Base page holder: position is -1 while the holder is free and the page index while it is in
     * use, and selected also serves as the dirty flag that markDirty sets.
     */
    public static abstract class PagerItemHolder {

        private final View itemView;

        private int position = -1;

        private int viewType;

        private boolean selected;


        public PagerItemHolder(View itemView) {
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.itemView = itemView;
        }

        public void onSelectionChanged(boolean selected) {
        }

        public void onAttach() {
        }

        public void onDetach() {
        }

        public final View getItemView() {
            return itemView;
        }

        public final void setPosition(int value) {
            position = value;
        }

        public final int getPosition() {
            return position;
        }

        public final void setViewType(int value) {
            viewType = value;
        }

        public final int getViewType() {
            return viewType;
        }

        public final void setSelected(boolean value) {
            selected = value;
        }

        public final boolean isSelected() {
            return selected;
        }

    }

}
