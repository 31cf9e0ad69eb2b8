/*
 * Bundles action lists for the beginning, cycling and ending phases with a countdown, duration,
 * finale, loop count and speed, and derives totalDuration once in the constructor. Durations is
 * reached through the shared DURATIONS instance and adds up the speed-scaled lengths of each list.
 * The cycling list is counted once per loop. getSteps lets a caller pick a list by
 * PhaseScheduler.Phase. countdown, duration and finale are stored and compared but do not enter
 * totalDuration.
 */
package io.moreless.tide.breath;

import java.util.Iterator;
import java.util.List;

import io.moreless.tide.core.PhaseScheduler;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BreathRequest {
    public static final class Durations {
        private Durations() { }

        /**
         * Static entry point used by the constructor; it forwards to the private sum on the
         * instance passed in.
         */
        public static final long sumOf(Durations durations, List list, float f)
        {
            return durations.sum(list, f);
        }

        /**
         * Adds scaledDuration for each action in list order; an empty list gives 0, and the long
         * sum wraps on overflow.
         */
        private final long sum(List<BreathAction> list, float f)
        {
            long l1 = 0L;
            Iterator<BreathAction> iterator = list.iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    break;
                }
                BreathAction action = iterator.next();
                l1 += action.scaledDuration(f);
            } while(true);
            return l1;
        }

        public Durations(DefaultConstructorMarker marker) 
        {
            this();
        }
    }

    private final long countdown;
    private final long duration;
    private final List<BreathAction> beginning;
    private final List<BreathAction> cycling;
    private final List<BreathAction> ending;
    private final long finale;
    private final int loops;
    private final float speed;
    private final long totalDuration;
    public static final Durations DURATIONS = new Durations(null);

    public BreathRequest(long countDown, long duration, List<BreathAction> beginning, List<BreathAction> cycling, List<BreathAction> ending, long finale, int loops, float speed) {
        Intrinsics.checkParameterIsNotNull(beginning, "beginning");
        Intrinsics.checkParameterIsNotNull(cycling, "cycling");
        Intrinsics.checkParameterIsNotNull(ending, "ending");
        this.countdown = countDown;
        this.duration = duration;
        this.beginning = beginning;
        this.cycling = cycling;
        this.ending = ending;
        this.finale = finale;
        this.loops = loops;
        this.speed = speed;
        // Example: beginning [4000 ms scalable], cycling [4000 ms scalable, 2000 ms unscalable],
        // empty ending, loops 3 and speed 2.0 give 2000 + (2000 + 2000) * 3 + 0 = 14000 ms. With
        // loops 0 the cycling list drops out. The value is fixed here and does not follow later
        // changes to the lists.
        this.totalDuration = (long) Durations.sumOf(BreathRequest.DURATIONS, beginning, this.speed) + (long) Durations.sumOf(BreathRequest.DURATIONS, cycling, this.speed) * this.loops + (long) Durations.sumOf(BreathRequest.DURATIONS, ending, this.speed);
    }

    public final long getTotalDuration() {
        return totalDuration;
    }

    public final long getCountdown() {
        return countdown;
    }

    public final long getDuration() {
        return duration;
    }

    public final List<BreathAction> getBeginning() {
        return beginning;
    }

    public final List<BreathAction> getCycling() {
        return cycling;
    }

    public final List<BreathAction> getEnding() {
        return ending;
    }

    public final long getFinale() {
        return finale;
    }

    public final int getLoops() {
        return loops;
    }

    public final float getSpeed() {
        return speed;
    }

    /**
     * Returns the stored list for BEGINNING, CYCLING or ENDING and null for any other Phase
     * constant, so callers must check for null; a null phase is rejected first, with the check
     * naming the parameter state.
     */
    public final List<BreathAction> getSteps(PhaseScheduler.Phase phase) {
        Intrinsics.checkParameterIsNotNull(phase, "state");
        switch (phase) {
            default:
                return null;

            case BEGINNING:
                return beginning;

            case CYCLING:
                return cycling;

            case ENDING:
                return ending;
        }
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BreathRequest) {
                BreathRequest request = (BreathRequest) other;
                // totalDuration is left out because it follows from the fields compared here.
                if (countdown == request.countdown && duration == request.duration && Intrinsics.areEqual(beginning, request.beginning) && Intrinsics.areEqual(cycling, request.cycling) && Intrinsics.areEqual(ending, request.ending) && finale == request.finale && loops == request.loops && Float.compare(speed, request.speed) == 0) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        long l1 = countdown;
        int i = (int) (l1 ^ l1 >>> 32);
        long l2 = duration;
        int j = (i * 31 + (int) (l2 ^ l2 >>> 32)) * 31;
        List<BreathAction> list = beginning;
        int k = (j + (list == null ? 0 : list.hashCode())) * 31;
        List<BreathAction> list1 = cycling;
        int l = (k + (list1 == null ? 0 : list1.hashCode())) * 31;
        List<BreathAction> list2 = ending;
        int i1 = (l + (list2 == null ? 0 : list2.hashCode())) * 31;
        long l3 = finale;
        // floatToIntBits agrees with the Float.compare used in equals: both treat NaN speeds as
        // equal and 0.0 and -0.0 as different, so equal requests hash alike.
        return ((i1 + (int) (l3 ^ l3 >>> 32)) * 31 + loops) * 31 + Float.floatToIntBits(speed);
    }

    public String toString() {
        return (new StringBuilder()).append("BreathRequest(countdown=").append(countdown).append(", duration=").append(duration).append(", beginning=").append(beginning).append(", cycling=").append(cycling).append(", ending=").append(ending).append(", finale=").append(finale).append(", loops=").append(loops).append(", speed=").append(speed).append(')').toString();
    }

}
