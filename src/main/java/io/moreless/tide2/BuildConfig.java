package io.moreless.tide2;

/**
 * Stands for the build-generated BuildConfig: the one field the code reads, the Analyzer this
 * build reports to.
 */
public final class BuildConfig {
    public static final Analyzer ANALYZER = new UmengAnalytics();

    private BuildConfig() {
    }
}
