/*
 * Adapts a Kotlin Function1 to View.OnLongClickListener. The function's result must be a Boolean
 * and becomes the return value; null or another type throws at the cast.
 */
package io.moreless.tide2.fragment.focus;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class FunctionLongClickListener implements View.OnLongClickListener {
    private final Function1 action;

    @Override
    public final boolean onLongClick(View it) {
        Object result = action.invoke(it);
        return (Boolean) result;
    }

    FunctionLongClickListener(Function1 action) {
        this.action = action;
    }
}
