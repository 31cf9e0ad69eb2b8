package io.moreless.tide2.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.DraweeController;

import io.moreless.tide2.model.DailyPic;

/**
 * TEMPORARY shim (breath part): the window background drawable belongs to the dailynote part
 * (drawable/BlurBackgroundDrawable.kt). Only the members ServiceActivity, TiltHandler and
 * BreathActivity call; bodies keep values or return defaults.
 */
public class BlurBackgroundDrawable extends Drawable {
    public static final Companion Companion = new Companion();
    private final Layer backgroundLayer = new Layer();
    private final Layer overlayLayer = new Layer();
    private float blurFactor;
    private float transitionBlurFactor;
    private float progress;

    public BlurBackgroundDrawable(Resources resources, Object listener, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    }

    public final Layer getBackgroundLayer() { return backgroundLayer; }
    public final Layer lIII() { return overlayLayer; }
    public final Layer getOverlayLayer() { return overlayLayer; }
    public final void setOverlayAlpha(float alpha) { }
    public final float I() { return progress; }
    public final void l(float progress) { this.progress = progress; }
    public final float getBlurFactor() { return blurFactor; }
    public final void setBlurFactor(float blurFactor) { this.blurFactor = blurFactor; }
    public final float getTransitionBlurFactor() { return transitionBlurFactor; }
    public final void setTransitionBlurFactor(float factor) { this.transitionBlurFactor = factor; }
    public final void attach() { }
    public final void detach() { }
    public final Object getOptions() { return null; }
    public final void setController(DraweeController controller) { }
    public final void setSize(float width, float height) { }

    @Override public void draw(Canvas canvas) { }
    @Override public void setAlpha(int alpha) { }
    @Override public void setColorFilter(ColorFilter colorFilter) { }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }

    public static final class Layer {
        private Drawable drawable;
        public final void setDrawable(Drawable drawable) { this.drawable = drawable; }
        public final void lI(Drawable drawable) { this.drawable = drawable; }
        public final Drawable getDrawable() { return drawable; }
    }

    public static final class Companion {
        public final boolean matchesRequest(Point size, DailyPic pic, Object options) { return true; }
        public final DraweeController createController(Resources resources, Point size, DailyPic pic, Object options) { return null; }
    }
}
