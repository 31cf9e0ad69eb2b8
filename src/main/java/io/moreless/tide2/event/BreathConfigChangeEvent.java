/*
 * Immutable value pairing a new BreathConfig with the one it replaced. Both must be non-null when
 * the object is built. Equality, hashing and the printed form all cover both fields, so two events
 * match only when both configs match.
 */
package io.moreless.tide2.event;

import io.moreless.tide.session.BreathConfig;

import kotlin.jvm.internal.Intrinsics;

public final class BreathConfigChangeEvent {
    private final BreathConfig config;
    private final BreathConfig oldConfig;

    public final BreathConfig getConfig() {
        return this.config;
    }

    public final BreathConfig getOldConfig() {
        return this.oldConfig;
    }

    /**
     * Both arguments are checked before any field is set, so a null in either position throws and
     * no half-built event exists.
     */
    public BreathConfigChangeEvent(BreathConfig config, BreathConfig oldConfig) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(oldConfig, "oldConfig");
        this.config = config;
        this.oldConfig = oldConfig;
    }

    @Override
    public String toString() {
        return "BreathConfigChangeEvent(config=" + this.config + ", oldConfig=" + this.oldConfig + ")";
    }

    @Override
    public int hashCode() {
        BreathConfig config = this.config;
        // The two hashes combine as config hash times 31 plus oldConfig hash, matching the
        // two-field comparison in equals.
        int result = (config != null ? config.hashCode() : 0) * 31;
        BreathConfig oldConfig = this.oldConfig;
        return result + (oldConfig != null ? oldConfig.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BreathConfigChangeEvent) {
                BreathConfigChangeEvent that = (BreathConfigChangeEvent) other;
                if (Intrinsics.areEqual(this.config, that.config) && Intrinsics.areEqual(this.oldConfig, that.oldConfig)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
