package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

import io.moreless.tide2.drawable.BlurDrawable;
import io.moreless.tide2.util.DrawableFinder;

/**
 * Project code in Fresco's package (GenericDraweeHierarchy's constructor is package-private): a
 * hierarchy that keeps the blur factor and the transition blur factor while no picture is shown,
 * and hands them to the BlurDrawable of each picture it is given.
 */
public class DailyPicDraweeHierarchy extends GenericDraweeHierarchy {
    private float blurFactor;
    private float transitionBlurFactor;

    public DailyPicDraweeHierarchy(GenericDraweeHierarchyBuilder builder) {
        super(builder);
    }

    public final float getBlurFactor() {
        return blurFactor;
    }

    public final void setBlurFactor(float blurFactor) {
        this.blurFactor = blurFactor;
    }

    public final float getTransitionBlurFactor() {
        return transitionBlurFactor;
    }

    public final void setTransitionBlurFactor(float transitionBlurFactor) {
        this.transitionBlurFactor = transitionBlurFactor;
    }

    @Override
    public void setImage(Drawable drawable, float progress, boolean immediate) {
        BlurDrawable blurDrawable = DrawableFinder.findTideDrawable(drawable);
        if (blurDrawable != null) {
            blurDrawable.setStartProgress(blurFactor);
            blurDrawable.setEndProgress(transitionBlurFactor);
        }
        super.setImage(drawable, progress, immediate);
    }
}
