package io.moreless.tide2.activity.reminder;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import lI.lll.I.l_2;
import lI.lll.l.llII;

final class MenuItemClickAdapter implements Toolbar.lI_2 {
    private final l_2 action;

    MenuItemClickAdapter(l_2 action) {
        this.action = action;
    }

    @Override
    public final boolean I(MenuItem menuItem) {
        Object result = action.I(menuItem);
        llII.I(result, "invoke(...)");
        return (Boolean) result;
    }
}
