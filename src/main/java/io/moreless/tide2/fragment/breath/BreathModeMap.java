package io.moreless.tide2.fragment.breath;

import io.moreless.tide2.model.BreathMode;

// Maps breath phases to switch cases
public final class BreathModeMap {
    public static final int[] $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase = new int[BreathMode.Step.Phase.values().length];
    public static final int[] $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$;
    public static final int[] $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$$;

    static {
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase[BreathMode.Step.Phase.EXHALE.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$ = new int[BreathMode.Step.Phase.values().length];
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$[BreathMode.Step.Phase.INHALE.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$[BreathMode.Step.Phase.EXHALE.ordinal()] = 2;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$[BreathMode.Step.Phase.HOLD.ordinal()] = 3;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$$ = new int[BreathMode.Step.Phase.values().length];
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$$[BreathMode.Step.Phase.INHALE.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$model$BreathMode$Step$Phase$$[BreathMode.Step.Phase.EXHALE.ordinal()] = 2;
    }
}
