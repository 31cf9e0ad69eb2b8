/*
 * Wraps a Fresco DraweeHolder so that an image hierarchy and its controller can be used as a plain
 * Drawable. Drawing, alpha, color filter, opacity and level all go to the holder's top-level
 * drawable, which is given this drawable's bounds on every draw. The constructor makes this object
 * the top-level drawable's callback, so invalidation and scheduling requests from inside the
 * hierarchy are passed upward with this drawable as the source. The owner must call onAttach and
 * onDetach so the holder's controller is attached and detached.
 */
package io.moreless.tide2.drawable;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class HierarchyDrawable extends Drawable implements Drawable.Callback {

  public final Resources getResources() {
    return this.resources;
  }

  private final Resources resources;

  public final GenericDraweeHierarchy getHierarchy() {
    return this.hierarchy;
  }

  private final GenericDraweeHierarchy hierarchy;
  private final DraweeHolder<GenericDraweeHierarchy> holder;
  private final HierarchyDrawable.HierarchyState state;

  // When bit 2 of mask is set, a default hierarchy is built from the resources
  public HierarchyDrawable(Resources resources1, GenericDraweeHierarchy hierarchy, int mask,
      DefaultConstructorMarker marker) {
    // With bit 2 clear, the given hierarchy is used as is. The marker argument is never read.
    this(resources1, (mask & 2) != 0 ? new GenericDraweeHierarchyBuilder(resources1).build() : hierarchy);
  }

  public final DraweeController getHolderHierarchy() {
    return this.holder.getController();
  }

  public final void setHolderHierarchy(DraweeController hierarchy) {
    // Swapping the controller changes which image the hierarchy shows, so a redraw is requested.
    this.holder.setController(hierarchy);
    this.invalidateSelf();
  }

  public final Drawable getTopLevelDrawable() {
    return this.holder.getTopLevelDrawable();
  }

  public void draw(Canvas canvas) {
    Drawable drawable = this.getTopLevelDrawable();
    // Bounds are copied on each draw rather than in onBoundsChange, so the inner drawable always
    // matches the current bounds when painted.
    drawable.setBounds(this.getBounds());
    drawable.draw(canvas);
  }

  public void setAlpha(int alpha) {
    this.getTopLevelDrawable().setAlpha(alpha);
  }

  @TargetApi(19)
  public int getAlpha() {
    // DrawableCompat is used because Drawable.getAlpha exists only from API 19.
    return DrawableCompat.getAlpha(this.getTopLevelDrawable());
  }

  public int getOpacity() {
    return this.getTopLevelDrawable().getOpacity();
  }

  public void setColorFilter(ColorFilter colorFilter) {
    this.getTopLevelDrawable().setColorFilter(colorFilter);
  }

  @TargetApi(21)
  public ColorFilter getColorFilter() {
    return this.getTopLevelDrawable().getColorFilter();
  }

  protected boolean onLevelChange(int level) {
    // The return value tells the framework whether the inner drawable changed and needs redrawing.
    return this.getTopLevelDrawable().setLevel(level);
  }

  public void unscheduleDrawable(Drawable who, Runnable what) {
    Callback callback = this.getCallback();
    if (callback != null) {
      // Passing this instead of who makes the host see the request as coming from the drawable it
      // actually holds.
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

  public void setChangingConfigurations(int configs) {
    super.setChangingConfigurations(configs);
    // Recorded in the state so that getConstantState reports which configuration changes affect
    // this drawable.
    this.state.setChangingConfigurations2(configs);
  }

  @Override
  public ConstantState getConstantState() {
    // The state carries only resources and configuration bits, not the controller, so drawables
    // made from it start with a fresh default hierarchy and no image.
    return this.state;
  }

  public final void onDetach() {
    this.holder.onDetach();
    // A redraw is requested so the detached state is shown.
    this.invalidateSelf();
  }

  public final void onAttach() {
    this.holder.onAttach();
  }

  public HierarchyDrawable(Resources resources1, GenericDraweeHierarchy hierarchy) {
    super();
    this.resources = resources1;
    this.hierarchy = hierarchy;
    DraweeHolder<GenericDraweeHierarchy> h = new DraweeHolder<>(this.hierarchy);
    Drawable topLevelDrawable = h.getTopLevelDrawable();
    // Registering this as the callback routes the hierarchy's invalidate and schedule calls
    // through the three Callback methods above.
    topLevelDrawable.setCallback(this);
    this.holder = h;
    this.state = new HierarchyDrawable.HierarchyState(this.resources);
  }

  protected static class HierarchyState extends ConstantState {
    private final Resources resources;
    private int changingConfigurations;

    public final Resources getResources() {
      return this.resources;
    }

    public Drawable newDrawable() {
      return new HierarchyDrawable(this.resources, null, 2, null);
    }

    public Drawable newDrawable(Resources resources) {
      // A null argument falls back to the resources captured when the state was made.
      Resources drawableResources = resources == null ? this.resources : resources;
      return new HierarchyDrawable(drawableResources, null, 2, null);
    }

    public int getChangingConfigurations() {
      return this.changingConfigurations;
    }

    public final void setChangingConfigurations2(int changingConfigurations) {
      this.changingConfigurations = changingConfigurations;
    }

    public HierarchyState(Resources resources) {
      super();
      this.resources = resources;
    }
  }
}
