/*
 * Paints a top-to-bottom GradientDrawable from a scene's mask colors and can be switched off so
 * that it draws nothing. The enabled flag lives in the GradientState returned by getConstantState.
 * Drawables built from that state get the same scene id and colors, plus the flag's value at that
 * moment. A scene with fewer than two colors, and the no-argument constructor, use a pair of
 * zeros, which is fully transparent.
 */
package io.moreless.tide2.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import io.moreless.tide2.model.Scene;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 场景渐变 Drawable
 *
 * 当 setEnabled(false) 后背景透明
 */
public final class SceneGradientDrawable extends GradientDrawable {

  /**
   * 场景 id
   */
  private final String sceneId;

  public final String getSceneId() {
    return this.sceneId;
  }

  /**
   * 是否允许显示渐变
   */
  public final boolean isEnabled() {
    // Starts as true, set by the GradientState constructor.
    return this.state.isEnabled();
  }

  public final void setEnabled(boolean value) {
    this.state.setEnabled(value);
    // Requests a redraw so the change shows at once.
    this.invalidateSelf();
  }

  public void draw(Canvas canvas) {
    if (!this.isEnabled()) {
      // Skipping super.draw paints nothing, so whatever lies beneath shows through.
      return;
    }

    super.draw(canvas);
  }

  private final GradientState state;

  private SceneGradientDrawable(String sceneId, int[] colors) {
    super(Orientation.TOP_BOTTOM, colors);
    this.sceneId = sceneId;
    // The state keeps the same colors array given to the superclass, so drawables built from it
    // show the same gradient.
    this.state = new GradientState(this.sceneId, colors);
  }

  public SceneGradientDrawable() {
    // An empty id and two zero colors give a transparent gradient.
    this("", new int[]{0, 0});
  }

  public Drawable.ConstantState getConstantState() {
    return this.state;
  }

  public SceneGradientDrawable(Scene scene) {
    this(scene.getId(), colorsOf(scene));
  }

  // Falls back to a transparent pair when the scene has fewer than two colors
  private static final int[] colorsOf(Scene scene) {
    int[] colors = scene.getSceneMasks();
    int[] result;
    if (colors != null) {
      if (colors.length > 1) {
        result = colors;
      } else {
        // A one-element array is treated like a missing one, because the gradient here is built
        // from at least two colors.
        result = null;
      }

      if (result == null) {
        result = new int[]{0, 0};
      }
    } else {
      result = new int[]{0, 0};
    }

    return result;
  }

  public SceneGradientDrawable(String id, int[] colors,
                               DefaultConstructorMarker marker) {
    // The marker is never read. This constructor only delegates to the private one.
    this(id, colors);
  }

  private static final class GradientState extends ConstantState {
    private final String sceneId;
    private final int[] colors;
    private boolean enabled;

    public final void setEnabled(boolean value) {
      this.enabled = value;
    }

    public final boolean isEnabled() {
      return this.enabled;
    }

    public Drawable newDrawable() {
      SceneGradientDrawable drawable = new SceneGradientDrawable(this.sceneId, colors,
                                                                 (DefaultConstructorMarker)null);
      // Copies the flag once. The new drawable has its own state, so later changes to either
      // drawable do not reach the other.
      drawable.setEnabled(this.enabled);
      return drawable;
    }

    public int getChangingConfigurations() {
      // 0 means no configuration change affects this state.
      return 0;
    }

    public GradientState(String id, int[] colors) {
      super();
      this.sceneId = id;
      this.colors = colors;
      this.enabled = true;
    }
  }
}
