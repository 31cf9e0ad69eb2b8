package io.moreless.tide2.scroll;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link TextWatcher} whose nested helper class holds no-op bodies for all three
 * {@link TextWatcher} methods.
 */
public interface EditWatcher extends TextWatcher {
    /**
     * Static default bodies for implementations to delegate to; each only passes its argument to
     * Intrinsics.l and otherwise does nothing.
     */
    final class EditWatcherDefaults {
        public static void beforeTextChangedDefault(EditWatcher editWatcher, CharSequence s, int start, int count, int after) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        public static void onTextChangedDefault(EditWatcher editWatcher, CharSequence s, int start, int before, int count) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }

        public static void afterTextChangedDefault(EditWatcher editWatcher, Editable s) {
            Intrinsics.checkParameterIsNotNull(s, "s");
        }
    }
}
