/*
 * Immutable holder of a single boolean flag. It defines no equals or hashCode, so instances
 * compare by identity.
 */
package io.moreless.tide2.event;

public final class SceneFlagEvent {
    private final boolean flag;

    public final boolean getFlag() {
        return this.flag;
    }

    public SceneFlagEvent(boolean flag) {
        this.flag = flag;
    }
}
