/*
 * Carries a focus configuration change as an immutable pair: the config now in effect and the one
 * it replaced. Equality, hashing and the text form are all built from both fields.
 */
package io.moreless.tide2.event;

import io.moreless.tide.session.FocusConfig;

import kotlin.jvm.internal.Intrinsics;

public final class FocusConfigChangeEvent {
    private final FocusConfig config;
    private final FocusConfig oldConfig;

    /**
     * Both configs are required, and the Kotlin null check rejects a null for either argument
     * before any field is assigned.
     */
    public FocusConfigChangeEvent(FocusConfig config, FocusConfig oldConfig) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(oldConfig, "oldConfig");
        this.config = config;
        this.oldConfig = oldConfig;
    }

    public final FocusConfig getConfig() {
        return this.config;
    }

    public final FocusConfig getOldConfig() {
        return this.oldConfig;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof FocusConfigChangeEvent) {
                FocusConfigChangeEvent it = (FocusConfigChangeEvent) obj;
                // Intrinsics.areEqual compares with equals and treats two nulls as equal, and both
                // the new and the old config must match for the events to be equal.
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
        FocusConfig focusConfig = this.config;
        int i = 0;
        // The result is config's hash times 31 plus oldConfig's hash, so swapping the two configs
        // generally gives a different hash.
        int hashCode = (focusConfig != null ? focusConfig.hashCode() : 0) * 31;
        FocusConfig oldFocusConfig = this.oldConfig;
        if (oldFocusConfig != null) {
            i = oldFocusConfig.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "FocusConfigChangeEvent(config=" + this.config + ", oldConfig=" + this.oldConfig + ")";
    }
}
