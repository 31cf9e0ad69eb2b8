/*
 * Callbacks that AlarmController sends through ListenerDispatcher: start sends onRequest, stop
 * sends onRecordChanged with the phase it left, sleep, prewake, wake and snooze send their
 * matching callbacks, alarm sends onIdle, and setState and reschedule send onStateChanged2. Every
 * method defaults to a no-op, so implementers override only the events they need.
 */
package io.moreless.tide.timer;

import android.support.annotation.NonNull;

import io.moreless.tide.session.SleepPhase;
import io.moreless.tide.session.SleepRequest;
import io.moreless.tide.session.SleepTimerRecord;

public interface AlarmStateListener {
    default void onIdle() {
    }

    default void onRequest(@NonNull SleepRequest request) {
    }

    default void onStateChanged2(@NonNull SleepPhase state, @NonNull SleepPhase oldState) {
    }

    default void onRecordChanged(@NonNull SleepTimerRecord record, @NonNull SleepPhase oldState) {
    }

    /**
     * Receives the save flag from AlarmController.sleep, true when the sleep time was stamped.
     */
    default void onSleep(boolean record) {
    }

    default void onPrewake(boolean updateUI) {
    }

    default void onWake(boolean save) {
    }

    default void onSnooze() {
    }

    /**
     * Static no-op counterparts of each default method, taking the listener explicitly.
     */
    final class AlarmStateListenerDefaults {
        public static void onIdle(AlarmStateListener alarmStateListener) {
        }

        public static void onRequest(AlarmStateListener alarmStateListener, @NonNull SleepRequest request) {
        }

        public static void onStateChanged2(AlarmStateListener alarmStateListener, @NonNull SleepPhase state, @NonNull SleepPhase oldState) {
        }

        public static void onRecordChanged(AlarmStateListener alarmStateListener, @NonNull SleepTimerRecord record, @NonNull SleepPhase oldState) {
        }

        public static void onSleep(AlarmStateListener alarmStateListener, boolean record) {
        }

        public static void onPrewake(AlarmStateListener alarmStateListener, boolean updateUI) {
        }

        public static void onWake(AlarmStateListener alarmStateListener, boolean save) {
        }

        public static void onSnooze(AlarmStateListener alarmStateListener) {
        }
    }
}
