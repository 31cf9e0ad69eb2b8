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

/**
 * Builds the app's Moshi instance with all custom JSON adapters registered.
 */
final class MoshiFactory extends lI.lll.l.llIl implements lI.lll.I.l_2<lI.lIIII, com.lI.I.lIIll> {

    public static final MoshiFactory INSTANCE = new MoshiFactory();

    @Override
    public final com.lI.I.lIIll I(lI.lIIII it) {
        lI.lll.l.llII.l(it, "it");
        // Moshi consults adapters in the order added, so earlier ones win. The qualified ones
        // apply only to float or Date values carrying the matching annotation.
        com.lI.I.lIIll moshi = new com.lI.I.lIIll.I_2().I(PointFJsonAdapterFactory.INSTANCE)
                .I(RgbaColorJson.INSTANCE).I(StringMapJsonAdapter.INSTANCE).I(DurationSecondsJsonAdapter.INSTANCE)
                .I(IsoDateJsonAdapter.INSTANCE).I(ParsedValueJsonAdapter.INSTANCE)
                .I(float.class, CoerceToInt.class, FloatJsonAdapter.INSTANCE)
                .I(Date.class, FloatTimestamp.class, DoubleSecondsDateAdapter.INSTANCE)
                .I(Date.class, IntSecTimestamp.class, UnixSecondsDateAdapter.INSTANCE)
                .I();
        lI.lll.l.llII.I(moshi, "Moshi.Builder()\n        \u2026ter)\n            .build()");
        return moshi;
    }

    MoshiFactory() {
        super(1);
    }
}
