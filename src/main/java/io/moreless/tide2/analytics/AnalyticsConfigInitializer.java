package io.moreless.tide2.analytics;

import android.app.Application;

import io.moreless.tide2.Analyzer;
import io.moreless.tide2.Initializer;

/**
 * Runs before AnalyticsInitializer (AppInitializer adds it first): gives the build's Analyzer the
 * application, so events sent while the SDKs start are not dropped.
 */
public final class AnalyticsConfigInitializer implements Initializer {

    @Override
    public void initialize(Application app) {
        Analyzer.analyzerHolder.getAnalyzer().init(app);
    }
}
