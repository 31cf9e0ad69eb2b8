/*
 * Adapts CheckedAction to a CompoundButton: the listener installed here replaces any earlier
 * checked-change listener and forwards only the new state, dropping the button argument.
 */
package io.moreless.tide2.card;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class CompoundButtonKt {
    public static final void onCheckedChange(CompoundButton $this$onCheckedChange, final CheckedAction action) {
        Intrinsics.checkParameterIsNotNull($this$onCheckedChange, "$receiver");
        Intrinsics.checkParameterIsNotNull(action, "action");
        $this$onCheckedChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                action.onChecked(isChecked);
            }
        });
    }
}
