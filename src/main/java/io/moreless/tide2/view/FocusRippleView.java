/*
 * Draws concentric stroked circles that grow outward from the centre and fade, with a new one
 * spawned at a fixed interval and each lasting a fixed duration. RippleQueue holds the timing
 * state and a reusable list of Ripple slots. On each frame onDraw asks it for the slots and their
 * creation offsets, then derives each circle's radius and alpha from its progress. restart sets
 * the start time, setRippling clears it or records a stop time, and onDraw keeps invalidating
 * until no ripple is inside its lifetime. Times are SystemClock.elapsedRealtime milliseconds, with
 * -1 meaning unset.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import io.moreless.tide2.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FocusRippleView extends View {
   private float rippleStrokeSize;
   private final Paint ripplePaint;
   /**
    * Inner circle diameter as a fraction of the width; at the default 1.0 the radius stays at half
    * the width and only the alpha changes.
    */
   private float focusRippleInnerRatio;
   private final FocusRippleView.RippleQueue ripples;
   private final DecelerateInterpolator interpolator;
    private int rippleColor;
   
   public final int getRippleColor() {
      return this.rippleColor;
   }

   
   public final void setRippleColor(int value) {
      this.rippleColor = value;
      this.invalidate();
   }

    
   public final float getRippleStrokeSize() {
      return this.rippleStrokeSize;
   }

    
   public final void setRippleStrokeSize(float value) {
      this.rippleStrokeSize = value;
      this.ripplePaint.setStrokeWidth(value);
      this.invalidate();
   }

    
   public final float getFocusRippleInnerRatio() {
      return this.focusRippleInnerRatio;
   }

    
   public final void setFocusRippleInnerRatio(float value) {
      this.focusRippleInnerRatio = value;
      this.invalidate();
   }

    
   public final long getRippleSpawnInterval() {
      return this.ripples.getSpawnInterval();
   }

   
   public final void setRippleSpawnInterval(long value) {
      this.ripples.setSpawnInterval(value);
   }

    
   public final long getRippleDuration() {
      return this.ripples.getDuration();
   }

    
   public final void setRippleDuration(long value) {
      this.ripples.setDuration(value);
   }

   public FocusRippleView(Context context, AttributeSet attrs)  {
      super(context, attrs);
      // Defaults: a ripple every 1680 ms, each lasting 4800 ms, so with these values the slot list
      // grows to at most ceil(4800/1680) = 3.
      this.ripples = new FocusRippleView.RippleQueue(1680L, 4800L);
      Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setStyle(Paint.Style.STROKE);
      this.ripplePaint = paint;
      this.interpolator = new DecelerateInterpolator();
      Intrinsics.checkParameterIsNotNull(context, "context");
      // Attributes are read by index: 0 is the colour (white by default), 1 the inner ratio as a
      // fraction (1.0 by default) and 2 the stroke width (0 by default).
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FocusRippleView);
      this.setRippleColor(array.getColor(0, Color.WHITE));
      this.setRippleStrokeSize(array.getDimension(2, 0.0F));
      this.setFocusRippleInnerRatio(array.getFraction(1, 1, 1, 1.0F));
      array.recycle();
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      // Square: the side comes from the width spec and the height spec is ignored.
      int size = android.view.View.getDefaultSize(this.getSuggestedMinimumWidth(), widthMeasureSpec);
      this.setMeasuredDimension(size, size);
   }

   @Override
   protected void onDraw(Canvas canvas) {
      Intrinsics.checkParameterIsNotNull(canvas, "canvas");
      super.onDraw(canvas);
      long now = SystemClock.elapsedRealtime();
      List<Ripple> rippleList = this.ripples.collectRipples(now);
      float innerDiameter = (float)this.getWidth() * this.focusRippleInnerRatio;
      // Null until restart sets a start time; in that case nothing is drawn and no further frame
      // is requested.
      if(rippleList != null) {
         float centerX = (float)this.getWidth() / 2.0F;
         float centerY = (float)this.getHeight() / 2.0F;
         boolean running = false;
         for(Ripple ripple : rippleList) {
            // Unassigned slots hold -1, and slots placed before the start by collectRipples get
            // negative times; both are skipped.
            if(ripple.getCreationTime() < 0L) {
               continue;
            }

            // Age over duration; e.g. a ripple created at offset 0 and drawn 4000 ms after the
            // start, with duration 4800, has progress about 0.83.
            float progress = (float)(now - this.ripples.getStartTime() - ripple.getCreationTime()) / (float)this.getRippleDuration();
            // keep redrawing while at least one ripple is still expanding
            if(progress >= 0.0F && progress <= 1.0F) {
               running = true;
            }

            this.ripplePaint.setColor(this.rippleColor);
            // Alpha falls linearly with progress and is clamped to 0..255, so a ripple past its
            // lifetime draws invisibly; at progress 0.83 with an opaque colour it is about 42.
            this.ripplePaint.setAlpha(RangesKt.coerceIn((int)((1 - progress) * Color.alpha(this.rippleColor)), 0, 255));
            float interpolation = this.interpolator.getInterpolation(progress);
            // Radius eases from half the inner diameter to half the width; e.g. width 400 and
            // ratio 0.5 give 100 at progress 0 and 200 at progress 1.
            canvas.drawCircle(centerX, centerY, innerDiameter / 2.0F + interpolation * ((float)this.getWidth() - innerDiameter) / 2.0F, this.ripplePaint);
         }

         if(running) {
            this.invalidate();
         } else {
            // No ripple is within its lifetime, so both times are cleared and later frames get
            // null from collectRipples until restart.
            this.ripples.setStopTime(-1L);
            this.ripples.setStartTime(-1L);
         }
      }

   }

   @Override
   protected void onVisibilityChanged(View changedView, int visibility) {
      Intrinsics.checkParameterIsNotNull(changedView, "changedView");
      // Visibility 0 is VISIBLE, so this runs when the view itself stops being visible while
      // isRippling is false.
      if(changedView == this && visibility != 0 && !this.isRippling()) {
         this.setRippling(true);
      }

   }

   public final void restart() {
      // Clears any pending stop; existing slots are kept and get fresh creation times on the next
      // draw.
      this.ripples.setStopTime(-1L);
      this.ripples.setStartTime(SystemClock.elapsedRealtime());
      this.invalidate();
   }

   public static void setRippling$default(FocusRippleView view, boolean reset, int mask, Object o) {

      view.setRippling((mask & 1) == 0 ? reset : false);
   }

   /**
    * Stops the ripples: at once when {@code reset} is true, otherwise once the running ones have finished.
    */
   public final void setRippling(boolean reset) {
      if(reset) {
         this.ripples.setStartTime(-1L);
         this.invalidate();
      } else if(this.ripples.getStopTime() < 0L) {
         this.ripples.setStopTime(SystemClock.elapsedRealtime());
         this.invalidate();
      }

   }

   public final boolean isRippling() {
      boolean rippling;
      label24: {
         if(this.ripples.getStartTime() > 0L) {
            if(this.ripples.getStopTime() <= 0L) {
               break label24;
            }
         }

         rippling = false;
         return rippling;
      }

      rippling = true;
      return rippling;
   }

   private static final class RippleQueue {
      private long spawnInterval;
      private long duration;
      private long startTime;
      private long stopTime;
      private final ArrayList<Ripple> ripples;

      
      public final long getSpawnInterval() {
         return this.spawnInterval;
      }

      public final void setSpawnInterval(long spawnInterval) {
         this.spawnInterval = spawnInterval;
      }

      public final void setDuration(long duration) {
         this.duration = duration;
      }

      public final long getDuration() {
         return this.duration;
      }

      
      public final long getStartTime() {
         return this.startTime;
      }

      public final void setStartTime(long startTime) {
         this.startTime = startTime;
      }

      
      public final long getStopTime() {
         return this.stopTime;
      }

      public final void setStopTime(long stopTime) {
         this.stopTime = stopTime;
      }

      /**
       * Updates the creation times of the ripples spawned up to {@code time}, or returns null when not started.
       */
      public final List<Ripple> collectRipples(long time) {
         if(this.startTime > 0L) {
            long elapsed = time - this.startTime;
            long stopOffset = this.stopTime - this.startTime;
            // Ripples spawned so far, capped at how many can be alive at once; e.g. interval 1680,
            // duration 4800 and elapsed 4000 give min(ceil(2.38), ceil(2.86)) = 3.
            int count = RangesKt.coerceAtMost((int)Math.ceil((double)elapsed / (double)this.spawnInterval), (int)Math.ceil((double)this.duration / (double)this.spawnInterval));
            if(this.ripples.size() < count) {
               for(int index = this.ripples.size(); index < count; ++index) {
                  ripples.add(new Ripple(0L, 1, null));
               }
            }

            // The newest spawn time is elapsed rounded down to a multiple of the interval; walking
            // back from the last slot, each slot gets one interval earlier, e.g. 3360, 1680 and 0.
            long creationTime = elapsed - elapsed % this.spawnInterval;
            for(int i = kotlin.collections.CollectionsKt.getLastIndex((List) this.ripples); i >= 0; i--) {
               // Once stopped, a slot whose new time would fall at or after the stop offset keeps
               // its old time, so no ripple spawns after the stop and the rest age out.
               if(this.stopTime <= 0L || creationTime < stopOffset) {
                  this.ripples.get(i).setCreationTime(creationTime);
               }
               creationTime -= this.spawnInterval;
            }

            return (List) this.ripples;
         } else {
            return null;
         }
      }

      public RippleQueue(long spawnInterval, long duration) {
         this.spawnInterval = spawnInterval;
         this.duration = duration;
         this.startTime = -1L;
         this.stopTime = -1L;
         this.ripples = new ArrayList();
      }
   }


   /**
    * One ripple's creation time as a millisecond offset from the queue's start time; -1 marks an
    * unassigned slot.
    */
   private static final class Ripple {
      private long creationTime;

      
      public final long getCreationTime() {
         return this.creationTime;
      }

      public final void setCreationTime(long creationTime) {
         this.creationTime = creationTime;
      }

      public Ripple(long creationTime) {
         this.creationTime = creationTime;
      }


      public Ripple(long creationTime, int mask, DefaultConstructorMarker defaultConstructorMarker) {
         // Bit 1 of mask replaces the given time with -1.
         this( (mask&1)==0? creationTime: -1);
      }

      public Ripple() {
         this(0L, 1, null);
      }

      @Override
      public boolean equals(Object other) {
         if(this != other) {
            if(!(other instanceof Ripple) || this.creationTime != ((Ripple)other).creationTime) {
               return false;
            }
         }

         return true;
      }

      @Override
      public int hashCode() {
         long value = this.creationTime;
         return (int)(value ^ value >>> 32);
      }

      @Override
      public String toString() {
         return "Ripple(creationTime=" + this.creationTime + ")";
      }
   }
}
