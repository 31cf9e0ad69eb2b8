/*
 * Builds a plain list dialog from actions that a subclass supplies. onCreateDialog reads
 * getActions once, shows each Action's title as a row, and gives the same list to
 * ItemClickListener, so a tapped row index runs the matching callback. Subclasses must implement
 * getActions and may override getTitle, whose null default leaves the dialog untitled. A
 * per-fragment map caches views by id, and onDestroyView empties it.
 */
package io.moreless.tide2.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import io.moreless.tide2.fragment.PermissionFragment;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class ActionListDialogFragment extends PermissionFragment {
    private HashMap viewCache;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // getContext is null once the fragment is detached; the dialog cannot be built then, so a
        // NullPointerException is thrown.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // One list instance supplies both the row labels and the click lookup, so row position i
        // always maps to actions.get(i); the list must not change while the dialog is shown.
        List<Action> actions = getActions();
        builder.setTitle(getTitle());
        CharSequence[] items = new CharSequence[actions.size()];
        int length = items.length;
        for (int i = 0; i < length; i++) {
            items[i] = actions.get(i).getTitle();
        }
        builder.setItems(items, new ItemClickListener(actions));
        AlertDialog dialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(dialog, "builder.create()");
        return dialog;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public abstract List<Action> getActions();

    public CharSequence getTitle() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * If no root view exists yet, or it is gone, this returns null and stores nothing. A lookup
     * that finds no view stores null, so the next call searches the layout again.
     */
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
     * Immutable pair of a row label and the callback run for that row. Two items are equal only
     * when their titles are equal and their callbacks compare equal.
     */
    public static final class Action {
        private final CharSequence title;
        private final Function0<Unit> action;

        public Action(CharSequence title, Function0<Unit> action) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(action, "action");
            this.title = title;
            this.action = action;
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
                if (o instanceof Action) {
                    Action other = (Action) o;
                    if (Intrinsics.areEqual(title, other.title) && Intrinsics.areEqual(action, other.action)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            CharSequence title = this.title;
            int result = (title != null ? title.hashCode() : 0) * 31;
            Function0<Unit> action = this.action;
            return result + (action != null ? action.hashCode() : 0);
        }

        @Override
        public String toString() {
            return new StringBuilder().append("Action(title=").append(title).append(", action=").append(action)
                    .append(")").toString();
        }
    }
}
