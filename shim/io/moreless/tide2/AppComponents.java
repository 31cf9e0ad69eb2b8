package io.moreless.tide2;

/** TEMPORARY shim: AppComponents comes with the account part. */
public final class AppComponents {
    public static final Analyzer analytics = BuildConfig.ANALYZER;
    public static final Initializer initializer = app -> { };
}
