package io.moreless.tide2.model;

/**
 * Case numbers of each {@link TimerMode}, used when switching on a mode.
 */
public final class ModeSwitchMap {
    /**
     * Indexed by ordinal; any mode not assigned below stays 0, outside the case numbers 1 to 3.
     */
    public static final int[] $SwitchMap$io$moreless$tide2$model$Mode = new int[TimerMode.values().length];

    static {
        $SwitchMap$io$moreless$tide2$model$Mode[TimerMode.FOCUS.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$model$Mode[TimerMode.SLEEP.ordinal()] = 2;
        $SwitchMap$io$moreless$tide2$model$Mode[TimerMode.BREATH.ordinal()] = 3;
    }
}
