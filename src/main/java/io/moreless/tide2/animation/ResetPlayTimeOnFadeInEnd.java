/*
 * Stateless shared callback used by createFadeIn for delayed fades. Seeking the ObjectAnimator to
 * time 0 writes alpha 0 back to its target. A non-ObjectAnimator argument makes the cast throw.
 */
package io.moreless.tide2.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ResetPlayTimeOnFadeInEnd extends Lambda implements Function1 {
    public static final ResetPlayTimeOnFadeInEnd INSTANCE = new ResetPlayTimeOnFadeInEnd();

    @Override
    public Object invoke(Object o) {
        resetPlayTime((Animator) o);
        return Unit.INSTANCE;
    }

    public final void resetPlayTime(Animator it) {
        ((ObjectAnimator) it).setCurrentPlayTime(0L);
    }

    ResetPlayTimeOnFadeInEnd() {
        super(1);
    }
}
