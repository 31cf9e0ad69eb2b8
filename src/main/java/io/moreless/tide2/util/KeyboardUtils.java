/*
 * Shows or hides the soft keyboard for views. Showing makes the EditText focusable, requests
 * focus, then asks the InputMethodManager for an implicit show, either at once or from a runnable
 * posted to the view after a delay. Hiding targets the window of the focused descendant, falling
 * back to the view itself. The $default methods fill in omitted arguments when bit 0 of the mask
 * is set. If the input method service is unavailable, each method does nothing.
 */
package io.moreless.tide2.util;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class KeyboardUtils {
    public static final void showKeyboard(EditText $this$showKeyboard) {
        Intrinsics.checkParameterIsNotNull($this$showKeyboard, "$receiver");
        // requestFocus fails on a non-focusable view, so focusability is set first and the
        // keyboard then opens for the focused field.
        $this$showKeyboard.setFocusable(true);
        $this$showKeyboard.requestFocus();
        Object service = $this$showKeyboard.getContext().getSystemService("input_method");
        InputMethodManager manager;
        // A missing or unexpected service leaves manager null and skips the show.
        if (service instanceof InputMethodManager) {
            manager = (InputMethodManager) service;
        } else {
            manager = null;
        }

        InputMethodManager imm = manager;
        View view;
        if (manager != null) {
            view = (View) $this$showKeyboard;
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }

    }


    // Default-argument entry: bit 0 of mask selects the 200 ms delay.
    public static void showKeyboardDelayed$default(EditText text, long delayMillis, int mask, Object marker) {
        long delay;
        // With mask 1, a passed delay such as 500 is ignored and 200 ms is used.
        if ((mask & 1) != 0) {
            delay = 200L;
        } else {
            delay = delayMillis;
        }
        showKeyboardDelayed(text, delay);
    }

    public static final void showKeyboardDelayed(EditText $this$showKeyboardDelayed,
                                                 final long delayMillis) {
        Intrinsics.checkParameterIsNotNull($this$showKeyboardDelayed, "$receiver");
        final EditText target = $this$showKeyboardDelayed;

        // Focus and the input method lookup happen when the runnable runs, not when it is posted.
        Runnable showTask = new Runnable() {
            public final void run() {
                $this$showKeyboardDelayed.setFocusable(true);
                $this$showKeyboardDelayed.requestFocus();
                Object service = $this$showKeyboardDelayed.getContext().getSystemService("input_method");
                InputMethodManager manager;
                if (service instanceof InputMethodManager) {
                    manager = (InputMethodManager) service;
                } else {
                    manager = null;
                }

                InputMethodManager imm = manager;
                View view;
                if (manager != null) {
                    view = (View) $this$showKeyboardDelayed;
                    imm.showSoftInput(view, 1 /* InputMethodManager.SHOW_IMPLICIT */);
                }

            }
        };
        target.postDelayed(showTask, delayMillis);
    }

    // Default-argument entry: bit 0 of mask selects flags 0.
    public static void hideKeyboard$default(View view, int flags, int mask, Object marker) {
        if ((mask & 1) != 0) {
            flags = 0;
        }

        hideKeyboard(view, flags);
    }

    public static final void hideKeyboard(View $this$hideKeyboard, int inputHide) {
        Intrinsics.checkParameterIsNotNull($this$hideKeyboard, "$receiver");
        Object service = $this$hideKeyboard.getContext().getSystemService("input_method");
        InputMethodManager manager;
        if (service instanceof InputMethodManager) {
            manager = (InputMethodManager) service;
        } else {
            manager = null;
        }

        InputMethodManager imm = manager;
        if (manager != null) {
            View focused = $this$hideKeyboard.findFocus();
            View target;
            if (focused != null) {
                target = focused;
            } else {
                target = $this$hideKeyboard;
            }

            IBinder windowToken;
            windowToken = target.getWindowToken();
            // inputHide goes straight to hideSoftInputFromWindow as its flags;
            // hideKeyboard$default supplies 0.
            imm.hideSoftInputFromWindow(windowToken, inputHide);
        }

    }
}
