/*
 * Holds three tables indexed by the ordinal of BreathMode.Action.ActionType, and each gives a case
 * number to some of the action types, with any entry not set staying 0. The static initializer
 * fills all three when the class first loads, and each table's length follows the number of
 * ActionType values.
 */
package io.moreless.tide2.fragment.breath;

import io.moreless.tide2.model.BreathMode;

// Maps breath phases to switch cases
public final class BreathModeMap {
    public static final int[] $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType = new int[BreathMode.Action.ActionType.values().length];
    public static final int[] $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$;
    public static final int[] $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$$;

    static {
        // The first table maps only EXHALE, to 1; every other type reads 0 there.
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType[BreathMode.Action.ActionType.EXHALE.ordinal()] = 1;
        // The second table numbers INHALE, EXHALE and HOLD as 1, 2 and 3.
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$ = new int[BreathMode.Action.ActionType.values().length];
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$[BreathMode.Action.ActionType.INHALE.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$[BreathMode.Action.ActionType.EXHALE.ordinal()] = 2;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$[BreathMode.Action.ActionType.HOLD.ordinal()] = 3;
        // The third table maps INHALE to 1 and EXHALE to 2; HOLD and any other type read 0 there.
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$$ = new int[BreathMode.Action.ActionType.values().length];
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$$[BreathMode.Action.ActionType.INHALE.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Action$ActionType$$[BreathMode.Action.ActionType.EXHALE.ordinal()] = 2;
    }
}
