/*
 * Stacks a fixed array of drawables on top of one another, drawing them in array order so the
 * first element lies at the bottom. Every layer receives this drawable's bounds. Each layer's
 * invalidate and schedule requests are passed on to this drawable's own callback, with this
 * drawable as the source. The array is held in a ConstantState, which builds new instances over
 * the same layers.
 */
package io.moreless.tide2.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import kotlin.collections.ArraysKt;

public final class LayerStackDrawable extends Drawable implements Drawable.Callback {

  public final Drawable getLayer(int index) {
    // index must lie within the array given to the constructor. Only the array's own bounds check
    // applies.
    return this.state.getLayers()[index];
  }

  private final LayersState state;

  public void draw(Canvas canvas) {
    Drawable[] layers = this.state.getLayers();

    for (Drawable layer : layers) {
      layer.draw(canvas);
    }

  }

  /**
   * Alpha and color filter are ignored here. Change them on individual layers through getLayer.
   */
  public void setAlpha(int alpha) {}

  public void setColorFilter(ColorFilter cf) {}

  public int getOpacity() {
    // singleOrNull returns null for an empty array and for two or more layers, so only a one-layer
    // stack reports its layer's opacity.
    Drawable layer = ArraysKt.singleOrNull(this.state.getLayers());
    // Opacity comes from the single layer that ArraysKt.singleOrNull returns. If it returns null, -3
    // (translucent) is used.
    return layer != null ? layer.getOpacity() : -3;
  }

  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    Drawable[] layers = this.state.getLayers();

    for (Drawable layer : layers) {
      // All layers share exactly the same rectangle, and none is inset or positioned on its own.
      layer.setBounds(bounds);
    }

  }

  public void scheduleDrawable(Drawable who, Runnable what, long l) {
    Callback callback = this.getCallback();
    if (callback != null) {
      callback.scheduleDrawable(this, what, l);
    }

  }

  public void invalidateDrawable(Drawable who) {
    Callback callback = this.getCallback();
    if (callback != null) {
      callback.invalidateDrawable(this);
    }

  }

  public void unscheduleDrawable(Drawable who, Runnable what) {
    Callback callback = this.getCallback();
    if (callback != null) {
      callback.unscheduleDrawable(this, what);
    }

  }

  public LayerStackDrawable(Drawable[] layers) {
    super();
    this.state = new LayerStackDrawable.LayersState(layers);

    for (Drawable d : layers) {
      // Each layer calls back into this drawable. A later newDrawable over the same array rebinds
      // these callbacks to the new instance.
      d.setCallback(this);
    }

  }

  private static final class LayersState extends ConstantState {
    private final Drawable[] layers;

    public final Drawable[] getLayers() {
      return this.layers;
    }

    public Drawable newDrawable() {
      // Passes the same layer objects that this state holds, so the new drawable shares them with
      // this one.
      return new LayerStackDrawable(this.layers);
    }

    public int getChangingConfigurations() {
      return 0;
    }

    public LayersState(Drawable[] layers) {
      super();
      this.layers = layers;
    }
  }
}
