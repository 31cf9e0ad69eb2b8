/*
 * Converts Date to and from JSON whole seconds since the epoch. A null input reads as the epoch
 * Date, and writing emits 0 for a null Date or one that fails DateKt.getHasTimestamp.
 */
package io.moreless.tide2.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import io.moreless.tide2.util.DateKt;

import java.io.IOException;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public final class UnixSecondsDateAdapter extends JsonAdapter<Date> {
    public static final UnixSecondsDateAdapter INSTANCE = new UnixSecondsDateAdapter();

    private UnixSecondsDateAdapter() {
        super();
    }

    /**
     * A new Date is built on each call, so a caller that mutates the result does not affect
     * others.
     */
    private final Date epochDate() {
        return new Date(0);
    }

    @Override
    public Date fromJson( JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        if (reader.peek() == JsonReader.Token.NULL) {
            reader.nextNull();
            return epochDate();
        }
        // Seconds times 1000 gives milliseconds, e.g. 90 becomes 90000.
        Date date = new Date(reader.nextLong() * 1000);
        // A decoded Date for which getHasTimestamp is false is replaced by the epoch Date below.
        if (!DateKt.getHasTimestamp(date)) {
            date = null;
        }
        Date it = date;
        return it != null ? it : epochDate();
    }

    @Override
    public void toJson( JsonWriter writer, Date value) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        if (value != null && DateKt.getHasTimestamp(value)) {
            // Integer division drops sub-second milliseconds, e.g. 1999 ms is written as 1.
            writer.value(value.getTime() / 1000);
        } else {
            writer.value(0L);
        }
    }
}
