/*
 * Turns a Splash into a one-entry query parameter map keyed "splash_id", shared through a single
 * instance because the constructor is private.
 */
package io.moreless.tide2.report.splash;

import io.moreless.tide2.model.Splash;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class SplashMapper {
    public static final SplashMapper INSTANCE = new SplashMapper();

    private SplashMapper() {
    }

    public final Map<String, String> toQueryParams(Splash splash) {
        Intrinsics.checkParameterIsNotNull(splash, "splash");

        // Only the splash id goes into the map; no other Splash field reaches the query.
        return MapsKt.mapOf(TuplesKt.to("splash_id", splash.getId()));
    }
}
