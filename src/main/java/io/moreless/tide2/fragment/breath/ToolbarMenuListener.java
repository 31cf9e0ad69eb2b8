/*
 * Adapts a Kotlin one-argument function to a toolbar menu-item listener: it passes in the clicked
 * item and returns the function's result as the handled flag.
 */
package io.moreless.tide2.fragment.breath;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class ToolbarMenuListener
implements Toolbar.OnMenuItemClickListener {
    private final Function1 listener;

    ToolbarMenuListener(Function1 listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object t = this.listener.invoke((Object)menuItem);
        // The function must return a non-null Boolean: null fails this check with an exception,
        // and any other type fails the cast below.
        Intrinsics.checkExpressionValueIsNotNull(t, "invoke(...)");
        return (Boolean)t;
    }
}
