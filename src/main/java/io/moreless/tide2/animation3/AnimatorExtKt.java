/*
 * Extension helpers for android.animation.Animator. The with* functions each set one property and
 * return the same receiver typed as T, so calls can be chained without losing the subtype.
 * firstTarget, hasTarget and rewind walk nested AnimatorSets recursively. In those walks
 * ObjectAnimator is the only kind that carries a target or is seeked. repeat attaches a listener
 * that restarts the animator from its own end callback until a count is reached or the animator is
 * cancelled.
 */
package io.moreless.tide2.animation3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.annotation.SuppressLint;

import io.moreless.tide2.util.AnimatorCallbacks;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class AnimatorExtKt {
    /**
     * TimeUnit.toMillis converts the amount first, so withDuration(anim, 2, TimeUnit.SECONDS) sets
     * 2000 ms; amounts too large for milliseconds saturate at Long.MAX_VALUE.
     */
    public static final <T extends Animator> T withDuration(T $this$withDuration, long duration, TimeUnit unit) {
        Intrinsics.checkParameterIsNotNull($this$withDuration, "$receiver");
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        $this$withDuration.setDuration(unit.toMillis(duration));
        return $this$withDuration;
    }

    /**
     * Same conversion as withDuration, applied to the start delay, so sub-millisecond amounts
     * truncate: 500 MICROSECONDS becomes a 0 ms delay.
     */
    public static final <T extends Animator> T withStartDelay(T $this$withStartDelay, long startDelay, TimeUnit unit) {
        Intrinsics.checkParameterIsNotNull($this$withStartDelay, "$receiver");
        Intrinsics.checkParameterIsNotNull(unit, "unit");
        $this$withStartDelay.setStartDelay(unit.toMillis(startDelay));
        return $this$withStartDelay;
    }

    public static final <T extends Animator> T withInterpolator(T $this$withInterpolator, TimeInterpolator interpolator) {
        Intrinsics.checkParameterIsNotNull($this$withInterpolator, "$receiver");
        Intrinsics.checkParameterIsNotNull(interpolator, "interpolator");
        $this$withInterpolator.setInterpolator(interpolator);
        return $this$withInterpolator;
    }

    /**
     * Each bit of the mask i replaces one callback with null, in parameter order: bit 1 the first,
     * 2 the second, 4 the third, up to 32 for the sixth. For example, i = 5 drops the first and
     * third callbacks whatever was passed for them.
     */
    public static Animator withListeners$default(Animator animator, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function1 function15, Function1 function16, int i, Object obj) {
        return withListeners(animator, (i & 1) != 0 ? null : function1, (i & 2) != 0 ? null : function12, (i & 4) != 0 ? null : function13, (i & 8) != 0 ? null : function14, (i & 16) != 0 ? null : function15, (i & 32) != 0 ? null : function16);
    }

    /**
     * All six callbacks go into a single AnimatorCallbacks listener, which is added beside any
     * listeners already on the animator; calling this twice leaves two such listeners attached.
     */
    public static final <T extends Animator> T withListeners(T $this$withListeners, Function1<? super Animator, Unit> function1, Function1<? super Animator, Unit> function12, Function1<? super Animator, Unit> function13, Function1<? super Animator, Unit> function14, Function1<? super Animator, Unit> function15, Function1<? super Animator, Unit> function16) {
        Intrinsics.checkParameterIsNotNull($this$withListeners, "$receiver");
        $this$withListeners.addListener(new AnimatorCallbacks(function1, function12, function13, function14, function15, function16));
        return $this$withListeners;
    }

    public static final <T extends Animator> T withTarget(T $this$withTarget, Object target) {
        Intrinsics.checkParameterIsNotNull($this$withTarget, "$receiver");
        $this$withTarget.setTarget(target);
        return $this$withTarget;
    }

    /**
     * Follows each AnimatorSet's first child down to an ObjectAnimator and returns its target. For
     * example, a set whose first child is a set starting with an ObjectAnimator yields that
     * animator's target. Any other animator type yields null.
     */
    public static final Object firstTarget(Animator $this$firstTarget) {
        Intrinsics.checkParameterIsNotNull($this$firstTarget, "$receiver");
        if ($this$firstTarget instanceof ObjectAnimator) {
            return ((ObjectAnimator) $this$firstTarget).getTarget();
        }
        if ($this$firstTarget instanceof AnimatorSet) {
            ArrayList<Animator> childAnimations = ((AnimatorSet) $this$firstTarget).getChildAnimations();
            Intrinsics.checkExpressionValueIsNotNull(childAnimations, "childAnimations");
            // CollectionsKt.first throws NoSuchElementException when the set has no children, so
            // an empty AnimatorSet fails here rather than returning null.
            Animator animator = (Animator) CollectionsKt.first((List) childAnimations);
            Intrinsics.checkExpressionValueIsNotNull(animator, "childAnimations.first()");
            return firstTarget(animator);
        }
        return null;
    }

    /**
     * Animator.DURATION_INFINITE is returned unchanged. Otherwise the result is the
     * delay plus one run, e.g. 200 ms delay + 300 ms duration = 500. Repeats are not counted.
     */
    @SuppressLint({"InlinedApi"})
    public static final long totalDuration(Animator $this$totalDuration) {
        Intrinsics.checkParameterIsNotNull($this$totalDuration, "$receiver");
        return $this$totalDuration.getDuration() == Animator.DURATION_INFINITE ? Animator.DURATION_INFINITE : $this$totalDuration.getStartDelay() + $this$totalDuration.getDuration();
    }

    /**
     * Depth-first search over the children that returns true at the first ObjectAnimator with a
     * non-null target, whether direct or inside a nested set. An empty set, or one holding only
     * other animator types, gives false.
     */
    public static final boolean hasTarget(AnimatorSet $this$hasTarget) {
        Intrinsics.checkParameterIsNotNull($this$hasTarget, "$receiver");
        ArrayList<Animator> childAnimations = $this$hasTarget.getChildAnimations();
        Intrinsics.checkExpressionValueIsNotNull(childAnimations, "childAnimations");
        Iterable animations = (Iterable) childAnimations;
        if ((animations instanceof Collection) && ((Collection) animations).isEmpty()) {
            return false;
        }
        for (Object element : animations) {
            boolean z = false;
            Animator it = (Animator) element;
            if ((it instanceof ObjectAnimator) && ((ObjectAnimator) it).getTarget() != null) {
                z = true;
            } else if ((it instanceof AnimatorSet) && hasTarget((AnimatorSet) it)) {
                z = true;
            }
            if (z) {
                return true;
            }
        }
        return false;
    }

    /**
     * Seeks every ObjectAnimator in the tree to play time 0, recursing into nested sets; other
     * animator types, such as a plain ValueAnimator, keep their current position.
     */
    public static final void rewind(Animator $this$rewind) {
        Intrinsics.checkParameterIsNotNull($this$rewind, "$receiver");
        if ($this$rewind instanceof ObjectAnimator) {
            ((ObjectAnimator) $this$rewind).setCurrentPlayTime(0L);
        } else if ($this$rewind instanceof AnimatorSet) {
            ArrayList<Animator> childAnimations = ((AnimatorSet) $this$rewind).getChildAnimations();
            Intrinsics.checkExpressionValueIsNotNull(childAnimations, "childAnimations");
            for (Animator it : childAnimations) {
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                rewind(it);
            }
        }
    }

    /**
     * When bit 1 of i2 is set, the count argument is ignored and -1 is used, so the animator
     * repeats until cancelled.
     */
    public static void repeat$default(Animator animator, int i, int i2, Object obj) {
        if ((i2 & 1) != 0) {
            i = -1;
        }
        repeat(animator, i);
    }

    /**
     * count is the total number of runs, including the one the caller starts. With count 3, the
     * first two ends call start() again and the third end removes the listener. A count of 0 or 1
     * still gives one run, because the check happens only after an end.
     */
    public static final void repeat(final Animator $this$repeat, final int count) {
        Intrinsics.checkParameterIsNotNull($this$repeat, "$receiver");
        $this$repeat.addListener(new AnimatorListenerAdapter() {
            private int endCount;
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                // The flag is kept as well as the removal so that if onAnimationEnd still arrives
                // for this cancel, it removes the listener instead of restarting.
                this.cancelled = true;
                $this$repeat.removeListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Intrinsics.checkParameterIsNotNull(animation, "animation");
                this.endCount++;
                if (!this.cancelled) {
                    int i = count;
                    // -1 repeats until cancelled
                    if (i == -1 || this.endCount < i) {
                        $this$repeat.start();
                        return;
                    }
                }
                // Reached once the count is met or after a cancel; since the listener is gone, a
                // later start() plays only once.
                $this$repeat.removeListener(this);
            }
        });
    }
}
