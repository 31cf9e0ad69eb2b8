/*
 * Immutable record of a CountdownTimer.State transition, holding the new state and the previous
 * one, both non-null. Only the new state has a getter, but the old one still takes part in equals,
 * hashCode and toString. Two events are therefore equal only when both the target and the source
 * states match.
 */
package io.moreless.tide2.event;

import io.moreless.tide.core.CountdownTimer.State;

import kotlin.jvm.internal.Intrinsics;

public final class FocusStateChangeEvent {
    private final State state;
    private final State oldState;

    public final State getState() {
        return this.state;
    }

    public FocusStateChangeEvent(State state, State oldState) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        Intrinsics.checkParameterIsNotNull(oldState, "oldState");
        this.state = state;
        this.oldState = oldState;
    }

    @Override
    public String toString() {
        return "FocusStateChangeEvent(state=" + this.state + ", oldState=" + this.oldState + ")";
    }

    @Override
    public int hashCode() {
        State state = this.state;
        // The new state's hash times 31, plus the old state's hash, mirroring the two-field equals
        // below.
        int result = (state != null ? state.hashCode() : 0) * 31;
        State oldState = this.oldState;
        return result + (oldState != null ? oldState.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FocusStateChangeEvent) {
                FocusStateChangeEvent that = (FocusStateChangeEvent) other;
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
