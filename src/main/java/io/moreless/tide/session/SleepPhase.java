/*
 * Names seven sleep-session phases, IDLE through SNOOZE, in declaration order.
 */
package io.moreless.tide.session;

public enum SleepPhase {
   IDLE,
   START,
   SLEEP,
   PREWAKE,
   WAKE,
   ALARM,
   SNOOZE;
}
