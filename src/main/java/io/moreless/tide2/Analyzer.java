/*
 * Defines an analytics sink for named events, string parameters, an optional int value and errors.
 * AnalyzerHolder hands out the single implementation chosen at build time.
 */
package io.moreless.tide2;

import android.content.Context;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public interface Analyzer {

    void init(Context context);

    void logEvent(String category, String event);

    void logEventWithParams(String event, Map<String, String> map);

    void logEventWithParamsAndValue(String event, Map<String, String> map, int value);

    void logError(Throwable throwable);

    void flush();

    final class AnalyzerHolder {

        final static AnalyzerHolder INSTANCE = new AnalyzerHolder();

        private AnalyzerHolder() {
        }

        /**
         * Returns BuildConfig.ANALYZER and fails fast if the build left it null.
         */
        public final Analyzer getAnalyzer() {
            final Analyzer analyzer = BuildConfig.ANALYZER;
            Intrinsics.checkExpressionValueIsNotNull(analyzer, "BuildConfig.ANALYZER");
            return analyzer;
        }

    }

    /**
     * Interface fields are implicitly public static final, so callers reach the holder as
     * Analyzer.analyzerHolder.
     */
    AnalyzerHolder analyzerHolder = AnalyzerHolder.INSTANCE;

}
