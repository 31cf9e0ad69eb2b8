/*
 * Builds the app's Moshi instance. MoshiProvider hands this lambda to its lazy value, which
 * invokes it with Unit. The builder registers the app's own adapters and adapter factories, plus
 * three adapters bound to qualifier annotations that apply only to values carrying those
 * annotations.
 */
package io.moreless.tide2.init;

import io.moreless.tide2.annotation.CoerceToInt;
import io.moreless.tide2.annotation.FloatTimestamp;
import io.moreless.tide2.annotation.IntSecTimestamp;
import io.moreless.tide2.json.DoubleSecondsDateAdapter;
import io.moreless.tide2.json.DurationSecondsJsonAdapter;
import io.moreless.tide2.json.FloatJsonAdapter;
import io.moreless.tide2.json.IsoDateJsonAdapter;
import io.moreless.tide2.json.ParsedValueJsonAdapter;
import io.moreless.tide2.json.PointFJsonAdapterFactory;
import io.moreless.tide2.json.RgbaColorJson;
import io.moreless.tide2.json.StringMapJsonAdapter;
import io.moreless.tide2.json.UnixSecondsDateAdapter;

import java.util.Date;

final class MoshiFactory extends kotlin.jvm.internal.Lambda<com.squareup.moshi.Moshi> implements kotlin.jvm.functions.Function1<kotlin.Unit, com.squareup.moshi.Moshi> {

    public static final MoshiFactory INSTANCE = new MoshiFactory();

    @Override
    public final com.squareup.moshi.Moshi invoke(kotlin.Unit it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        // Moshi tries adapters in the order they were added, ahead of its built-in ones. The last
        // three are registered for a type together with an annotation: a float marked CoerceToInt,
        // or a Date marked FloatTimestamp or IntSecTimestamp, uses that adapter, while unannotated
        // floats and Dates never reach it.
        com.squareup.moshi.Moshi moshi = new com.squareup.moshi.Moshi.Builder().add(PointFJsonAdapterFactory.INSTANCE)
                .add(RgbaColorJson.INSTANCE).add(StringMapJsonAdapter.INSTANCE).add(DurationSecondsJsonAdapter.INSTANCE)
                .add(IsoDateJsonAdapter.INSTANCE).add(ParsedValueJsonAdapter.INSTANCE)
                .add(float.class, CoerceToInt.class, FloatJsonAdapter.INSTANCE)
                .add(Date.class, FloatTimestamp.class, DoubleSecondsDateAdapter.INSTANCE)
                .add(Date.class, IntSecTimestamp.class, UnixSecondsDateAdapter.INSTANCE)
                .build();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(moshi, "Moshi.Builder()\n        \u2026ter)\n            .build()");
        return moshi;
    }

    MoshiFactory() {
        super(1);
    }
}
