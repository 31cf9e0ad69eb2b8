/*
 * Describes one timed action as a value: a key that may not be null, a length in milliseconds, and
 * a flag saying whether speed may stretch or shrink that length. scaledDuration is its only
 * computation. equals, hashCode and toString cover all three fields, so equal actions compare and
 * hash alike.
 */
package io.moreless.tide.breath;

import kotlin.math.MathKt;
import kotlin.jvm.internal.Intrinsics;

public final class BreathAction {

    private final String key;
    private final long durationMillis;
    private final boolean scalable;

    public BreathAction(String key, long durationMillis, boolean scalable) {
        // A null key is rejected here, before any field is set.
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.key = key;
        this.durationMillis = durationMillis;
        this.scalable = scalable;
    }

    public final long scaledDuration(float speed) {
        // Unscalable actions keep their length at any speed. Scalable ones divide by speed first,
        // so speed 2.0 turns 4000 ms into 2000 before MathKt.roundToLong is applied.
        return !scalable ? durationMillis : MathKt.roundToLong(durationMillis / speed);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BreathAction) {
                BreathAction action = (BreathAction) other;
                if (Intrinsics.areEqual((Object) key, (Object) action.key) && durationMillis == action.durationMillis && scalable == action.scalable)
                    return true;
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String s = key;
        int i = (s == null ? 0 : s.hashCode()) * 31;
        long l1 = durationMillis;
        // Folds the 64-bit duration into an int by XOR of its high and low halves; for 4000 ms the
        // high half is zero, so k is 4000.
        int k = (int) (l1 ^ l1 >>> 32);
        byte scalableBit = ((byte) (scalable ? 1 : 0));
        return (i + k) * 31 + scalableBit;
    }

    public String toString() {
        return (new StringBuilder()).append("BreathAction(key=").append(key).append(", durationMillis=").append(durationMillis).append(", scalable=").append(scalable).append(')').toString();
    }

}
