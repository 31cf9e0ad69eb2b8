/*
 * Holds an immutable request made of a start time, an alarm time and a non-null type string,
 * compared by value. The fields are final and have no setters, so changed variants come only from
 * copy or copy$default. equals and hashCode cover all three fields.
 */
package io.moreless.tide.session;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SleepRequest {
    private final long startTime;
    private final long alarmTime;
    private final String type;
    public static final SleepRequest.Companion Companion = new SleepRequest.Companion((DefaultConstructorMarker) null);

    public final long getStartTime() {
        return this.startTime;
    }

    public final long getAlarmTime() {
        return this.alarmTime;
    }

    public final String getType() {
        return this.type;
    }

    public SleepRequest(long startTime, long alarmTime, String type) {
        // A null type is rejected before any field is set, so the stored type is never null.
        Intrinsics.checkNotNullParameter(type, "type");
        this.startTime = startTime;
        this.alarmTime = alarmTime;
        this.type = type;
    }

    public final SleepRequest copy(long startTime, long alarmTime, String type) {
        Intrinsics.checkNotNullParameter(type, "type");
        return new SleepRequest(startTime, alarmTime, type);
    }

    // Each set bit in mask keeps the value of the source instance for the matching argument.
    public static SleepRequest copy$default(SleepRequest source, long startTime, long alarmTime, String type, int mask, Object marker) {
        // For example, mask 3 keeps both times from source and uses only the type passed in. Mask
        // 4 keeps the type, so a null type argument is replaced before copy checks it.
        if ((mask & 1) != 0) {
            startTime = source.startTime;
        }

        if ((mask & 2) != 0) {
            alarmTime = source.alarmTime;
        }

        if ((mask & 4) != 0) {
            type = source.type;
        }

        return source.copy(startTime, alarmTime, type);
    }

    public String toString() {
        return "SleepRequest(startTime=" + this.startTime + ", alarmTime=" + this.alarmTime + ", type=" + this.type + ")";
    }

    public int hashCode() {
        long timeValue = this.startTime;
        int startHash = (int) (timeValue ^ timeValue >>> 32);
        timeValue = this.alarmTime;
        int alarmHash = (int) (timeValue ^ timeValue >>> 32);
        String typeValue = this.type;
        // With startTime 1, alarmTime 2 and an empty type, this gives (1 * 31 + 2) * 31 + 0 =
        // 1023.
        return (startHash * 31 + alarmHash) * 31 + (typeValue != null ? typeValue.hashCode() : 0);
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SleepRequest) {
                SleepRequest request = (SleepRequest) other;
                // Times are compared with == and the type with null-tolerant equals, matching the
                // three values that hashCode mixes.
                if (this.startTime == request.startTime && this.alarmTime == request.alarmTime && Intrinsics.areEqual((Object) this.type, (Object) request.type)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    /**
     * Holds no state or methods; the public constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
