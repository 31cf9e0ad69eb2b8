/*
 * Adapts a Kotlin Function1 to View.OnClickListener, passing it the clicked view and ignoring its
 * result.
 */
package io.moreless.tide2.fragment.focus;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class FunctionClickListener implements View.OnClickListener {
    private final Function1 action;

    @Override
    public final void onClick(View it) {
        action.invoke(it);
    }

    FunctionClickListener(Function1 action) {
        this.action = action;
    }
}
