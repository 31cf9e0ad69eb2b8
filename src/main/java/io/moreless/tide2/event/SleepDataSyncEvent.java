/*
 * Immutable wrapper for one boolean saying whether sleep data is syncing, exposed by getSyncing.
 * Equality, hashing and the printed form all depend only on that flag.
 */
package io.moreless.tide2.event;

public final class SleepDataSyncEvent {
    private final boolean syncing;

    public final boolean getSyncing() {
        return this.syncing;
    }

    public SleepDataSyncEvent(boolean syncing) {
        this.syncing = syncing;
    }

    @Override
    public String toString() {
        return "SleepDataSyncEvent(syncing=" + this.syncing + ")";
    }

    @Override
    public int hashCode() {
        boolean syncing = this.syncing;
        // Maps true to 1 and false to 0, so equal flags always hash alike.
        return syncing ? 1 : (syncing ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SleepDataSyncEvent) {
                SleepDataSyncEvent that = (SleepDataSyncEvent) other;
                if (this.syncing == that.syncing) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
