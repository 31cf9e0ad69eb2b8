package io.moreless.tide2.report.splash;

import java.util.Collections;
import java.util.Map;

import io.moreless.tide2.model.Splash;

/** TEMPORARY shim for the home part: the real SplashMapper (report/**) belongs to the menu part. */
public final class SplashMapper {
    public static final SplashMapper INSTANCE = new SplashMapper();

    private SplashMapper() {
    }

    public final Map<String, String> toQueryParams(Splash splash) {
        return Collections.emptyMap();
    }
}
