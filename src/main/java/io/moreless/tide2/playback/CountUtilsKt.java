/*
 * Reports whether a breath record's actual loop count is above zero; zero or negative counts give
 * false.
 */
package io.moreless.tide2.playback;

import io.moreless.tide2.model.BreathRecord;

import kotlin.jvm.internal.Intrinsics;

public final class CountUtilsKt {
    public static final boolean hasPositiveCount(BreathRecord $receiver) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        return $receiver.getActualLoops() > 0;
    }
}
