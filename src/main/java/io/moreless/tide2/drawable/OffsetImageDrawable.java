package io.moreless.tide2.drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.blur.ZoomTransformer;
import io.moreless.tide2.playback.ImageUrlsKt;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Background drawable that draws its top-level layer shifted by an x/y offset. The offsets live in
 * OffsetState, which is also what getConstantState returns.
 */
public final class OffsetImageDrawable
  extends HierarchyDrawable
{
  public static final Companion companion = new Companion(null);
  private final ZoomTransformer imageHolder;
  private final OffsetImageDrawable.OffsetState state2;
  private final Rect tempRect;
  
  /**
   * Default-argument constructor: when bit 2 of paramMask is set, paramScaleType is replaced with
   * null. For example, mask 2 gives null and mask 0 keeps the argument.
   */
  public OffsetImageDrawable(Resources paramResources, ScalingUtils.ScaleType paramScaleType, int paramMask, DefaultConstructorMarker paramMarker)
  {
    this(paramResources, (paramMask & 2) != 0 ? null : paramScaleType);
  }
  
  public OffsetImageDrawable(Resources paramResources, ScalingUtils.ScaleType paramScaleType)
  {
    super(paramResources, null, 2, null);
    this.imageHolder = new ZoomTransformer(paramScaleType);
    this.tempRect = new Rect();
    this.state2 = new OffsetImageDrawable.OffsetState(paramResources);
    getHierarchy().setActualImageScaleType(this.imageHolder);
  }
  
  public final float getOffsetX()
  {
    return this.state2.getOffsetX();
  }
  
  /**
   * Offsets are floats, but draw truncates them to whole pixels: 12.7 draws as 12 and -3.4 as -3.
   */
  public final void setOffsetX(float paramFloat)
  {
    this.state2.setOffsetX(paramFloat);
    invalidateSelf();
  }
  
  public final float getOffsetY()
  {
    return this.state2.getOffsetY();
  }
  
  public final void setOffsetY(float paramFloat)
  {
    this.state2.setOffsetY(paramFloat);
    invalidateSelf();
  }
  
  @Override
  protected void onBoundsChange(Rect paramRect)
  {
    super.onBoundsChange(paramRect);
    // The image holder is sized to the unshifted bounds. The top-level drawable gets these bounds
    // here, and shifted ones again on every draw.
    this.imageHolder.setViewSize(paramRect.width(), paramRect.height());
    getTopLevelDrawable().setBounds(paramRect);
  }
  
  @Override
  public void draw(Canvas paramCanvas)
  {
    Drawable localDrawable = getTopLevelDrawable();
    // Always start from the unshifted bounds so offsets never pile up across draws.
    this.tempRect.set(getBounds());
    // Draw the image shifted by the current offset.
    this.tempRect.offset((int)getOffsetX(), (int)getOffsetY());
    // Example: bounds (0,0,100,200) with offsetY 30 become (0,30,100,230).
    localDrawable.setBounds(this.tempRect);
    localDrawable.draw(paramCanvas);
  }
  
  @Override
  public void setChangingConfigurations(int paramInt)
  {
    // Keep the constant state's configuration mask in step with the drawable's.
    super.setChangingConfigurations(paramInt);
    this.state2.setChangingConfigurations2(paramInt);
  }
  
  @Override
  public Drawable.ConstantState getConstantState()
  {
    return this.state2;
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker paramMarker)
    {
      this();
    }
    
    /**
     * Default-argument form: bit 2 of paramMask drops paramScaleType to null.
     */
    public static OffsetImageDrawable attach$default(Companion paramCompanion, View paramView, ScalingUtils.ScaleType paramScaleType, int paramMask, Object paramMarker)
    {
      return paramCompanion.attach(paramView, (paramMask & 2) != 0 ? null : paramScaleType);
    }
    
    /**
     * Creates the drawable, makes it the view's background and ties it to the view's attach state
     * through AttachListener. Returns the installed drawable.
     */
    public final OffsetImageDrawable attach(View paramView, ScalingUtils.ScaleType paramScaleType)
    {
      Resources localResources = paramView.getResources();
      OffsetImageDrawable localDrawable = new OffsetImageDrawable(localResources, paramScaleType);
      localDrawable.getHierarchy().setPlaceholderImage(new ColorDrawable(0));
      localDrawable.getHierarchy().setOverlayImage(ContextCompat.getDrawable(paramView.getContext(), R.drawable.overlay_daily_note_image));
      paramView.setBackground(localDrawable);
      paramView.addOnAttachStateChangeListener(new AttachListener(localDrawable));
      return localDrawable;
    }
    
    /**
     * Does nothing unless the view's background is an OffsetImageDrawable.
     */
    public final void setViewOffsetY(View paramView, float paramFloat)
    {
      Drawable localBackground = paramView.getBackground();
      OffsetImageDrawable localDrawable = localBackground instanceof OffsetImageDrawable ? (OffsetImageDrawable)localBackground : null;
      if (localDrawable != null) {
        localDrawable.setOffsetY(paramFloat);
      }
    }
    
    /**
     * Works on any HierarchyDrawable background and does nothing otherwise. ColorDrawable(0) is
     * fully transparent and ColorDrawable(-1) is opaque white. With no picture the controller is
     * cleared, and paramListener still receives a call with an empty id and nulls.
     */
    public final void loadImage(View paramView, DailyPic paramDailyPic, Point paramPoint, boolean paramBoolean, ControllerListener<? super ImageInfo> paramListener)
    {
      Drawable localBackground = paramView.getBackground();
      HierarchyDrawable localDrawable = localBackground instanceof HierarchyDrawable ? (HierarchyDrawable)localBackground : null;
      if (localDrawable != null)
      {
        if (paramBoolean)
        {
          localDrawable.getHierarchy().setPlaceholderImage(new ColorDrawable(0));
          localDrawable.getHierarchy().setFadeDuration(0);
        }
        else
        {
          localDrawable.getHierarchy().setPlaceholderImage(new ColorDrawable(-1));
        }
        if (paramDailyPic != null)
        {
          localDrawable.setHolderHierarchy((DraweeController)Fresco.newDraweeControllerBuilder().setOldController(localDrawable.getHolderHierarchy()).setImageRequest(buildRequest(paramView, paramDailyPic, paramPoint)).setControllerListener(paramListener).build());
        }
        else
        {
          localDrawable.setHolderHierarchy(null);
          if (paramListener != null) {
            paramListener.onFinalImageSet("", null, null);
          }
        }
      }
    }
    
    private final ImageRequest buildRequest(View paramView, DailyPic paramDailyPic, Point paramPoint)
    {
      int width = paramView.getWidth();
      int height = paramView.getHeight();
      // Fall back to the window size while the view is not laid out yet.
      if (width == 0 || height == 0)
      {
        width = paramPoint.x;
        height = paramPoint.y;
      }
      return ImageRequestBuilder.newBuilderWithSource(Uri.parse(ImageUrlsKt.cropThumbnailUrl$default(paramDailyPic, width, height, (BlurBackgroundDrawable.BoundsCalculator)BlurBackgroundDrawable.Companion.getDefaultInsets(), 0.8F, 0.0F, null, 32, null))).build();
    }
  }
  
  /**
   * newDrawable builds a new OffsetImageDrawable with its own fresh state and a null scale type.
   * Offsets and scale type are therefore not carried into the copy.
   */
  private static final class OffsetState
    extends HierarchyDrawable.HierarchyState
  {
    private float offsetX;
    private float offsetY;
    
    public OffsetState(Resources paramResources)
    {
      super(paramResources);
    }
    
    public final float getOffsetX()
    {
      return this.offsetX;
    }
    
    public final void setOffsetX(float paramFloat)
    {
      this.offsetX = paramFloat;
    }
    
    public final float getOffsetY()
    {
      return this.offsetY;
    }
    
    public final void setOffsetY(float paramFloat)
    {
      this.offsetY = paramFloat;
    }
    
    @Override
    public Drawable newDrawable()
    {
      return new OffsetImageDrawable(getResources(), null, 2, null);
    }
    
    @Override
    public Drawable newDrawable(Resources paramResources)
    {
      // A null Resources falls back to this state's own.
      return new OffsetImageDrawable(paramResources == null ? getResources() : paramResources, null, 2, null);
    }
  }
}
