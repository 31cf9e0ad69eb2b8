/*
 * Adapts a Kotlin Function1 to the support Toolbar's menu-item click listener. The function gets
 * the MenuItem and must return a Boolean, which is returned as is.
 */
package io.moreless.tide2.fragment.focus;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import kotlin.jvm.functions.Function1;

final class FunctionMenuItemClickListener implements Toolbar.OnMenuItemClickListener {
    private final Function1 action;

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        Object result = action.invoke(it);
        return (Boolean) result;
    }

    FunctionMenuItemClickListener(Function1 action) {
        this.action = action;
    }
}
