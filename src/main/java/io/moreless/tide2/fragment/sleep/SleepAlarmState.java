package io.moreless.tide2.fragment.sleep;

/**
 * Exposes whether the alarm is enabled and whether it is ringing.
 */
public interface SleepAlarmState {
    boolean isAlarmEnabled();

    boolean isAlarmRinging();
}
