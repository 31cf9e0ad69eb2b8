/*
 * Shows a bottom sheet whose actions come from a subclass, listed in a RecyclerView with a title
 * above them. onCreateView is final, so every subclass uses the same layout. onViewCreated binds
 * that layout, fills a fresh adapter with getActions and sets the title on the binding. Subclasses
 * must implement getActions and may override getTitle, whose default is null. Views looked up by
 * id are cached in a map that onDestroyView clears.
 */
package io.moreless.tide2.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.moreless.tide2.R;
import io.moreless.tide2.adapter.BaseListAdapter;
import io.moreless.tide2.binding.DialogActionSheetBinding;
import io.moreless.tide2.binding.ActionSheetItemBinding;
import io.moreless.tide2.fragment.TransparentBottomSheetFragment;
import io.moreless.tide2.view.holder.BindingViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class ActionSheetDialogFragment extends TransparentBottomSheetFragment {
    private DialogActionSheetBinding binding;
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_dialog_action_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // The binding must be stored before the recycler view and title are read from it below;
        // the null checks that follow throw if the field were still unset.
        DialogActionSheetBinding bound = DialogActionSheetBinding.bind(view);
        Intrinsics.checkExpressionValueIsNotNull(bound, "DialogActionSheetBinding.bind(view)");
        binding = bound;

        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        RecyclerView recyclerView = binding.recyclerView;
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "binding.recyclerView");
        ActionSheetAdapter adapter = new ActionSheetAdapter();
        // getActions runs once per view creation, so a recreated view gets a new adapter and a new
        // call. The adapter keeps the list's order for row positions.
        adapter.addAll((Collection) getActions());
        recyclerView.setAdapter(adapter);
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        // When getTitle is not overridden, the binding receives null as its title.
        binding.setTitle(getTitle());
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public abstract List<ActionSheetItem> getActions();

    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Immutable row data: an int icon, a label and a callback. Equality and hashCode cover all
     * three fields.
     */
    public static final class ActionSheetItem {
        private final int icon;
        private final CharSequence title;
        private final Function0<Unit> action;

        public ActionSheetItem(int icon, CharSequence title, Function0<Unit> action) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(action, "action");
            this.icon = icon;
            this.title = title;
            this.action = action;
        }

        public final int getIcon() {
            return icon;
        }

        public final CharSequence getTitle() {
            return title;
        }

        public final Function0<Unit> getAction() {
            return action;
        }

        @Override
        public boolean equals(Object o) {
            if (this != o) {
                if (o instanceof ActionSheetItem) {
                    ActionSheetItem other = (ActionSheetItem) o;
                    if (icon == other.icon && Intrinsics.areEqual(title, other.title)
                            && Intrinsics.areEqual(action, other.action)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields as (icon * 31 + titleHash) * 31 + actionHash, wrapping silently
            // on int overflow. For example, icon 2, title hash 5 and action hash 7 give 62, then
            // (62 + 5) * 31 = 2077, then 2077 + 7 = 2084.
            int result = icon * 31;
            CharSequence title = this.title;
            result = (result + (title != null ? title.hashCode() : 0)) * 31;
            Function0<Unit> action = this.action;
            return result + (action != null ? action.hashCode() : 0);
        }

        @Override
        public String toString() {
            return new StringBuilder().append("Action(icon=").append(icon).append(", title=").append(title)
                    .append(", action=").append(action).append(")").toString();
        }
    }

    /**
     * BaseListAdapter holds the rows that addAll puts in. onCreateViewHolder delegates to
     * createBindingHolder, and bindItem hands each row's item to its binding.
     */
    private static final class ActionSheetAdapter extends BaseListAdapter<ActionSheetItem, BindingViewHolder<ActionSheetItemBinding>> {
        public ActionSheetAdapter() {}

        @Override
        public BindingViewHolder<ActionSheetItemBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
            return createBindingHolder(parent, viewType);
        }

        @Override
        public void bindItem(BindingViewHolder<ActionSheetItemBinding> holder, int position, ActionSheetItem item) {
            Intrinsics.checkParameterIsNotNull(holder, "holder");
            Intrinsics.checkParameterIsNotNull(item, "item");
            holder.getBinding().setItem(item);
        }

        public BindingViewHolder<ActionSheetItemBinding> createBindingHolder(ViewGroup parent, int viewType) {
            Intrinsics.checkParameterIsNotNull(parent, "parent");
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params and leaves attaching it to RecyclerView.
            ActionSheetItemBinding binding = ActionSheetItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            Intrinsics.checkExpressionValueIsNotNull(binding, "ActionSheetItemBinding.i\u2026.context), parent, false)");
            return new BindingViewHolder<>(binding);
        }
    }
}
