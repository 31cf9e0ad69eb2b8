package io.moreless.tide2.report.splash;

import io.moreless.tide2.model.Splash;

import java.util.Map;

import lI.I.lllIl;
import lI.llII_2;
import lI.lll.l.Intrinsics;

public final class SplashMapper {
    public static final SplashMapper INSTANCE = new SplashMapper();

    private SplashMapper() {
    }

    /**
     * The only entry supplied is "splash_id" paired with splash.getId().
     */
    public final Map<String, String> toQueryParams(Splash splash) {
        Intrinsics.l(splash, "splash");

        return lllIl.l(llII_2.I("splash_id", splash.getId()));
    }
}
