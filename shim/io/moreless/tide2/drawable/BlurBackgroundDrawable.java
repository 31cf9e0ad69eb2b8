package io.moreless.tide2.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.interfaces.DraweeController;

import io.moreless.tide2.model.DailyPic;

// TEMPORARY shim: drawable/BlurBackgroundDrawable.kt (the daily-picture window background, read by
// DailyNoteActivity of part "dailynote") stays excluded; these are the members ServiceActivity,
// TiltHandler and FocusActivity call. Draws nothing.
public class BlurBackgroundDrawable extends Drawable {
    public static final Companion Companion = new Companion();
    private final Layer backgroundLayer = new Layer();
    private final Layer overlayLayer = new Layer();
    private float blurFactor;
    private float transitionBlurFactor;
    private DraweeController controller;

    public BlurBackgroundDrawable(Resources resources, Object listener, int mask, Object marker) {
    }

    public static final class Layer {
        private Drawable drawable;

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public static final class Companion {
        public boolean matchesRequest(Point displaySize, DailyPic dailyPic, DraweeController current) {
            return false;
        }

        public DraweeController createController(Resources resources, Point displaySize, DailyPic dailyPic, DraweeController current) {
            return null;
        }
    }

    public Layer getBackgroundLayer() { return backgroundLayer; }
    /** FocusActivity's lIII(): the layer above the picture. */
    public Layer getOverlayLayer() { return overlayLayer; }
    /** FocusActivity's I(float). */
    public void setOverlayAlpha(float alpha) { }
    public float getBlurFactor() { return blurFactor; }
    public void setBlurFactor(float value) { blurFactor = value; }
    public float getTransitionBlurFactor() { return transitionBlurFactor; }
    public void setTransitionBlurFactor(float value) { transitionBlurFactor = value; }
    public DraweeController getOptions() { return controller; }
    public void setController(DraweeController controller) { this.controller = controller; }
    public void setSize(float width, float height) { }
    public void attach() { }
    public void detach() { }

    @Override public void draw(Canvas canvas) { }
    @Override public void setAlpha(int alpha) { }
    @Override public void setColorFilter(ColorFilter colorFilter) { }
    @Override public int getOpacity() { return PixelFormat.TRANSPARENT; }
}
