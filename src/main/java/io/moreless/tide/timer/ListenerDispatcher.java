/*
 * Keeps an ordered list of listeners and runs a callback over each one. The callback runs inline
 * when already on the main thread; otherwise it runs as one Runnable posted to the handler given
 * at construction. Subclasses such as AlarmController call notifyListeners after changing their
 * own fields.
 */
package io.moreless.tide.timer;

import android.os.Handler;
import android.os.Looper;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 监听器分发
 */
public abstract class ListenerDispatcher<Request, Config, Listener> {
    private final ArrayList<Listener> listeners;
    private final Handler handler;

    public ListenerDispatcher(@NonNull Handler handler) {
        this.handler = handler;
        listeners = new ArrayList<>();
    }

    public final void addListener(@NonNull Listener listener) {
        // Duplicates are kept, so a listener added twice is called twice per notification;
        // removeListener drops one occurrence per call.
        listeners.add(listener);
    }

    public final void removeListener(@NonNull Listener listener) {
        listeners.remove(listener);
    }

    protected final void notifyListeners(@NonNull final Function1<? super Listener, Unit> action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (Listener item : listeners) {
                action.invoke(item);
            }
        } else {
            // The list is read when the Runnable runs, not when it is posted, so listeners added
            // or removed in between are included or skipped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (Listener item : listeners) {
                        action.invoke(item);
                    }
                }
            });
        }
    }
}
