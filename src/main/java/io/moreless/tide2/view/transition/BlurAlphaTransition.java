/*
 * Fades a view while animating the blur factor of its activity window's background drawable, with
 * both properties running between fallbackValue and sentinelValue. captureStartValues stores the
 * current blur and alpha in the transition values map. onAppear and onDisappear read these back
 * and pass start and end values to createAnimator. createAnimator applies the start state at once,
 * builds two animators targeting the view and adds a listener that sets the end values when the
 * transition ends. Because blur is reached through the decor view's background, it affects the
 * whole window, not only the animated view.
 */
package io.moreless.tide2.view.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.transition.Transition;
import android.support.transition.TransitionListenerAdapter;
import android.support.transition.TransitionValues;
import android.support.transition.Visibility;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import io.moreless.tide2.drawable.BlurBackgroundDrawable;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.animation3.AnimatorSetsKt;

import java.util.Map;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

public final class BlurAlphaTransition extends Visibility {
    /**
     * This Kotlin property reference to the local weakView is the KProperty argument required when
     * the end listener reads the WeakReferenceDelegate.
     */
    static final KProperty[] properties =
            new KProperty[]{(KProperty) Reflection.property0(
                    new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(BlurAlphaTransition.class), "weakView", "<v#0>"))};
    public final static Companion COMPANION = new Companion(null);

    /**
     * Set to 1 in the constructor. It is the end point for appearing views, and for them a
     * captured value equal to it is treated as absent.
     */
    private final float sentinelValue;
    /**
     * No code in this class assigns this field, so it stays 0. It is the start point for appearing
     * views and the end point for disappearing ones.
     */
    private float fallbackValue;
    private final BlurProperty blurProperty;
    private final Property<View, Float> alphaProperty;

    /**
     * These static accessors let the anonymous listener in createAnimator reach the private
     * properties.
     */
    public static final BlurProperty getBlurProperty(BlurAlphaTransition transition) {
        return transition.blurProperty;
    }

    public static final Property getAlphaProperty(BlurAlphaTransition transition) {
        return transition.alphaProperty;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        View view;
        Intrinsics.checkParameterIsNotNull(transitionValues, "transitionValues");
        super.captureStartValues(transitionValues);
        view = transitionValues.view;
        // Values are captured only when there is a view. The keys must match those read back by
        // readBlur and readAlpha.
        if (view != null) {
            Map<String, Object> map = transitionValues.values;
            Intrinsics.checkExpressionValueIsNotNull(map, "transitionValues.values");
            // getBlur yields 0 when the window has no blur drawable.
            map.put("tide:level:transitionBlur", this.blurProperty.getBlur(view));
            map = transitionValues.values;
            Intrinsics.checkExpressionValueIsNotNull(map, "transitionValues.values");
            map.put("tide:level:transitionAlpha", this.alphaProperty.get(view));
        }
    }

    @Override
    public Animator onAppear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        Intrinsics.checkParameterIsNotNull(sceneRoot, "sceneRoot");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(endValues, "endValues");
        // startValues may be null for a newly appearing view, in which case both reads return
        // fallbackValue.
        float startBlur = readBlur(startValues, this.fallbackValue);
        float startAlpha = readAlpha(startValues, this.fallbackValue);
        // Example: a captured blur and alpha of 1 both equal sentinelValue, so the animation
        // restarts from 0 and rises to 1 instead of returning null.
        return createAnimator(view,
                startBlur == this.sentinelValue ? this.fallbackValue : startBlur,
                startAlpha == this.sentinelValue ? this.fallbackValue : startAlpha,
                this.sentinelValue);
    }

    @Override
    public Animator onDisappear(ViewGroup sceneRoot, View view, TransitionValues startValues, TransitionValues endValues) {
        Intrinsics.checkParameterIsNotNull(sceneRoot, "sceneRoot");
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(startValues, "startValues");
        // Missing captures default to 1. Example: a captured alpha of 0.6 animates from 0.6 down
        // to 0.
        return createAnimator(view, readBlur(startValues, this.sentinelValue),
                readAlpha(startValues, this.sentinelValue), this.fallbackValue);
    }

    private final Animator createAnimator(View view, float startBlur, float startAlpha,
                                          float endValue) {
        ObjectAnimator blurAnimator;
        ObjectAnimator alphaAnimator;
        // Returning null means no animator runs for this view when nothing would change.
        if (startBlur == endValue && startAlpha == endValue) {
            return null;
        }
        // Applying the start values first makes the view show the start state right away instead
        // of its current state until the first frame.
        this.blurProperty.setBlur(view, startBlur);
        this.alphaProperty.set(view, Float.valueOf(startAlpha));
        Animator[] animatorArr = new Animator[2];
        // The target is null here; the set's setTarget below assigns the view to both child
        // animators.
        blurAnimator = ObjectAnimator.ofFloat(null, this.blurProperty, new float[]{startBlur, endValue});
        Intrinsics.checkExpressionValueIsNotNull(blurAnimator, "ObjectAnimator.ofFloat(n\u2026rty, startBlur, endValue)");
        animatorArr[0] = blurAnimator;
        alphaAnimator = ObjectAnimator.ofFloat(null, this.alphaProperty, new float[]{startAlpha, endValue});
        Intrinsics.checkExpressionValueIsNotNull(alphaAnimator, "ObjectAnimator.ofFloat(n\u2026ty, startAlpha, endValue)");
        animatorArr[1] = alphaAnimator;
        AnimatorSet mutableSet = AnimatorSetsKt.together(animatorArr);
        mutableSet.setTarget(view);
        // The listener reaches the view only through this delegate; if reading it gives null, the
        // end values are skipped.
        final WeakReferenceDelegate weakView = WeakDelegateKt.weakDelegate(view);
        final KProperty weakViewProperty = properties[0];
        // A new listener is added on each createAnimator call, and each one removes itself in
        // onTransitionEnd, so listeners do not pile up across runs.
        addListener((Transition.TransitionListener) new TransitionListenerAdapter() {
            private boolean restored;

            @Override
            public void onTransitionStart(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                this.restored = false;
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                Intrinsics.checkParameterIsNotNull(transition, "transition");
                if (!this.restored) {
                    View restoredView = (View) weakView.getValue(null, weakViewProperty);
                    if (restoredView != null) {
                        // Sets blur and alpha to endValue when the transition ends, so the final
                        // state holds even if the animators stopped short of it.
                        getBlurProperty(BlurAlphaTransition.this).setBlur(restoredView, endValue);
                        getAlphaProperty(BlurAlphaTransition.this).set(restoredView, Float.valueOf(endValue));
                    }
                }
                transition.removeListener((Transition.TransitionListener) this);
            }
        });
        return (Animator) mutableSet;
    }

    private final float readBlur(TransitionValues startValues, float fallback) {
        Map<String, Object> values;
        Object value;
        if (startValues != null && (values = startValues.values) != null) {
            value = values.get("tide:level:transitionBlur");
        } else {
            value = null;
        }
        // A null startValues, a missing map or key, or a non-Float entry all yield the fallback.
        // getBlur stores a Float, so a captured value is read back unchanged.
        Float f = value instanceof Float ? (Float) value : null;
        return f != null ? f.floatValue() : fallback;
    }

    private final float readAlpha(TransitionValues startValues, float fallback) {
        Map<String, Object> values;
        Object value;
        if (startValues != null && (values = startValues.values) != null) {
            value = values.get("tide:level:transitionAlpha");
        } else {
            value = null;
        }
        // View.ALPHA returns a Float, so the captured alpha passes this check.
        Float f = value instanceof Float ? (Float) value : null;
        return f != null ? f.floatValue() : fallback;
    }

    public static final class Companion {
        private Companion() {
        }

        /* synthetic */ public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Presents the window background's blur factor as an animatable float property that can be
     * reached from any view inside the activity.
     */
    private static final class BlurProperty extends Property {
        public static final BlurProperty INSTANCE = new BlurProperty();

        private BlurProperty() {
            super(Float.TYPE, "transitionBlur");
        }

        @Override
        public Object get(Object obj) {
            return getBlur((View) obj);
        }

        @Override
        public void set(Object obj, Object value) {
            setBlur((View) obj, ((Number) value).floatValue());
        }

        /**
         * Follows the chain from context to activity, window, decor view and background. If any
         * link is null or the background is not a BlurBackgroundDrawable, it reports 0.
         */
        public Float getBlur(View obj) {
            Window window;
            View decorView;
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            Context context = obj.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "obj.context");
            Activity findActivity = ContextUtilsKt.findActivity(context);
            if (findActivity != null && (window = findActivity.getWindow()) != null) {
                decorView = window.getDecorView();
            } else {
                decorView = null;
            }
            Drawable background;
            if (decorView != null) {
                background = decorView.getBackground();
            } else {
                background = null;
            }
            BlurBackgroundDrawable blurBackgroundDrawable =
                    background instanceof BlurBackgroundDrawable ? (BlurBackgroundDrawable) background : null;
            return Float.valueOf(blurBackgroundDrawable != null ? blurBackgroundDrawable.getTransitionBlurFactor() : 0.0f);
        }

        /**
         * Uses the same lookup as getBlur. When no BlurBackgroundDrawable is found the call does
         * nothing, so the alpha animation still runs without blur.
         */
        public void setBlur(View obj, float blur) {
            Window window;
            View decorView;
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            Context context = obj.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "obj.context");
            Activity findActivity = ContextUtilsKt.findActivity(context);
            if (findActivity != null && (window = findActivity.getWindow()) != null) {
                decorView = window.getDecorView();
            } else {
                decorView = null;
            }
            Drawable background;
            if (decorView != null) {
                background = decorView.getBackground();
            } else {
                background = null;
            }
            BlurBackgroundDrawable blurBackgroundDrawable =
                    background instanceof BlurBackgroundDrawable ? (BlurBackgroundDrawable) background : null;
            if (blurBackgroundDrawable != null) {
                blurBackgroundDrawable.setTransitionBlurFactor(blur);
            }
        }
    }

    /**
     * Blur uses the shared BlurProperty instance and alpha uses the framework View.ALPHA, so both
     * animators drive plain float properties.
     */
    public BlurAlphaTransition() {
        this.sentinelValue = 1.0f;
        this.blurProperty = BlurProperty.INSTANCE;
        this.alphaProperty = View.ALPHA;
    }
}
