/*
 * Holds three int arrays indexed by SleepPhase ordinal, each mapping chosen phases to case numbers
 * counted from 1 for switch statements over SleepPhase; any phase a table does not set keeps the
 * array default of 0 and so matches no numbered case.
 */
package io.moreless.tide2.service;

import io.moreless.tide.session.SleepPhase;

// Ordinal lookup tables for switch statements over SleepPhase.
public final class SleepStateMapping {
    /**
     * Only ALARM is set in this table, to 1; every other phase reads 0.
     */
    public static final int[] $SwitchMap$io$moreless$tide$sleep$state$SleepState = new int[SleepPhase.values().length];
    public static final int[] $SwitchMap$io$moreless$tide$sleep$state$SleepState$;
    public static final int[] $SwitchMap$io$moreless$tide$sleep$state$SleepState$$;

    static {
        $SwitchMap$io$moreless$tide$sleep$state$SleepState[SleepPhase.ALARM.ordinal()] = 1;
        // The tables are sized from values().length and filled at class load, so reordering
        // SleepPhase keeps them consistent.
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$ = new int[SleepPhase.values().length];
        // Six phases get case numbers 1 to 6 in this order; START and any phase not listed here
        // stay 0.
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepPhase.ALARM.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepPhase.PREWAKE.ordinal()] = 2;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepPhase.WAKE.ordinal()] = 3;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepPhase.SLEEP.ordinal()] = 4;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepPhase.SNOOZE.ordinal()] = 5;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepPhase.IDLE.ordinal()] = 6;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$$ = new int[SleepPhase.values().length];
        // Only START (1) and PREWAKE (2) are set here, so PREWAKE has a different case number in
        // each table.
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$$[SleepPhase.START.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$$[SleepPhase.PREWAKE.ordinal()] = 2;
    }
}
