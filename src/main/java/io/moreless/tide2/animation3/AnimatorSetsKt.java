/*
 * Wraps the given animators in a new, unstarted AnimatorSet. The children either all start
 * together or each starts when the previous one ends, and an empty argument gives a set with no
 * children.
 */
package io.moreless.tide2.animation3;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class AnimatorSetsKt {
    public static final AnimatorSet together(Animator... animators) {
        Intrinsics.checkParameterIsNotNull(animators, "animators");
        AnimatorSet set = new AnimatorSet();
        // The set receives a copy of the varargs array, so later writes to the caller's array do
        // not change it.
        set.playTogether(Arrays.copyOf(animators, animators.length));
        return set;
    }

    public static final AnimatorSet sequentially(Animator... animators) {
        Intrinsics.checkParameterIsNotNull(animators, "animators");
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(Arrays.copyOf(animators, animators.length));
        return set;
    }
}
