/*
 * Draws a circular progress indicator in one of three styles chosen by integer constants: a
 * stroked ring with an arc, a filled pie sector, or a filled oval growing inside another oval. A
 * full oval in the ring color is always drawn first as the track, and the arc color shows progress
 * on top. Ring and sector sweep by the Drawable level (0 to 10000), while the inset style combines
 * the level with the separate progress value. updateBounds recomputes the drawing rectangle when
 * bounds, stroke width or style change.
 */
package io.moreless.tide2.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.ColorUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.RangesKt;

/**
 * 环形进度条
 */
public final class RingProgressDrawable extends Drawable {

  /**
   * Values are 0 for ring, 1 for sector and 2 for inset. setStyle treats any value other than ring
   * as filled.
   */
  private static final int STYLE_RING;

  private static int STYLE_SECTOR = 1;

  private static int STYLE_INSET = 2;

  public static final RingProgressDrawable.RingStyles RING_STYLES;

  public static final int getRingStyle() {
    return STYLE_RING;
  }

  public static final int getSectorStyle() {
    return STYLE_SECTOR;
  }

  public static final int getInsetStyle() {
    return STYLE_INSET;
  }

  private int style;

  /**
   * Kept within 0 to 1 by setProgress. Only the inset style reads it in draw.
   */
  private float progress;

  /**
   * The drawing rectangle that updateBounds derives from getBounds. It differs from the bounds
   * only in ring style.
   */
  private final RectF bounds;

  /**
   * Reused for the inner oval in inset style, so no rectangle is allocated on each draw.
   */
  private final RectF scratchRect;

  private final Paint ringPaint;

  private final Paint arcPaint;

  public final float getStrokeWidth() {
    return this.ringPaint.getStrokeWidth();
  }

  public final void setStrokeWidth(float value) {
    this.ringPaint.setStrokeWidth(value);
    this.arcPaint.setStrokeWidth(value);
    // The ring's inset depends on the stroke width, so the bounds are recomputed before the
    // redraw.
    this.updateBounds();
    this.invalidateSelf();
  }

  public final int getColor() {
    // Merges the paint's separately stored alpha back into the color, so the getter returns what
    // setColor was given.
    return ColorUtils.setAlphaComponent(this.ringPaint.getColor(),
                        this.ringPaint.getAlpha());
  }

  public final void setColor(int value) {
    this.ringPaint.setColor(value);
    this.ringPaint.setAlpha(Color.alpha(value));
    this.invalidateSelf();
  }

  public final int getArcColor() {
    return ColorUtils.setAlphaComponent(this.arcPaint.getColor(),
                        this.arcPaint.getAlpha());
  }

  public final void setArcColor(int value) {
    this.arcPaint.setColor(value);
    this.arcPaint.setAlpha(Color.alpha(value));
    this.invalidateSelf();
  }

  public final float getProgress() {
    return this.progress;
  }

  public final void setProgress(float value) {
    // For example, 1.4 is stored as 1 and -0.2 as 0.
    this.progress = RangesKt.coerceIn(value, 0.0F, 1.0F);
    this.invalidateSelf();
  }

  public final int getStyle() {
    return this.style;
  }

  public final void setStyle(int value) {
    this.style = value;
    // Only the ring uses strokes. Sector and inset fill their shapes.
    if (this.style == STYLE_RING) {
      this.ringPaint.setStyle(Paint.Style.STROKE);
      this.arcPaint.setStyle(Paint.Style.STROKE);
    } else {
      this.ringPaint.setStyle(Paint.Style.FILL);
      this.arcPaint.setStyle(Paint.Style.FILL);
    }

    // Switching between ring and another style changes whether the stroke inset applies.
    this.updateBounds();
  }

  public void draw(Canvas canvas) {
    canvas.drawOval(this.bounds, this.ringPaint);
    if (this.style == STYLE_RING || this.style == STYLE_SECTOR) {
      // The sweep starts at -90 degrees (12 o'clock) and runs clockwise, so level 2500 gives a
      // 90-degree quarter. useCenter is true for sector, which closes the arc into a pie wedge.
      canvas.drawArc(this.bounds, -90.0F, (float)this.getLevel() / 10000.0F * 360.0F,
                     this.style != STYLE_RING, this.arcPaint);
    } else if (this.style == STYLE_INSET) {
      this.scratchRect.set(this.bounds);
      // p is the fraction of size removed. Progress 0.5 at level 0 gives p = 0.5, an inner oval
      // half the size. Level 10000 gives p = 0, filling the whole track.
      float p = 1 - (this.progress + (1 - this.progress) * (float)this.getLevel() / 10000.0F);
      // Each inset uses its own side, so p = 0.5 on a 100x60 oval insets 25 horizontally, 15 vertically.
      this.scratchRect.inset(this.bounds.width() * p / (float)2,
                             this.bounds.height() * p / (float)2);
      canvas.drawOval(this.scratchRect, this.arcPaint);
    }

  }

  protected boolean onLevelChange(int level) {
    this.invalidateSelf();
    // Returning true tells the framework the level change affects drawing.
    return true;
  }

  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    this.updateBounds();
  }

  private final void updateBounds() {
    Rect bounds = this.getBounds();
    int size = Math.min(bounds.width(), bounds.height());
    this.bounds.set(bounds);
    if (this.style == STYLE_RING) {
      // Center a square of the shorter side, shrunk by the stroke width
      float hInset = ((float) bounds.width() - (float) size + this.getStrokeWidth()) / (float)2;
      float vInset = ((float) bounds.height() - (float) size + this.getStrokeWidth()) / (float)2;
      // Example: 200x100 bounds with stroke 10 give hInset = (200 - 100 + 10) / 2 = 55 and vInset
      // = 5. That leaves a centered 90x90 square, so the half of the stroke drawn outside the path
      // stays inside the bounds.
      this.bounds.left += hInset;
      this.bounds.right -= hInset;
      this.bounds.top += vInset;
      this.bounds.bottom -= vInset;
    }

  }

  public void setAlpha(int alpha) {}

  public void setColorFilter(ColorFilter cf) {}

  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  static {
    STYLE_RING = 0;
    // RING_STYLES exposes the three style values through instance getters.
    RING_STYLES = new RingProgressDrawable.RingStyles((DefaultConstructorMarker)null);
    STYLE_SECTOR = 1;
    STYLE_INSET = 2;
  }

  public static final class RingStyles {
    public final int getStyleRing() {
      return RingProgressDrawable.getRingStyle();
    }

    public final int getStyleSector() {
      return RingProgressDrawable.getSectorStyle();
    }

    public final int getStyleInset() {
      return RingProgressDrawable.getInsetStyle();
    }

    private RingStyles() {}

    public RingStyles(DefaultConstructorMarker marker) {
      this();
    }
  }

  public RingProgressDrawable() {
    this.style = STYLE_RING;
    this.bounds = new RectF();
    this.scratchRect = new RectF();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.STROKE);
    this.ringPaint = paint;
    Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    arc.setStyle(Paint.Style.STROKE);
    // Round caps give the progress arc rounded ends in ring style.
    arc.setStrokeCap(Paint.Cap.ROUND);
    this.arcPaint = arc;
  }
}
