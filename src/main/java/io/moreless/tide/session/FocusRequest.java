/*
 * Wraps one immutable duration with value-based equality. equals compares the durations after an
 * identity shortcut.
 */
package io.moreless.tide.session;

public final class FocusRequest {
    private final long duration;

    public final long getDuration() {
        return this.duration;
    }

    public FocusRequest(long duration) {
        super();
        this.duration = duration;
    }

    public String toString() {
        return "FocusRequest(duration=" + this.duration + ")";
    }

    public int hashCode() {
        long durationValue = this.duration;
        // XOR-ing the long's two halves means duration 1 hashes to 1, and duration -1 hashes to 0
        // because its halves cancel.
        return (int) (durationValue ^ durationValue >>> 32);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FocusRequest) {
                FocusRequest request = (FocusRequest) other;
                if (this.duration == request.duration) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
