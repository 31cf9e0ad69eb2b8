/*
 * Immutable record of a SleepPhase transition, holding the new phase and the one before it, both
 * required non-null. There are no getters, so the phases show only through equals, hashCode and
 * toString. Both phases must match for two events to be equal.
 */
package io.moreless.tide2.event;

import io.moreless.tide.session.SleepPhase;

import kotlin.jvm.internal.Intrinsics;

public final class SleepStateChangeEvent {
    private final SleepPhase state;
    private final SleepPhase oldState;

    public SleepStateChangeEvent(SleepPhase state, SleepPhase oldState) {
        // Both phases are checked before either field is set, so a null in either position throws.
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(oldState, "oldState");
        this.state = state;
        this.oldState = oldState;
    }

    @Override
    public String toString() {
        return "SleepStateChangeEvent(state=" + this.state + ", oldState=" + this.oldState + ")";
    }

    @Override
    public int hashCode() {
        SleepPhase state = this.state;
        // The new phase's hash times 31, plus the old phase's hash.
        int result = (state != null ? state.hashCode() : 0) * 31;
        SleepPhase oldState = this.oldState;
        return result + (oldState != null ? oldState.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SleepStateChangeEvent) {
                SleepStateChangeEvent that = (SleepStateChangeEvent) other;
                if (Intrinsics.areEqual(this.state, that.state) && Intrinsics.areEqual(this.oldState, that.oldState)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
