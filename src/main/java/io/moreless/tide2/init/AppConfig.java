package io.moreless.tide2.init;

import android.content.Context;

import io.moreless.tide2.R;
import io.moreless.tide2.bundle.AppPreferences;

/**
 * Build-wide constants and preference-backed flags.
 */
public final class AppConfig {

    public static final AppConfig INSTANCE = new AppConfig();

    private AppConfig() {
    }

    public final boolean isInternal() {
        // getChannel returns the fixed value "website" here, so this is false.
        return "internal".equals(AppConfig.INSTANCE.getChannel());
    }

    public final boolean isFlagEnabled(Context context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        // Reads the debug-mode preference from the default SharedPreferences.
        return (Boolean) org.wellatra.kpreferences.KPreferences.get(DefaultPreferences.INSTANCE.getInstance(context),
                (org.wellatra.kpreferences.KKey) AppPreferences.INSTANCE.getDebugMode());
    }


    /**
     * Whether downloaded scenes may be deleted from the scene settings; built-in (preset) scenes
     * are never offered for deletion by the callers.
     */
    public final boolean isSceneDeletionEnabled(Context context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        return true;
    }

    public final boolean isAltFlagEnabled(Context context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        // Reads the development-server preference from the default SharedPreferences.
        return (Boolean) org.wellatra.kpreferences.KPreferences.get(DefaultPreferences.INSTANCE.getInstance(context),
                (org.wellatra.kpreferences.KKey) AppPreferences.INSTANCE.getDevelopmentServer());
    }

    /**
     * The address of the app's API and config hosts: the system property tide.api.url when set
     * (tests and the start command point it at the stub server), else the given placeholder.
     */
    public final String apiUrl(String placeholder) {
        return System.getProperty("tide.api.url", placeholder);
    }

    /**
     * How avatar uploads reach their host. With tide.api.url set (tests and the start command point
     * it at the stub server), uploads go to that server's "upload" path; else the upload SDK's
     * defaults, which find the host from the upload token.
     */
    public final com.qiniu.android.storage.Configuration uploadConfiguration() {
        com.qiniu.android.storage.Configuration.Builder builder = new com.qiniu.android.storage.Configuration.Builder();
        String api = System.getProperty("tide.api.url");
        if (api != null) {
            java.net.URI uri = java.net.URI.create(api.endsWith("/") ? api : api + "/");
            builder.zone(new com.qiniu.android.common.FixedZone(new String[]{uri.getRawAuthority() + uri.getRawPath() + "upload"}))
                    .useHttps("https".equals(uri.getScheme()));
        }
        return builder.build();
    }

    /**
     * The WeChat app id the WeChat SDK is set up with: the system property tide.wechat.appid when
     * set, else the given placeholder.
     */
    public final String wechatAppId(String placeholder) {
        return System.getProperty("tide.wechat.appid", placeholder);
    }

    public final long getSplashDuration(Context context) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        // The integer resource is widened to long.
        return context.getResources().getInteger(R.integer.window_splash_duration);
    }


    public final String getChannel() {
        return "website";
    }


    public final String getKeyId() {
        return "60d4282d";
    }
}
