/*
 * A one-argument function that, given a FragmentActivity, shows a new AppTerminatedDialogFragment
 * in that activity's support fragment manager under the tag it was built with. invoke casts its
 * argument, so any other type throws ClassCastException.
 */
package io.moreless.tide2.fragment.dialog;

import android.support.v4.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AppTerminatedCallback extends Lambda implements Function1 {
    final String tag;

    @Override
    public Object invoke(Object o) {
        showDialog((FragmentActivity) o);
        return Unit.INSTANCE;
    }

    public final void showDialog(FragmentActivity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        AppTerminatedDialogFragment dialogFragment = new AppTerminatedDialogFragment();
        dialogFragment.show(it.getSupportFragmentManager(), tag);
    }

    AppTerminatedCallback(String tag) {
        super(1);
        this.tag = tag;
    }
}
