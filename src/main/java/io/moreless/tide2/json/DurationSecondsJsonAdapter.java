/*
 * Moshi adapter methods that map Duration to JSON seconds, chosen by qualifier: IntSecDuration
 * pairs with a whole-second long and FloatSecDuration with a fractional-second double. Moshi picks
 * the ToJson/FromJson pair whose qualifier matches the property's annotation.
 */
package io.moreless.tide2.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import io.moreless.tide2.annotation.FloatSecDuration;
import io.moreless.tide2.annotation.IntSecDuration;
import io.moreless.tide2.model.time.Duration;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public final class DurationSecondsJsonAdapter {
    public static final DurationSecondsJsonAdapter INSTANCE = new DurationSecondsJsonAdapter();

    private DurationSecondsJsonAdapter() {
    }

    @ToJson
    public final long toJsonLong(@IntSecDuration Duration duration) {
        Intrinsics.checkParameterIsNotNull(duration, "duration");
        // The conversion to whole seconds goes through Duration.toUnit.
        return duration.toUnit(TimeUnit.SECONDS);
    }

    @FromJson
    @IntSecDuration
    public final Duration fromJsonLong( long seconds) {
        return new Duration(seconds, TimeUnit.SECONDS);
    }

    @ToJson
    public final double toJsonDouble(@FloatSecDuration Duration duration) {
        Intrinsics.checkParameterIsNotNull(duration, "duration");
        // Millisecond precision is kept before dividing, so 2500 ms becomes 2.5 rather than 2.
        double milliseconds = duration.toUnit(TimeUnit.MILLISECONDS);
        double d = 1000;
        Double.isNaN(milliseconds);
        return milliseconds / d;
    }

    @FromJson
    @FloatSecDuration
    public final Duration fromJsonDouble( double seconds) {
        double d = 1000;
        Double.isNaN(d);
        // Fractional seconds become milliseconds and the cast truncates toward zero, e.g. 1.2345
        // gives 1234 ms.
        return new Duration((long) (seconds * d), TimeUnit.MILLISECONDS);
    }
}
