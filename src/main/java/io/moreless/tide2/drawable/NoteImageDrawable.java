/*
 * Combines a drawable loaded from a resource with a white vertical-gradient overlay, drawing the
 * image first and the overlay on top in the same bounds. setGradientVisible either fades the
 * overlay's alpha with an ObjectAnimator or sets it at once, and setGradientAlpha sets it
 * directly. Only one animator is kept: a new fade, or a change without animation, cancels the
 * previous fade so two fades never compete for the alpha. Child invalidations are passed to this
 * drawable's callback with this drawable as the source.
 */
package io.moreless.tide2.drawable;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.util.Property;

import io.moreless.tide2.R;
import io.moreless.tide2.util.AlphaAnimations;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

/**
 * 用于 DailyNote 的图片 Drawable
 *
 * 包含渐变蒙版层，可控制显示或隐藏
 */
public final class NoteImageDrawable extends Drawable implements Drawable.Callback {

  /**
   * 图片层
   */
  private final Drawable imageLayer;

  /**
   * 渐变蒙版层
   */
  private final ShapeDrawable gradientLayer;

  /**
   * 渐变蒙版层动画
   */
  private Animator animator;

  private final void setAnimator(Animator value) {
    // Cancelling before replacing stops an older fade from writing alpha after a newer request.
    Animator old = this.animator;
    if (old != null) {
      old.cancel();
    }

    this.animator = value;
  }

  public void draw(Canvas canvas) {
    // A layer is skipped only when hidden through Drawable visibility. An overlay faded to alpha 0
    // is still drawn, just fully transparent.
    if (this.imageLayer.isVisible()) {
      this.imageLayer.draw(canvas);
    }

    if (this.gradientLayer.isVisible()) {
      this.gradientLayer.draw(canvas);
    }

  }

  public final void setGradientVisible(boolean visible, boolean animate) {
    if (animate) {
      Animator fade;
      if (visible) {
        // Fade-in runs from 0 to 255 over 500 ms, and fade-out runs from 255 to 0 over 300 ms.
        // Both always start at their end value, so reversing mid-fade first jumps the alpha.
        ObjectAnimator fadeIn = ObjectAnimator.ofInt(this.gradientLayer, (Property)AlphaAnimations.AlphaProperty.INSTANCE, new int[]{0, 255});
        fadeIn.setDuration(500L);
        fade = fadeIn;
      } else {
        ObjectAnimator fadeOut = ObjectAnimator.ofInt(this.gradientLayer, (Property)AlphaAnimations.AlphaProperty.INSTANCE, new int[]{255, 0});
        fadeOut.setDuration(300L);
        fade = fadeOut;
      }

      this.setAnimator(fade);
      Animator animator = this.animator;
      if (animator != null) {
        animator.start();
      }
    } else {
      this.setAnimator((Animator)null);
      // Cancelling first matters, because a running fade would otherwise overwrite this alpha on
      // its next frame.
      this.gradientLayer.setAlpha(visible ? 255 : 0);
    }

    // Requested on both paths so the new alpha, or the fade's starting value, is shown.
    this.invalidateSelf();
  }

  public final void setGradientAlpha(int alpha) {
    this.gradientLayer.setAlpha(alpha);
    this.invalidateSelf();
  }

  protected void onBoundsChange(Rect bounds) {
    // The image and the overlay simply take the same rectangle.
    this.imageLayer.setBounds(bounds);
    this.gradientLayer.setBounds(bounds);
  }

  public void unscheduleDrawable(Drawable who, Runnable what) {
    Callback callback = this.getCallback();
    if (callback != null) {
      callback.unscheduleDrawable(this, what);
    }

  }

  public void invalidateDrawable(Drawable who) {
    Callback callback = this.getCallback();
    if (callback != null) {
      callback.invalidateDrawable(this);
    }

  }

  public void scheduleDrawable(Drawable who, Runnable what, long l) {
    Callback callback = this.getCallback();
    if (callback != null) {
      callback.scheduleDrawable(this, what, l);
    }

  }

  /**
   * Alpha and color filter are ignored. The overlay's alpha changes only through
   * setGradientVisible and setGradientAlpha.
   */
  public void setAlpha(int alpha) {}

  public void setColorFilter(ColorFilter cf) {}

  public int getOpacity() {
    return -3;
  }

  private final ShapeDrawable createGradientLayer() {
    ShapeDrawable drawable = new ShapeDrawable(new RectShape());
    // The factory builds the shader from the shape's current size, so the gradient is rebuilt to
    // fit whenever the bounds change.
    drawable.setShaderFactory(NoteImageDrawable.GradientShaderFactory.INSTANCE);
    return drawable;
  }

  public NoteImageDrawable(Context context) {
    super();
    Drawable drawable = ContextCompat.getDrawable(context, R.drawable.overlay_daily_note_image);

    this.imageLayer = drawable;
    this.gradientLayer = this.createGradientLayer();
    // Both layers report to this drawable, so their invalidation requests reach the Callback
    // methods above.
    this.imageLayer.setCallback(this);
    this.gradientLayer.setCallback(this);
  }

  private static final class GradientShaderFactory extends ShapeDrawable.ShaderFactory {
    private static final int[] GRADIENT_COLORS;
    private static final float[] GRADIENT_POSITIONS;

    public Shader resize(int width, int height) {
      // Start and end share x = width / 2, so the gradient runs straight down from y = 0 to y =
      // height and is uniform across each row. CLAMP extends the end colors beyond that range.
      float centerX = (float)width / (float)2;
      return new LinearGradient(centerX, 0.0F, centerX, (float)height,
                                GradientShaderFactory.GRADIENT_COLORS,
                                GradientShaderFactory.GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
    }

    public static final NoteImageDrawable.GradientShaderFactory INSTANCE;

    static {
      // Each alpha is applied to -1, which is opaque white with all bits set. The result runs from
      // fully transparent white at the top to nearly opaque at the bottom. For example, 240 at
      // position 0.72 is about 94% opaque.
      int[] alphas = {0, 61, 240, 250};
      Collection<Integer> collection = new ArrayList<>(alphas.length);
      for (int alpha : alphas) {
        collection.add(ColorUtils.setAlphaComponent(-1, alpha));
      }
      GRADIENT_COLORS = CollectionsKt.toIntArray(collection);
      // Each position pairs with the color at the same index, so both arrays must keep the same
      // length of four.
      GRADIENT_POSITIONS = new float[]{0.0F, 0.44F, 0.72F, 1.0F};
    }

    static {
      // This block runs after the one above, so the color and position arrays are ready before the
      // shared instance exists.
      NoteImageDrawable.GradientShaderFactory factory = new NoteImageDrawable.GradientShaderFactory();
      INSTANCE = factory;
    }
  }
}
