/*
 * Callback that receives a compound button's new checked state.
 */
package io.moreless.tide2.card;

public interface CheckedAction {
    void onChecked(boolean checked);
}
