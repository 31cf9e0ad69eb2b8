/*
 * Draws a shape filled with a blurred copy of what lies behind it. The shader factory first asks
 * the blur source which area to capture. It then captures that area as a bitmap, blurs it and
 * returns a repeating bitmap shader scaled back to the captured size. The source also sets the
 * paint color. ViewBlurSource implements the source by locating one view relative to another and
 * capturing the second view's drawing cache.
 */
package io.moreless.tide2.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.view.View;

import io.moreless.tide2.util.BitmapBlurKt;
import io.moreless.tide2.util.ViewKt;

public final class BlurShapeDrawable
  extends ShapeDrawable
{
  private final BlurSource source;
  private final float radius;
  
  public final BlurSource getSource()
  {
    return this.source;
  }
  
  public final float getRadius()
  {
    return this.radius;
  }
  
  public BlurShapeDrawable(Shape paramShape, BlurSource paramBlurSource, float paramFloat)
  {
    super(paramShape);
    this.source = paramBlurSource;
    this.radius = paramFloat;
    // The superclass setter is called directly because this class's own override throws. The
    // source colors the paint once the factory is in place.
    super.setShaderFactory(new BlurShaderFactory());
    Paint localPaint = getPaint();
    this.source.applyPaint(localPaint);
  }
  
  // The shader factory is fixed to the blur shader.
  @Override
  public void setShaderFactory(ShapeDrawable.ShaderFactory paramShaderFactory)
  {
    throw new UnsupportedOperationException();
  }
  
  /**
   * Reapplies the source's paint and rebuilds the shader. Calling onBoundsChange with the current
   * bounds makes ShapeDrawable ask the factory to resize again, which captures and blurs anew.
   */
  public final void updatePaint()
  {
    BlurSource localSource = this.source;
    Paint localPaint = getPaint();
    localSource.applyPaint(localPaint);
    onBoundsChange(getBounds());
  }
  
  private final class BlurShaderFactory
    extends ShapeDrawable.ShaderFactory
  {
    private final Rect bounds = new Rect();
    
    public BlurShaderFactory() {}
    
    @Override
    public Shader resize(int paramInt1, int paramInt2)
    {
      // If the source declines to report bounds, or reports an empty area, no shader is made and
      // the shape is drawn with the plain paint color.
      if (!BlurShapeDrawable.this.getSource().drawSource(BlurShapeDrawable.this, this.bounds)) {
        return null;
      }
      if (this.bounds.isEmpty()) {
        return null;
      }
      Bitmap localBitmap = BlurShapeDrawable.this.getSource().capture(this.bounds);
      if (localBitmap != null)
      {
        // The bitmap is converted to ARGB_8888 before blurring; the converted copy is immutable.
        if (localBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
          localBitmap = localBitmap.copy(Bitmap.Config.ARGB_8888, false);
        }
        try
        {
          Bitmap localBitmap2 = BitmapBlurKt.blurScaled$default(localBitmap, 0, 1, BlurShapeDrawable.this.getRadius(), 0, null, null, 56, null);
          BitmapShader localShader = new BitmapShader(localBitmap2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
          Matrix localMatrix = new Matrix();
          // Stretch the blurred bitmap back over the captured area.
          float f1 = (float)localBitmap.getWidth() / localBitmap2.getWidth();
          float f2 = (float)localBitmap.getHeight() / localBitmap2.getHeight();
          localMatrix.setScale(f1, f2);
          localShader.setLocalMatrix(localMatrix);
          return localShader;
        }
        finally
        {
          // The captured or converted bitmap is recycled whether blurring succeeds or throws. The
          // blurred bitmap stays referenced by the shader.
          localBitmap.recycle();
        }
      }
      return null;
    }
  }
  
  public static abstract interface BlurSource
  {
    public static final Factory factory = Factory.INSTANCE;
    
    public abstract Bitmap capture(Rect paramRect);
    
    public abstract void applyPaint(Paint paramPaint);
    
    public abstract boolean drawSource(Drawable paramDrawable, Rect paramRect);
    
    public static final class Factory
    {
      static final Factory INSTANCE = new Factory();
      
      private Factory() {}
      
      public final BlurShapeDrawable.BlurSource create(View paramView1, View paramView2, int paramInt)
      {
        return new ViewBlurSource<>(paramView1, paramView2, paramInt);
      }
    }
    
    public static class ViewBlurSource<V extends View>
      implements BlurShapeDrawable.BlurSource
    {
      private final View sourceView;
      private final V targetView;
      private final int color;
      
      public ViewBlurSource(View paramView, V paramV, int paramInt)
      {
        this.sourceView = paramView;
        this.targetView = paramV;
        this.color = paramInt;
      }
      
      @Override
      public Bitmap capture(Rect paramRect)
      {
        return ViewKt.getDrawingCacheBitmap(this.targetView, paramRect);
      }
      
      @Override
      public boolean drawSource(Drawable paramDrawable, Rect paramRect)
      {
        // Writes the source view's rectangle, relative to the target view, into the given rect,
        // and always reports success.
        ViewKt.getRectRelativeTo(this.sourceView, paramRect, this.targetView);
        return true;
      }
      
      @Override
      public void applyPaint(Paint paramPaint)
      {
        paramPaint.setColor(this.color);
      }
    }
  }
}
