/*
 * Adapts a Kotlin function to the toolbar's menu-item click callback, returning whatever Boolean
 * the function gives for the tapped item.
 */
package io.moreless.tide2.fragment.sleep;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import kotlin.jvm.functions.Function1;

final class MenuItemClickAdapter implements Toolbar.OnMenuItemClickListener {
    private final Function1<? super MenuItem, Boolean> listener;

    MenuItemClickAdapter(Function1<? super MenuItem, Boolean> listener) {
        this.listener = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        Object invoke = listener.invoke(item);
        // The cast unboxes the result, so a null returned by the function throws here.
        return (Boolean) invoke;
    }
}
