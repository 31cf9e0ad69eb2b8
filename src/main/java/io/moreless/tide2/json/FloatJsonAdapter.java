/*
 * Reads any JSON number as a Float by narrowing a double, and writes a Float as a whole-number
 * JSON value or as null.
 */
package io.moreless.tide2.json;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class FloatJsonAdapter extends JsonAdapter<Float> {
    public static final FloatJsonAdapter INSTANCE = new FloatJsonAdapter();

    private FloatJsonAdapter() {
        super();
    }

    @Override
    public Float fromJson( JsonReader reader) throws IOException {
        Intrinsics.checkParameterIsNotNull(reader, "reader");
        // Narrowing the double to float rounds to the nearest float, so digits beyond float
        // precision are lost.
        return (float) reader.nextDouble();
    }

    @Override
    public void toJson( JsonWriter writer, Float value) throws IOException {
        Intrinsics.checkParameterIsNotNull(writer, "writer");
        if (value == null) {
            writer.nullValue();
        } else {
            writer.value((long) value.floatValue());
        }
    }
}
