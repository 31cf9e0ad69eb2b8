/*
 * Adapts a one-argument function to a toolbar menu click listener: each click passes the MenuItem
 * to the function and returns its Boolean result as the handled flag.
 */
package io.moreless.tide2.activity.reminder;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

final class MenuItemClickAdapter implements Toolbar.OnMenuItemClickListener {
    private final Function1 action;

    MenuItemClickAdapter(Function1 action) {
        this.action = action;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        Object result = action.invoke(menuItem);
        Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
        return (Boolean) result;
    }
}
