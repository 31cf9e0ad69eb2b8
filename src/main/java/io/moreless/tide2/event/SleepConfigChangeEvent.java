/*
 * Carries a sleep configuration change as an immutable pair of the new config and the previous
 * one. Equality, hashing and the text form compare both fields.
 */
package io.moreless.tide2.event;

import io.moreless.tide.session.SleepConfig;

import kotlin.jvm.internal.Intrinsics;

public final class SleepConfigChangeEvent {
    private final SleepConfig config;
    private final SleepConfig oldConfig;

    /**
     * Neither config may be null, because the Kotlin null checks reject either argument before the
     * fields are set.
     */
    public SleepConfigChangeEvent(SleepConfig config, SleepConfig oldConfig) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(oldConfig, "oldConfig");
        this.config = config;
        this.oldConfig = oldConfig;
    }

    public final SleepConfig getConfig() {
        return this.config;
    }

    public final SleepConfig getOldConfig() {
        return this.oldConfig;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SleepConfigChangeEvent) {
                SleepConfigChangeEvent it = (SleepConfigChangeEvent) obj;
                // Events are equal only when both the new and the old configs are equal by their
                // own equals, with two nulls counting as equal.
                if (!Intrinsics.areEqual(this.config, it.config) || !Intrinsics.areEqual(this.oldConfig, it.oldConfig)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        SleepConfig sleepConfig = this.config;
        int i = 0;
        // The config hash is multiplied by 31 before the old config's hash is added, so the order
        // of the two fields affects the result.
        int hashCode = (sleepConfig != null ? sleepConfig.hashCode() : 0) * 31;
        SleepConfig oldSleepConfig = this.oldConfig;
        if (oldSleepConfig != null) {
            i = oldSleepConfig.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "SleepConfigChangeEvent(config=" + this.config + ", oldConfig=" + this.oldConfig + ")";
    }
}
