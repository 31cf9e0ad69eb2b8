/*
 * Changes view visibility through animators registered per view and per visibility transition.
 * setAnimator, or animateFromResource, which inflates an animator from a resource, stores each one
 * in the view's AnimatorHolder under a key built from the target and source visibility.
 * setVisibility asks that holder to run the matching animator, and it sets the visibility directly
 * when animation is disabled or nothing matches. Each holder tracks its running entry, so a
 * request for a different visibility cancels that entry, while endAll or cancelAll finish or abort
 * the current animation of every view.
 */
package io.moreless.tide2.init;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.SparseArray;
import android.view.View;

import io.moreless.tide2.animation3.AnimatorExtKt;

import java.util.Collection;
import java.util.HashMap;

public final class VisibilityAnimator {
    /**
     * When false, setVisibility skips the animators and sets the visibility at once. Animators
     * that are already running are left alone.
     */
    private boolean enabled;
    /**
     * This holds one holder per view, and the map keeps every registered view referenced for as
     * long as this object lives.
     */
    private final HashMap<View, AnimatorHolder> holders;

    public VisibilityAnimator() {
        enabled = true;
        holders = new HashMap<View, AnimatorHolder>();
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Bit 16 of the mask means fromVisibility was omitted. It then becomes 0 (View.VISIBLE), the
     * key that findEntry also uses as its fallback.
     */
    public static /* synthetic */ void animateFromResource(VisibilityAnimator visibilityAnimator, View view, int visibility, int id, boolean animate, int fromVisibility, int mask, Object marker) {
        if ((mask & 16) != 0) {
            fromVisibility = 0;
        }
        visibilityAnimator.animateFromResource(view, visibility, id, animate, fromVisibility);
    }

    public final void animateFromResource(View view, int visibility, int id, boolean animate, int fromVisibility) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        // Each call inflates a new animator, so registering the same resource for two views gives
        // each view its own instance.
        Animator animator = AnimatorInflater.loadAnimator(view.getContext(), id);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(animator, "AnimatorInflater.loadAni\u2026r(view.context, animator)");
        setAnimator(view, visibility, animator, animate, fromVisibility);
    }

    public static /* synthetic */ void setAnimator(VisibilityAnimator visibilityAnimator, View view, int visibility, Animator animator, boolean animate, int fromVisibility, int mask, Object marker) {
        if ((mask & 16) != 0) {
            fromVisibility = 0;
        }
        visibilityAnimator.setAnimator(view, visibility, animator, animate, fromVisibility);
    }

    public final void setAnimator(View view, int visibility, Animator animator, boolean animate, int fromVisibility) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(animator, "animator");
        // A holder is created the first time an animator is registered for a view.
        AnimatorHolder holder = holders.get(view);
        if (holder == null) {
            holder = new AnimatorHolder();
            holders.put(view, holder);
        }
        holder.putAnimator(visibility, animator, animate, fromVisibility);
    }

    public final void setVisibility(View view, int visibility, int fromVisibility, boolean animate) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
        // When disabled, no running animation is cancelled, so one already in flight may still
        // change the visibility when it ends.
        if (!enabled) {
            view.setVisibility(visibility);
            return;
        }
        boolean applied = false;
        AnimatorHolder holder = holders.get(view);
        if (holder != null) {
            applied = holder.applyVisibility(view, visibility, fromVisibility, animate);
        }
        // This runs when the view has no holder or no entry matches, so a view without animators
        // still changes visibility.
        if (!applied) {
            view.setVisibility(visibility);
        }
    }

    public final void endAll() {
        Collection<AnimatorHolder> values = holders.values();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(values, "holders.values");
        for (AnimatorHolder holder : values) {
            holder.endCurrent();
        }
    }

    public final void cancelAll() {
        Collection<AnimatorHolder> values = holders.values();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(values, "holders.values");
        for (AnimatorHolder holder : values) {
            holder.cancelCurrent();
        }
    }


    private static final class AnimatorHolder {
        /**
         * Entries are keyed by combineKey. Registering the same target and source again replaces
         * the earlier entry.
         */
        private final SparseArray<AnimatorEntry> animators;
        /**
         * This is the entry now animating, or the last one completed instantly. It is cleared when
         * an animation ends through its listener.
         */
        private AnimatorEntry current;

        public AnimatorHolder() {
            animators = new SparseArray<AnimatorEntry>();
        }

        public final void putAnimator(int visibility, Animator animator, boolean animate, int fromVisibility) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(animator, "animator");
            animators.put(combineKey(visibility, fromVisibility), new AnimatorEntry(animator,
                    visibility, animate));
        }

        public final boolean applyVisibility(final View view, final int visibility, int fromVisibility,
                                             boolean animate) {
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(view, "view");
            if (current != null) {
                // A request for the target already in progress keeps the running animation and
                // reports it as handled.
                if (current.getVisibility() == visibility) // Already heading to this visibility, skip
                    return true;
                // The listener is detached before cancel, because cancel also fires
                // onAnimationEnd, which would set the old target visibility and clear current.
                Animator.AnimatorListener listener = current.getListener();
                if (listener != null) {
                    current.getAnimator().removeListener(listener);
                }
                current.getAnimator().cancel();
                current = null;
            } else if (view.getVisibility() == visibility) // Already in this visibility, skip
                return true;
            final AnimatorEntry entry = findEntry(visibility, fromVisibility);
            if (entry != null) {
                final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(animation, "animation");
                        // An entry's animate flag picks when the visibility flips. If set, the
                        // view becomes, for example, VISIBLE at the start so a fade-in shows. If
                        // not, GONE is applied only at the end so a fade-out stays seen. This
                        // differs from the call's animate argument.
                        if (entry.isAnimate()) {
                            view.setVisibility(visibility);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(animation, "animation");
                        if (!entry.isAnimate()) {
                            view.setVisibility(visibility);
                        }
                        current = null;
                    }
                };
                // A reused animator would otherwise keep the listener from its last run and apply
                // a stale visibility.
                Animator.AnimatorListener previous = entry.getListener();
                if (previous != null) {
                    entry.getAnimator().removeListener(previous);
                }
                entry.setListener(listener);
                final Animator animator = entry.getAnimator();
                if (animator instanceof ObjectAnimator) {
                    final ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                    // A target that was already set, for example one inflated with its own target,
                    // is kept, and only untargeted animators are bound to this view.
                    if (objectAnimator.getTarget() == null) {
                        objectAnimator.setTarget(view);
                    }
                } else if (animator instanceof AnimatorSet) {
                    if (!AnimatorExtKt.hasTarget((AnimatorSet) animator)) {
                        animator.setTarget(view);
                    }
                }
                if (!(animator instanceof ObjectAnimator) && !(animator instanceof AnimatorSet)) {
                    animator.setTarget(view);
                }
                animator.addListener(listener);
                if (animate) {
                    animator.start();
                } else {
                    animator.start();
                    animator.end();
                }
                current = entry;
                return true;
            }
            return false;
        }

        public final void endCurrent() {
            AnimatorEntry animatorEntry = current;
            if (animatorEntry != null) {
                Animator animator = animatorEntry.getAnimator();
                if (animator != null) {
                    animator.end();
                }
            }
        }

        public final void cancelCurrent() {
            AnimatorEntry animatorEntry = current;
            if (animatorEntry != null) {
                Animator animator = animatorEntry.getAnimator();
                if (animator != null) {
                    animator.cancel();
                }
            }
        }

        // Target visibility in the low 16 bits, source visibility in the high 16 bits
        private final int combineKey(int toVisibility, int fromVisibility) {
            int i;
            // fromVisibility must be within 0 to 0xFFFF, or this throws IllegalArgumentException.
            // For example, GONE (8) from VISIBLE (0) gives key 8, and GONE from INVISIBLE (4)
            // gives 8 | 4 << 16 = 262152.
            if (!(0 <= fromVisibility ? 0xFFFF >= fromVisibility : false)) {
                throw new IllegalArgumentException();
            }
            i = toVisibility | (fromVisibility << 16);

            return i;
        }

        private final AnimatorEntry findEntry(int visibility, int fromVisibility) {
            AnimatorEntry animatorEntry = animators.get(combineKey(visibility, fromVisibility));
            if (animatorEntry == null) {
                // The plain visibility equals the key with source 0. An entry registered from
                // VISIBLE therefore also serves any source that has no exact entry: for a request
                // of GONE from INVISIBLE, key 262152 is tried first, then key 8.
                animatorEntry = animators.get(visibility);
            }
            return animatorEntry;
        }


        private static final class AnimatorEntry {
            private final Animator animator;
            private final int visibility;
            private final boolean animate;
            private Animator.AnimatorListener listener;

            public AnimatorEntry(Animator animator, int visibility, boolean animate) {
                kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(animator, "animator");
                this.animator = animator;
                this.visibility = visibility;
                this.animate = animate;
            }

            public final Animator getAnimator() {
                return animator;
            }

            public final int getVisibility() {
                return visibility;
            }

            public final boolean isAnimate() {
                return animate;
            }

            public final Animator.AnimatorListener getListener() {
                return listener;
            }

            public final void setListener(Animator.AnimatorListener animatorListener) {
                listener = animatorListener;
            }
        }
    }
}
