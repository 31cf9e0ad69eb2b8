/*
 * Forwards clicks on a view to a shared callback along with the index fixed at construction,
 * letting one ViewClickCallback tell many views apart.
 */
package io.moreless.tide2.ui.listener;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {

    final ViewClickCallback callback;
    final int index;

    public ViewClickListener(ViewClickCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        callback.accept(index, v);
    }

    public interface ViewClickCallback {
        void accept(int index, View v);
    }
}
