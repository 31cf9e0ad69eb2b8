/*
 * Callback contract for a timer that reports progress, PausableTimer records, CountdownTimer
 * states and TimerPresenter modes. Every method except onModeAdvanced has an empty default body,
 * so an implementer must supply only onModeAdvanced and overrides the rest as needed. The nested
 * AlarmListenerDefaults class repeats each defaulted method as a static no-op that takes the
 * listener as its first argument.
 */
package io.moreless.tide.timer;

import android.support.annotation.NonNull;

import io.moreless.tide.breath.PausableTimer;
import io.moreless.tide.core.CountdownTimer;
import io.moreless.tide.session.FocusRequest;
import io.moreless.tide.timer.TimerPresenter.TimerMode;

public interface AlarmListener {
    default void onProgress(long now, long elapsed) {
    }

    default void onRecordUpdated(@NonNull PausableTimer record) {
    }

    default void onStatusChanged(@NonNull CountdownTimer.State state, @NonNull CountdownTimer.State oldState) {
    }

    default void onModeChanged(@NonNull TimerMode mode, @NonNull TimerMode oldMode) {
    }

    /**
     * This is the only method without a default, so AlarmListener has one abstract method and a
     * lambda can implement it.
     */
    void onModeAdvanced(@NonNull TimerMode mode,
                        boolean save,
                        @NonNull PausableTimer record,
                        boolean isTimeout,
                        boolean switched);

    default void onRequestStarted(@NonNull FocusRequest request,
                                  @NonNull TimerMode mode,
                                  boolean updateUI,
                                  @NonNull PausableTimer record,
                                  int updateMode) {
    }

    default void onRecordSaved(@NonNull PausableTimer record) {
    }

    default void onModeStopped(@NonNull TimerMode mode, @NonNull TimerMode oldMode) {
    }

    /**
     * Has no counterpart for onModeAdvanced, since that method has no default body to mirror.
     */
    final class AlarmListenerDefaults {
        public static void onProgress(AlarmListener alarmListener, long now, long elapsed) {
        }

        public static void onRecordUpdated(AlarmListener alarmListener, @NonNull PausableTimer record) {
        }

        public static void onStatusChanged(AlarmListener alarmListener, @NonNull CountdownTimer.State state, @NonNull CountdownTimer.State oldState) {
        }

        public static void onModeChanged(AlarmListener alarmListener, @NonNull TimerMode mode, @NonNull TimerMode oldMode) {
        }

        public static void onRequestStarted(AlarmListener alarmListener, @NonNull FocusRequest request, @NonNull TimerMode mode, boolean updateUI, @NonNull PausableTimer record, int updateMode) {
        }

        public static void onRecordSaved(AlarmListener alarmListener, @NonNull PausableTimer record) {
        }

        public static void onModeStopped(AlarmListener alarmListener, @NonNull TimerMode mode, @NonNull TimerMode oldMode) {
        }
    }
}
