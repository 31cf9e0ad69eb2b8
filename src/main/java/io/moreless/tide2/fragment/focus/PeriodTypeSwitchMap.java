/*
 * Two tables indexed by TimerMode ordinal, used to switch on timer modes. The first maps FOCUS to
 * 1 and leaves every other mode at 0. The second numbers FOCUS, SHORT_BREAK and LONG_BREAK as 1, 2
 * and 3, and any other mode stays 0.
 */
package io.moreless.tide2.fragment.focus;

import io.moreless.tide.timer.TimerPresenter;

public final class PeriodTypeSwitchMap {
    public static final int[] $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType = new int[TimerPresenter.TimerMode.values().length];
    public static final int[] $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$;

    static {
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType[TimerPresenter.TimerMode.FOCUS.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$ = new int[TimerPresenter.TimerMode.values().length];
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$[TimerPresenter.TimerMode.FOCUS.ordinal()] = 1;
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$[TimerPresenter.TimerMode.SHORT_BREAK.ordinal()] = 2;
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType$[TimerPresenter.TimerMode.LONG_BREAK.ordinal()] = 3;
    }
}
