/*
 * Immutable wrapper for one flag saying whether breath data is syncing. Two events are equal
 * exactly when their flags match, and there is no getter, so the flag is seen only through equals,
 * hashCode and toString.
 */
package io.moreless.tide2.event;

public final class BreathDataSyncEvent {
    private final boolean syncing;

    public BreathDataSyncEvent(boolean syncing) {
        this.syncing = syncing;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BreathDataSyncEvent) {
                BreathDataSyncEvent that = (BreathDataSyncEvent) other;
                if (this.syncing == that.syncing) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        boolean syncing = this.syncing;
        // True hashes to 1 and false to 0, consistent with equals comparing only the flag.
        return syncing ? 1 : (syncing ? 1 : 0);
    }

    @Override
    public String toString() {
        return "BreathDataSyncEvent(syncing=" + this.syncing + ")";
    }
}
