package io.moreless.tide2.bundle;

public final class IntervalJitter {
    public static final IntervalJitter instance = new IntervalJitter();

    private IntervalJitter() {
    }

    /**
     * Range 900000 to 909999 ms; the int cast truncates toward zero.
     */
    public final int getRandomInterval() {
        // 15 minutes plus up to 10 seconds, in milliseconds
        return (int) (15 * 60 * 1000 + Math.random() * 10 * 1000 );
    }
}
