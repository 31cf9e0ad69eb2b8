/*
 * Changes menu items by id and does nothing when the id is not in the menu.
 */
package io.moreless.tide2.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;

fun Menu.setItemVisible(itemId: Int, visible: Boolean) {
    findItem(itemId)?.apply {
        // Visibility and the enabled state always change together.
        isVisible = visible
        isEnabled = visible
    }
}

fun Menu.setItemIcon(itemId: Int, icon: Drawable) {
    findItem(itemId)?.icon = icon
}

fun Menu.setItemIconTint(itemId: Int, tint: ColorStateList?) {
    findItem(itemId)?.let {
        MenuItemCompat.setIconTintList(it, tint)
    }
}
