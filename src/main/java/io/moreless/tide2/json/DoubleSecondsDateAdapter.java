/*
 * Converts Date values to and from JSON numbers holding seconds since the epoch, which may be
 * fractional. A JSON null or a negative result reads as the epoch Date, so fromJson never returns
 * null. Writing emits 0 for a null Date or one that fails DateKt.getHasTimestamp.
 */
package io.moreless.tide2.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import io.moreless.tide2.util.DateKt;

import java.io.IOException;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class DoubleSecondsDateAdapter extends JsonAdapter<Date> {
    /**
     * Shared stateless instance; the constructor is private.
     */
    public static final DoubleSecondsDateAdapter INSTANCE = new DoubleSecondsDateAdapter();

    private DoubleSecondsDateAdapter() {
        super();
    }

    @Override
    public Date fromJson( JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        // The null token must be consumed with nextNull before returning, or the reader would stay
        // positioned on it.
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            long epochMilliseconds = 0L;
            return new Date(epochMilliseconds);
        }
        double seconds = reader.nextDouble();
        // Seconds are scaled to milliseconds and the cast truncates toward zero, e.g. 1.5 becomes
        // 1500 and 0.0009 becomes 0.
        long milliseconds = (long) (seconds * 1000);
        // Any negative result, such as one from -2.5 seconds, is clamped to the epoch.
        if (milliseconds < 0) {
            return new Date(0);
        }
        return new Date( milliseconds);
    }

    @Override
    public void toJson( JsonWriter writer, Date date) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        // Dates for which DateKt.getHasTimestamp is false are written as 0, like null.
        if (date != null && DateKt.getHasTimestamp(date)) {
            double d = (double) date.getTime();
            double d2 = 1000;
            Double.isNaN(d);
            // Dividing milliseconds by 1000 gives fractional seconds, e.g. 1500 ms is written as
            // 1.5.
            writer.value(d / d2);
        } else {
            writer.value(0L);
        }
    }
}
