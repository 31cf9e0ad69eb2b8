/*
 * Adapts CheckedAction to a callback that also receives a fixed index, so one
 * IndexedBooleanCallback can serve many checkable items, each listener carrying its own position.
 */
package io.moreless.tide2.ui.listener;

import io.moreless.tide2.card.CheckedAction;

public final class IndexedBooleanListener implements CheckedAction {

    final IndexedBooleanCallback callback;
    final int index;

    public IndexedBooleanListener(IndexedBooleanCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onChecked(boolean isChecked) {
        callback.accept(index, isChecked);
    }

    public interface IndexedBooleanCallback {
        void accept(int index, boolean isChecked);
    }
}
