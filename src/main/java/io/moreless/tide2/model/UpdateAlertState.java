/*
 * An immutable JSON-mapped record, through Moshi key names, of an alert hash, how many times it
 * was shown, and the required time it was last shown. equals and hashCode compare all three
 * fields.
 */
package io.moreless.tide2.model;

import com.squareup.moshi.Json;

import io.moreless.tide2.annotation.IntSecTimestamp;

import java.util.Date;
import java.util.Objects;

public final class UpdateAlertState {
    @Json(name = "alert_hash")
    private final int alertHash;

    @Json(name = "show_count")
    private final int showCount;

    /**
     * The last_shown key is paired with the IntSecTimestamp annotation, and the constructor
     * rejects null.
     */
    @Json(name = "last_shown")
    @IntSecTimestamp
    private final Date lastShown;

    public UpdateAlertState(int alertHash, int showCount, Date lastShown) {
        this.alertHash = alertHash;
        this.showCount = showCount;
        this.lastShown = Objects.requireNonNull(lastShown, "lastShown");
    }

    public final int getAlertHash() {
        return alertHash;
    }

    public final int getShowCount() {
        return showCount;
    }

    public final Date getLastShown() {
        return lastShown;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof UpdateAlertState) {
            final UpdateAlertState that = (UpdateAlertState) other;
            return this.alertHash == that.alertHash &&
                    this.showCount == that.showCount &&
                    Objects.equals(this.lastShown, that.lastShown);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash starts from alertHash, then folds in showCount and lastShown with multiplier
        // 31.
        int result = alertHash;
        result = 31 * result + showCount;
        result = 31 * result + (lastShown != null ? lastShown.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UpdateAlertState(alertHash=" + alertHash + ", showCount=" + showCount +
                ", lastShown=" + lastShown + ')';
    }
}
