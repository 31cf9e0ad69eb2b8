package io.moreless.tide2.fragment.focus;

import io.moreless.tide.timer.FocusTimer;

/**
 * Maps each PeriodType ordinal to a switch case number, and types left unset keep 0. The second
 * table also numbers both break types.
 */
public final class PeriodTypeSwitchMap {
    public static final int[] $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType = new int[FocusTimer.PeriodType.values().length];
    public static final int[] $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$;

    static {
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType[FocusTimer.PeriodType.FOCUS.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$ = new int[FocusTimer.PeriodType.values().length];
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$[FocusTimer.PeriodType.FOCUS.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$[FocusTimer.PeriodType.SHORT_BREAK.ordinal()] = 2;
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$[FocusTimer.PeriodType.LONG_BREAK.ordinal()] = 3;
    }
}
