/*
 * Builds sized and cropped image URLs for a DailyPic by appending resize or crop queries to its
 * picture URL. The square and crop builders ask an optional BoundsCalculator for insets and pass
 * them to BlurBackgroundDrawable's size and crop math. Scratch Rects come from two thread-local
 * delegates, so each call reuses a per-thread Rect instead of allocating one. Sizes of zero or
 * less throw in internal builds; elsewhere they log an error with a stack trace and return the
 * plain URL.
 */
package io.moreless.tide2.playback;

import android.graphics.Point;
import android.graphics.Rect;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.drawable.BlurBackgroundDrawable;
import io.moreless.tide2.drawable.BlurBackgroundDrawable.BoundsCalculator;
import io.moreless.tide2.util.ThreadLocalDelegate;
import io.moreless.tide2.util.ThreadLocalKt;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;

public final class ImageUrlsKt {
   /**
    * Property descriptors that getTempRect12 and getTempRect22 pass to their delegates: index 0
    * belongs to tempRect1 and index 1 to tempRect2.
    */
   static final kotlin.reflect.KProperty[] tempRects;
   private static final ThreadLocalDelegate tempRect1Delegate;
   private static final ThreadLocalDelegate tempRect2Delegate;

   /**
    * Fit-resize URL at quality 85 with no size checks, for example
    * "u?imageView2/2/w/200/h/100/q/85/format/webp".
    */
   public static final String thumbnailUrl(DailyPic $receiver, int width, int height) {
      StringBuilder builder = new StringBuilder();
      builder.append($receiver.getPicUrl());
      builder.append("?imageView2/2/w/");
      builder.append(width);
      builder.append("/h/");
      builder.append(height);
      builder.append("/q/85/format/webp");
      return builder.toString();
   }

   /**
    * Unpacks the Point into width and height and always asks for webp output.
    */
   public static final String sizedUrl(DailyPic $receiver, Point size, BoundsCalculator boundsCalculator, float scale, int quality) {
      return squareThumbnailUrl($receiver, size.x, size.y, boundsCalculator, scale, quality, "webp");
   }

   // Default-argument bridge: mask bit 8 means the quality falls back to 1.
   public static String sizedUrl$default(DailyPic $receiver, Point size, BoundsCalculator boundsCalculator, float scale, int quality, int mask, Object marker) {
      return sizedUrl($receiver, size, boundsCalculator, scale, (mask & 8) != 0 ? 1 : quality);
   }

   // Default-argument bridge: mask bit 0x10 defaults the quality to 1, bit 0x20 the format to "webp".
   public static String squareThumbnailUrl$default(DailyPic $receiver, int width, int height, BoundsCalculator boundsCalculator, float scale, int quality, String format, int mask, Object marker) {
      return squareThumbnailUrl($receiver, width, height, boundsCalculator, scale, (mask & 0x10) != 0 ? 1 : quality, (mask & 0x20) != 0 ? "webp" : format);
   }

   /**
    * Here quality divides the computed edge instead of being passed on, and the query itself
    * always asks for q/99. For example, an edge of 1080 with quality 2 gives w/540/h/540. A
    * quality of 0 would divide by zero.
    */
   public static final String squareThumbnailUrl(DailyPic $receiver, int width, int height, BoundsCalculator boundsCalculator, float scale, int quality, String format) {
      String result;
      if (width > 0 && height > 0) {
         if (!kotlin.text.StringsKt.startsWith($receiver.getPicUrl(), "http://", false) && !kotlin.text.StringsKt.startsWith($receiver.getPicUrl(), "https://", false)) {
            result = $receiver.getPicUrl();
         } else {
            Rect bounds = getTempRect12();
            // The Rect is shared by every call on this thread, so clearing it stops bounds from an
            // earlier call leaking in when no calculator is given.
            bounds.setEmpty();
            if (boundsCalculator != null) {
               boundsCalculator.computeBounds(width, height, bounds);
            }

            int size = BlurBackgroundDrawable.Companion.computeWidth(width, height, bounds, scale);
            int sq = size / quality;
            StringBuilder builder = new StringBuilder();
            builder.append($receiver.getPicUrl());
            builder.append("?imageView2/1/w/");
            builder.append(sq);
            builder.append("/h/");
            builder.append(sq);
            builder.append("/q/99/format/");
            builder.append(format);
            result = builder.toString();
         }
      } else {
         if (AppConfig.INSTANCE.isInternal()) {
            throw new IllegalArgumentException("Width or height below 0!");
         }

         // The new Exception is never thrown; it only records the caller's stack trace in the log.
         Exception exception = new Exception();
         TideLog.error$default(TideLog.INSTANCE, (String)null, "Getting large pic URL without size is strongly discouraged!", exception, 1, (Object)null);
         result = $receiver.getPicUrl();
      }

      return result;
   }

   // Default-argument bridge: mask bit 0x20 means the format falls back to "webp".
   public static String cropThumbnailUrl$default(DailyPic $receiver, int width, int height, BoundsCalculator boundsCalculator, float scale, float ratioLimit, String format, int mask, Object marker) {
      return cropThumbnailUrl($receiver, width, height, boundsCalculator, scale, ratioLimit, (mask & 0x20) != 0 ? "webp" : format);
   }

   /**
    * Unlike squareThumbnailUrl, this appends its query without checking the URL scheme. It builds
    * "!{bg}x{bg}r/crop/!{w}x{h}a{left}a{top}", so an edge of 1200 with an 800 by 600 crop at (200,
    * 300) gives "!1200x1200r/crop/!800x600a200a300".
    */
   public static final String cropThumbnailUrl(DailyPic $receiver, int width, int height, BoundsCalculator boundsCalculator, float scale, float ratioLimit, String format) {
      String result;
      if (width > 0 && height > 0) {
         Rect bounds = getTempRect12();
         bounds.setEmpty();
         if (boundsCalculator != null) {
            boundsCalculator.computeBounds(width, height, bounds);
         }

         BlurBackgroundDrawable.Companion companion = BlurBackgroundDrawable.Companion;
         int bgSize = companion.computeWidth(width, height, bounds, scale);
         // A second scratch Rect is needed because bounds is still read by computeCrop while
         // cropBounds is being filled.
         Rect cropBounds = getTempRect22();
         companion.computeCrop(bgSize, bgSize, width, height, bounds, scale, ratioLimit, cropBounds);
         StringBuilder builder = new StringBuilder();
         builder.append($receiver.getPicUrl());
         builder.append("?imageMogr2/thumbnail/!");
         builder.append(bgSize);
         builder.append('x');
         builder.append(bgSize);
         builder.append("r/crop/!");
         builder.append(cropBounds.width());
         builder.append('x');
         builder.append(cropBounds.height());
         builder.append('a');
         builder.append(cropBounds.left);
         builder.append('a');
         builder.append(cropBounds.top);
         builder.append("/q/99/format/");
         builder.append(format);
         result = builder.toString();
      } else {
         if (AppConfig.INSTANCE.isInternal()) {
            throw new IllegalArgumentException("Width or height below 0!");
         }

         Exception exception = new Exception();
         TideLog.error$default(TideLog.INSTANCE, (String)null, "Getting large pic URL without size is strongly discouraged!", exception, 1, (Object)null);
         result = $receiver.getPicUrl();
      }

      return result;
   }

   /**
    * The returned Rect belongs to the current thread and is overwritten by the next call, so
    * callers must not keep it.
    */
   private static final Rect getTempRect12() {
      return (Rect)tempRect1Delegate.getValue(null, tempRects[0]);
   }

   private static final Rect getTempRect22() {
      return (Rect)tempRect2Delegate.getValue(null, tempRects[1]);
   }

   static {
      tempRects = new kotlin.reflect.KProperty[]{(kotlin.reflect.KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(ImageUrlsKt.class, "app_websiteRelease"), "tempRect1", "getTempRect1()Landroid/graphics/Rect;")), (kotlin.reflect.KProperty)Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(ImageUrlsKt.class, "app_websiteRelease"), "tempRect2", "getTempRect2()Landroid/graphics/Rect;"))};
      // Each delegate is given a factory that builds its Rect.
      tempRect1Delegate = (ThreadLocalDelegate)ThreadLocalKt.threadLocalOf((kotlin.jvm.functions.Function0)TempRect1Factory.INSTANCE);
      tempRect2Delegate = (ThreadLocalDelegate)ThreadLocalKt.threadLocalOf((kotlin.jvm.functions.Function0)TempRect2Factory.INSTANCE);
   }
}
