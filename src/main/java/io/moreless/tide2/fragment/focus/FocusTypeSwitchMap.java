/*
 * Table indexed by TimerMode ordinal: FOCUS maps to 1, and every other mode keeps the int default
 * 0.
 */
package io.moreless.tide2.fragment.focus;

import io.moreless.tide.timer.TimerPresenter;

public final class FocusTypeSwitchMap {
    public static final int[] $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType = new int[TimerPresenter.TimerMode.values().length];

    static {
        $SwitchMap$io$moreless$tide$timer$FocusTimer$PeriodType[TimerPresenter.TimerMode.FOCUS.ordinal()] = 1;
    }
}
