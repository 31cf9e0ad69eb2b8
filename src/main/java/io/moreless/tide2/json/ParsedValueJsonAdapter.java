/*
 * Maps TimeOfDay to and from JSON strings: reading parses with TimeOfDay.companion.parse, writing
 * uses toString, and null passes through unchanged in both directions.
 */
package io.moreless.tide2.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.ToJson;

import io.moreless.tide2.model.time.TimeOfDay;

public final class ParsedValueJsonAdapter {
    public static final ParsedValueJsonAdapter INSTANCE = new ParsedValueJsonAdapter();

    private ParsedValueJsonAdapter() {
    }

    @FromJson
    public final TimeOfDay fromJson(String str) {
        if (str == null) {
            return null;
        }
        // Any exception thrown by parse is not caught here and reaches the caller.
        return TimeOfDay.companion.parse(str);
    }

    @ToJson
    public final String toJson(TimeOfDay timeOfDay) {
        return timeOfDay != null ? timeOfDay.toString() : null;
    }
}
