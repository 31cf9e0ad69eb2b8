package io.moreless.tide2.init;

import android.os.StrictMode;
import android.webkit.WebView;

/**
 * Developer aids for internal builds only (TideApplication checks AppConfig.isInternal first).
 */
public final class DebugTools {

    public static final DebugTools INSTANCE = new DebugTools();

    private DebugTools() {
    }

    /** Reports disk and network access on the main thread and leaked closeables to the log. */
    public final void setUp() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    /** Lets a desktop browser inspect the app's web views. */
    public final void start() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
