/*
 * start sets the first volume and posts tick on the handler, and each tick moves one step along
 * the interpolated curve and posts the next one. The last step, or a call to stop, reaches finish.
 * The finished flag lets onDone run at most once, whichever of the two comes first.
 */
package io.moreless.tide2.media.player;

import android.os.Handler;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.google.android.exoplayer2.SimpleExoPlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Moves a player's volume from the first to the last of the given volumes in a number of steps
 * spread over the duration, on the handler. onDone gets false when the fade ran to its end and
 * true when stop cancelled it.
 */
public final class VolumeFader {
    public static final Companion Companion = new Companion();

    private final SimpleExoPlayer player;
    private final Handler handler;
    private final int from;
    private final int to;
    private final int steps;
    private final long duration;
    private final Interpolator interpolator;
    private final Function1<? super Boolean, Unit> onDone;
    private int step;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            step++;
            // Worked numbers: from 100, to 0, 4 steps, linear; tick 1 gives fraction 0.25 and
            // volume 75, and tick 4 gives 0 and finishes. min keeps the fraction at 1 or below.
            float fraction = interpolator.getInterpolation(Math.min(1f, step / (float) steps));
            PlayerKt.setVolume(player, Math.round(from + (to - from) * fraction));
            if (step >= steps) {
                finish(false);
            } else {
                // Each wait is duration / steps in integer division, so 1000 ms over 3 steps waits
                // 333 ms per tick and the fade ends slightly early.
                handler.postDelayed(this, duration / steps);
            }
        }
    };

    private VolumeFader(SimpleExoPlayer player, Handler handler, int from, int to, int steps, long duration,
            Interpolator interpolator, Function1<? super Boolean, Unit> onDone) {
        this.player = player;
        this.handler = handler;
        this.from = from;
        this.to = to;
        // At least one step, so the divisions by steps in start and tick never divide by zero.
        this.steps = Math.max(1, steps);
        this.duration = duration;
        this.interpolator = interpolator;
        this.onDone = onDone;
    }

    public VolumeFader start() {
        PlayerKt.setVolume(player, from);
        handler.postDelayed(tick, duration / steps);
        return this;
    }

    public void stop() {
        handler.removeCallbacks(tick);
        // Calling stop after the fade has ended removes nothing and reports nothing, since finish
        // returns once finished is set.
        finish(true);
    }

    private void finish(boolean cancelled) {
        if (finished) {
            return;
        }
        finished = true;
        if (onDone != null) {
            onDone.invoke(cancelled);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /** volumes holds the start and end volume (0 to 100). */
        public VolumeFader create(SimpleExoPlayer player, Handler handler, int[] volumes, int steps, long duration,
                Interpolator interpolator, Function1<? super Boolean, Unit> onDone) {
            // Only the first and last entries are used, and a one-element array fades to the same
            // volume it starts at.
            return new VolumeFader(player, handler, volumes[0], volumes[volumes.length - 1], steps, duration,
                    interpolator, onDone);
        }

        /** Default-argument bridge: mask bit 32 makes the interpolator linear. */
        public static VolumeFader create$default(Companion companion, SimpleExoPlayer player, Handler handler,
                int[] volumes, int steps, long duration, Interpolator interpolator,
                Function1<? super Boolean, Unit> onDone, int mask, Object marker) {
            return companion.create(player, handler, volumes, steps, duration,
                    (mask & 32) != 0 ? new LinearInterpolator() : interpolator, onDone);
        }
    }
}
