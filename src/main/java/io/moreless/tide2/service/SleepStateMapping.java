package io.moreless.tide2.service;

import io.moreless.tide.sleep.state.SleepState;

// Ordinal lookup tables for switch statements over SleepState.
public final class SleepStateMapping {
    /**
     * Each table maps a SleepState ordinal to a switch case number. Slots left at 0 are states
     * that switch has no case for.
     */
    public static final int[] $SwitchMap$io$moreless$tide$sleep$state$SleepState = new int[SleepState.values().length];
    public static final int[] $SwitchMap$io$moreless$tide$sleep$state$SleepState$;
    public static final int[] $SwitchMap$io$moreless$tide$sleep$state$SleepState$$;

    static {
        $SwitchMap$io$moreless$tide$sleep$state$SleepState[SleepState.ALARM.ordinal()] = 1;
        // The tables are sized from values().length and filled at class load, so reordering
        // SleepState keeps them consistent.
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$ = new int[SleepState.values().length];
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepState.ALARM.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepState.PREWAKE.ordinal()] = 2;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepState.WAKE.ordinal()] = 3;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepState.SLEEP.ordinal()] = 4;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepState.SNOOZE.ordinal()] = 5;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$[SleepState.IDLE.ordinal()] = 6;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$$ = new int[SleepState.values().length];
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$$[SleepState.START.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$sleep$state$SleepState$$[SleepState.PREWAKE.ordinal()] = 2;
    }
}
