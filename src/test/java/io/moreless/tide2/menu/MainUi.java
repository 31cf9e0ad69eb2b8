/*
 * Routes Kovenant's UI callbacks to Android's main looper in tests. install replaces the UI
 * context's dispatcher with an instance of this class, whose offer posts each task to a
 * main-looper Handler, so the task runs when a test idles that looper.
 */
package io.moreless.tide2.menu;

import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import nl.komponents.kovenant.Dispatcher;
import nl.komponents.kovenant.ui.KovenantUi;

/** successUi/alwaysUi on the main looper, as the app's start configures Kovenant (TideApplication is not the test application yet). */
final class MainUi implements Dispatcher {
    static void install() {
        KovenantUi.INSTANCE.uiContext(c -> { c.setDispatcher(new MainUi()); return Unit.INSTANCE; });
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    @Override public boolean offer(Function0<Unit> task) { return main.post(task::invoke); }
    /**
     * Stopping and cancelling do nothing, and the dispatcher never reports itself stopped or
     * terminated.
     */
    @Override public List<Function0<Unit>> stop(boolean force, long timeOutMs, boolean block) { return Collections.emptyList(); }
    @Override public boolean tryCancel(Function0<Unit> task) { return false; }
    @Override public boolean getTerminated() { return false; }
    @Override public boolean getStopped() { return false; }
}
