/*
 * Registers Android PointF with Moshi. The factory matches requested types by raw class and hands
 * back one shared adapter, which stores each point as a single JSON string. Encoding and decoding
 * are both delegated to PointJson, so reading back a written point relies on that helper's two
 * methods using the same format. Annotations are not checked, so qualified PointF types get the
 * same adapter.
 */
package io.moreless.tide2.json;

import android.graphics.PointF;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies the PointF adapter for any type that Types.getRawType maps to PointF. Returning null lets
 * Moshi try its next factory.
 */
public final class PointFJsonAdapterFactory implements JsonAdapter.Factory {
    public static final PointFJsonAdapterFactory INSTANCE = new PointFJsonAdapterFactory();

    private PointFJsonAdapterFactory() {
    }

    @Override
    public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(annotations, "annotations");
        Intrinsics.checkParameterIsNotNull(moshi, "moshi");

        // Only the exact PointF class matches; a subclass of PointF gets null from this factory.
        if (Intrinsics.areEqual(Types.getRawType(type), PointF.class)) {
            return PointFJsonAdapter.INSTANCE;
        }
        return null;
    }

    /**
     * Stateless adapter shared through INSTANCE; it handles null itself in both directions.
     */
    public static final class PointFJsonAdapter extends JsonAdapter<PointF> {
        public static final PointFJsonAdapter INSTANCE = new PointFJsonAdapter();

        private PointFJsonAdapter() {
            super();
        }

        @Override
        public PointF fromJson( JsonReader reader) throws IOException {
            Intrinsics.checkParameterIsNotNull(reader, "reader");

            // A JSON null is consumed and read as a null PointF, matching toJson, which writes
            // nullValue for null.
            if (reader.peek() == JsonReader.Token.NULL) {
                reader.nextNull();
                return null;
            }

            // The whole point arrives as one string token, which PointJson parses.
            String str = reader.nextString();
            Intrinsics.checkExpressionValueIsNotNull(str, "reader.nextString()");
            return PointJson.INSTANCE.pointFFromJson(str);
        }

        @Override
        public void toJson( JsonWriter writer, PointF value) throws IOException {
            Intrinsics.checkParameterIsNotNull(writer, "writer");
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(PointJson.INSTANCE.toJson(value));
            }
        }
    }
}
