/*
 * Exposes two process-wide singletons: the analyzer chosen by the build config and the app's
 * startup initializer.
 */
package io.moreless.tide2;

public final class AppComponents {
    public static final Analyzer analytics = BuildConfig.ANALYZER;
    public static final Initializer initializer = new AppInitializer();
}
