package io.moreless.tide2.model;

/**
 * Case numbers of each {@link Mode}, used when switching on a mode.
 */
public final class ModeSwitchMap {
    /**
     * Indexed by ordinal; any mode not assigned below stays 0, outside the case numbers 1 to 3.
     */
    public static final int[] $SwitchMap$io$moreless$tide2$model$Mode = new int[Mode.values().length];

    static {
        $SwitchMap$io$moreless$tide2$model$Mode[Mode.FOCUS.ordinal()] = 1;
        $SwitchMap$io$moreless$tide2$model$Mode[Mode.SLEEP.ordinal()] = 2;
        $SwitchMap$io$moreless$tide2$model$Mode[Mode.BREATH.ordinal()] = 3;
    }
}
