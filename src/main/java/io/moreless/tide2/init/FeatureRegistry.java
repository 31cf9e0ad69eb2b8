/*
 * Keeps an ordered list of Feature strategies and runs the first one whose isSupported check
 * passes for a Context. isGmsAvailable decides whether Google Play Services may be used.
 * CloudFeature is supported exactly when that check says no, and it then reports reminders by
 * running FetchTask on a Kovenant task.
 */
package io.moreless.tide2.init;

import android.content.Context;

import java.util.LinkedList;

import nl.komponents.kovenant.Promise;

public final class FeatureRegistry {
    public static final FeatureRegistry INSTANCE = new FeatureRegistry();
    private static final LinkedList<Feature> features = new LinkedList<>();

    private FeatureRegistry() {
        super();
    }

    public final boolean isGmsAvailable(Context context) {
        // Play Services counts as available only on the "google" channel, outside country code CN,
        // and when GoogleApiAvailability reports SUCCESS; any other status returns false.
        if (!"google".equals(AppConfig.INSTANCE.getChannel())) return false;

        if ("CN".equals(DeviceInfo.INSTANCE.getCountryCode(context))) return false;

        var status = com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return status == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    public final boolean isUnavailable(Context context) {
        return !isGmsAvailable(context);
    }

    /**
     * Features are tried in registration order and the first supported one wins. If none is
     * registered or none is supported, the promise fails at once with
     * UnsupportedOperationException instead of throwing.
     */
    public final Promise<kotlin.Unit, Exception> execute(Context context) {
        Feature feature = null;
        for (Feature candidate : features) {
            if (candidate.isSupported(context)) {
                feature = candidate;
                break;
            }
        }
        return feature != null
                ? feature.run(context)
                : Promise.Companion.ofFail(new UnsupportedOperationException(), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
    }

    public final void register(Feature feature) {
        features.add(feature);
    }

    public interface Feature {
        boolean isSupported(Context context);

        Promise<kotlin.Unit, Exception> run(Context context);
    }

    public static final class CloudFeature implements Feature {
        public static final CloudFeature INSTANCE = new CloudFeature();

        private CloudFeature() {
            super();
        }

        @Override
        public boolean isSupported(Context context) {
            return FeatureRegistry.INSTANCE.isUnavailable(context);
        }

        @Override
        public Promise<kotlin.Unit, Exception> run(Context context) {
            // toSuccessVoid discards the HTTP response, so callers learn only success or failure.
            return nl.komponents.kovenant.KovenantApi.toSuccessVoid(nl.komponents.kovenant.KovenantApi.task(new FetchTask(context)), nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        }
    }
}
