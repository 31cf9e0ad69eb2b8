/*
 * Sends each failure that reaches a promise's fail callback to the shared analyzer's error log.
 * Its single INSTANCE is attached in SceneRepository.downloadScene, and invoke always returns
 * Unit.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.Analyzer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrorLogger extends Lambda implements Function1 {
    @Override
    public Object invoke(Object error) {
        this.logError((Exception) error);
        return Unit.INSTANCE;
    }

    public final void logError(Exception it) {
        Analyzer.analyzerHolder.getAnalyzer().logError((Throwable) it);
    }

    ErrorLogger() {
        super(1);
    }

    public static final ErrorLogger INSTANCE = new ErrorLogger();
}
