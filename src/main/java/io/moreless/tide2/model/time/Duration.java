/*
 * Wraps a millisecond count as an immutable value that can be sent through Android parcels,
 * compared, and converted to other TimeUnits. The nested creator rebuilds an instance from the
 * single long that writeToParcel writes, so the two must stay in step. A shared instance holding
 * -1 is exposed through the companion's getInvalid as a marker value. Comparison, equality and
 * hashing all use only the millisecond count.
 */
package io.moreless.tide2.model.time;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Duration implements Parcelable, Comparable {
    public static final Companion companion = new Companion(null);

    /**
     * Any Duration built with -1 equals this marker, so callers can test for it with equals rather
     * than identity.
     */
    private static final Duration invalid = new Duration(-1);

    public static final Parcelable.Creator CREATOR = new DurationCreator();

    private final long timeMillis;

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Duration getInvalid() {
            return Duration.invalid;
        }
    }

    public static final class DurationCreator implements Parcelable.Creator {
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "");
            // Reads back the one long that writeToParcel wrote.
            return new Duration(parcel.readLong());
        }

        public final Object[] newArray(int size) {
            return new Duration[size];
        }
    }

    public Duration(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public final long getTimeMillis() {
        return this.timeMillis;
    }

    public int compareTo(Object obj) {
        return compareDuration((Duration) obj);
    }

    public final int compareDuration(Duration duration) {
        Intrinsics.checkParameterIsNotNull(duration, "other");
        long own = this.timeMillis;
        long other = duration.timeMillis;
        // An explicit three-way comparison avoids the overflow that subtracting the two longs
        // could cause, e.g. Long.MIN_VALUE against 1.
        return own < other ? -1 : own == other ? 0 : 1;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Duration) {
                if (this.timeMillis == ((Duration) obj).timeMillis) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        long millis = this.timeMillis;
        // Folds the high 32 bits into the low ones, the same scheme Long.hashCode uses.
        return (int) (millis ^ (millis >>> 32));
    }

    public String toString() {
        long millis = this.timeMillis;
        return "Duration(timeMillis=" + millis + ")";
    }

    public Duration(long duration, TimeUnit timeUnit) {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing,
        // e.g. for a huge count of days.
        this(timeUnit.toMillis(duration));
    }

    public final long toUnit(TimeUnit timeUnit) {
        Intrinsics.checkParameterIsNotNull(timeUnit, "unit");
        // convert truncates toward zero, so 1999 ms in SECONDS gives 1.
        return timeUnit.convert(this.timeMillis, TimeUnit.MILLISECONDS);
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeLong(this.timeMillis);
    }
}
