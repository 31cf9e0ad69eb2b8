package io.moreless.tide2.util;

import java.util.Timer;

/**
 * The one timer thread on which PromiseUtils.withTimeout arms its deadlines. It is a daemon, so a
 * pending deadline never keeps the process alive.
 */
final class DeadlineWatchdog extends Timer {
    public static final DeadlineWatchdog INSTANCE = new DeadlineWatchdog();

    private DeadlineWatchdog() {
        super("DeadlineWatchdog", true);
    }
}
