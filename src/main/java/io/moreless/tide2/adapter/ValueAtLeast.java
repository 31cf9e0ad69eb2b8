/*
 * Predicate for PickerAdapter.findIndexOfValueAtLeast: invoke casts its argument to an Entry and
 * reports whether its value is at least threshold. For example, threshold 10 accepts 10 and 12 but
 * rejects 9.
 */
package io.moreless.tide2.adapter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ValueAtLeast extends Lambda implements Function1 {
    final int threshold;

    @Override
    public Object invoke(Object o) {
        return this.test((PickerAdapter.Entry) o);
    }

    public final boolean test(PickerAdapter.Entry it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        return it.getValue() >= this.threshold;
    }

    ValueAtLeast(int threshold) {
        super(1);
        this.threshold = threshold;
    }
}
