package io.moreless.tide2.init;

import android.content.Context;

/** SHIM (pay part owns the real one): only what AnalyticsInitializer calls. */
public final class FeatureRegistry {
    public static final FeatureRegistry INSTANCE = new FeatureRegistry();

    public final boolean isUnavailable(Context context) {
        return false;
    }

    public final void register(Object feature) {
    }

    public static final class CloudFeature {
        public static final CloudFeature INSTANCE = new CloudFeature();
    }
}
