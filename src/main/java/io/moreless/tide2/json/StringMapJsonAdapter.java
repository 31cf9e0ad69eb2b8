/*
 * Converts AppLabel to and from JSON. Only the MapLabel variant is serialized, as an object of
 * string keys and string values, and any JSON object read back becomes a new MapLabel. Other
 * AppLabel variants and null are all written as JSON null, so they cannot be told apart after a
 * round trip.
 */
package io.moreless.tide2.json;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.ToJson;

import io.moreless.tide2.model.AppLabel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class StringMapJsonAdapter {
    public static final StringMapJsonAdapter INSTANCE = new StringMapJsonAdapter();

    private StringMapJsonAdapter() {
    }

    @ToJson
    public final void toJson( JsonWriter jsonWriter,  AppLabel value) throws IOException {
        Intrinsics.checkParameterIsNotNull(jsonWriter, "jsonWriter");
        // This also covers null, since instanceof is false for null.
        if (!(value instanceof AppLabel.MapLabel)) {
            jsonWriter.nullValue();
            return;
        }

        jsonWriter.beginObject();
        for (Map.Entry<String, String> entry : ((AppLabel.MapLabel) value).getMap().entrySet()) {
            String key = entry.getKey();
            String str = entry.getValue();
            jsonWriter.name(key);
            jsonWriter.value(str);
        }
        jsonWriter.endObject();
    }

    @FromJson
    public final AppLabel fromJson( JsonReader jsonReader) throws IOException {
        Intrinsics.checkParameterIsNotNull(jsonReader, "jsonReader");
        if (jsonReader.peek() == JsonReader.Token.NULL) {
            // nextNull consumes the token and returns null, which becomes the result.
            return jsonReader.nextNull();
        }

        jsonReader.beginObject();
        // HashMap keeps no key order, and a name repeated in the input keeps only its last value.
        Map map = new HashMap();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            Intrinsics.checkExpressionValueIsNotNull(name, "jsonReader.nextName()");
            // Each value must be a string token; Moshi's nextString also accepts a number as its
            // text, but nested objects, arrays, booleans and nulls throw.
            String value = jsonReader.nextString();
            Intrinsics.checkExpressionValueIsNotNull(value, "jsonReader.nextString()");
            map.put(name, value);
        }
        jsonReader.endObject();
        return new AppLabel.MapLabel(map);
    }
}
