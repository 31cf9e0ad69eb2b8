/*
 * Renders a day-of-month number as a row of digit bitmaps taken from ten drawable resources.
 * updateToToday reads the current day, and setDay builds a DigitBitmaps that decodes one bitmap
 * per digit and measures the row's total width and tallest height. draw centers that row in the
 * bounds, shifts it by the offsets, and lays the bitmaps out left to right. Until a day is set,
 * nothing is drawn and both intrinsic sizes report -1.
 */
package io.moreless.tide2.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import io.moreless.tide2.R;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CalendarDateDrawable extends Drawable {

  /**
   * Index i holds the resource for digit i, so a digit value can be used directly as the index.
   */
  private static final int[] DIGIT_RES_IDS;

  public static final CalendarDateDrawable.CalendarDateCompanion COMPANION = new CalendarDateDrawable.CalendarDateCompanion(null);

  public static final int[] getDIGIT_RES_IDS() {
    return DIGIT_RES_IDS;
  }

  public final void setOffsetY(int value) {
    this.offsetY = value;
  }

  /**
   * Added to the vertical position after centering, so positive values move the digits down.
   */
  private int offsetY;

  private int offsetX;

  private DigitBitmaps digits;

  private final Resources resources;

  private final void setDigits(DigitBitmaps value) {
    DigitBitmaps old = this.digits;
    this.digits = value;
  }

  public int getIntrinsicWidth() {
    DigitBitmaps digits = this.digits;
    // -1 tells the framework there is no intrinsic size, which is the case until updateToToday has
    // run.
    return digits != null ? digits.getWidth() : -1;
  }

  public int getIntrinsicHeight() {
    DigitBitmaps digits = this.digits;
    return digits != null ? digits.getHeight2() : -1;
  }

  public void draw(Canvas canvas) {
    DigitBitmaps digits = this.digits;
    if (digits != null) {
      // Example: bounds 120 wide and 80 tall with a 40x30 row and zero offsets give x = 60 - 20 =
      // 40 and y = 40 - 15 = 25, the row's top-left corner.
      int y = this.getBounds().centerY() - digits.getHeight2() / 2 + this.offsetY;
      int x = this.getBounds().centerX() - digits.getWidth() / 2 + this.offsetX;
      Iterator<Bitmap> iterator = digits.getBitmaps().iterator();

      while(iterator.hasNext()) {
        Bitmap bitmap = iterator.next();
        canvas.drawBitmap(bitmap, (float)x, (float)y, null);
        // Each step advances by that bitmap's own width, so the digits sit edge to edge and the
        // row spans exactly digits.getWidth().
        x += bitmap.getWidth();
      }
    }

  }

  public final void updateToToday() {
    Calendar calendar = Calendar.getInstance();
    // The value is 1..31 in the default time zone.
    this.setDay(calendar.get(Calendar.DAY_OF_MONTH));
  }

  private final void setDay(int day) {
    this.setDigits(new DigitBitmaps(this.resources, day));
    // The new row may differ in size and content, so a redraw is requested right after replacing
    // it.
    this.invalidateSelf();
  }

  public void setAlpha(int alpha) {
  }

  public void setColorFilter(ColorFilter cf) {
  }

  public int getOpacity() {
    // -3 is PixelFormat.TRANSLUCENT, so the framework does not treat this drawable as covering
    // what lies beneath it.
    return -3;
  }

  public CalendarDateDrawable(Resources resources) {
    super();
    this.resources = resources;
  }

  static {
    DIGIT_RES_IDS = new int[]{R.drawable.ic_label_calendar_0, R.drawable.ic_label_calendar_1, R.drawable.ic_label_calendar_2, R.drawable.ic_label_calendar_3, R.drawable.ic_label_calendar_4, R.drawable.ic_label_calendar_5, R.drawable.ic_label_calendar_6, R.drawable.ic_label_calendar_7, R.drawable.ic_label_calendar_8, R.drawable.ic_label_calendar_9};
  }

  private static final class DigitBitmaps {
    private final List<Bitmap> bitmaps;
    private final int width;
    private final int height;

    public final List<Bitmap> getBitmaps() {
      return this.bitmaps;
    }

    public final int getWidth() {
      return this.width;
    }

    public final int getHeight2() {
      return this.height;
    }

    /**
     * date must not be negative, or the array lookup throws. From 10 up only the tens and ones
     * digits are kept, so 23 decodes digits 2 and 3, and 123 also gives 2 and 3.
     */
    public DigitBitmaps(Resources resources, int date) {
      super();
      // One bitmap per decimal digit of the date
      if (date < 10) {
        this.bitmaps = CollectionsKt.listOf(BitmapFactory.decodeResource(resources, CalendarDateDrawable.getDIGIT_RES_IDS()[date]));
      } else {
        this.bitmaps = CollectionsKt.listOf(new Bitmap[]{
            BitmapFactory.decodeResource(resources, CalendarDateDrawable.getDIGIT_RES_IDS()[date / 10 % 10]),
            BitmapFactory.decodeResource(resources, CalendarDateDrawable.getDIGIT_RES_IDS()[date % 10])});
      }

      int totalWidth = 0;
      for (Bitmap bitmap : this.bitmaps) {
        totalWidth += bitmap.getWidth();
      }

      this.width = totalWidth;
      Iterator<Bitmap> iterator = this.bitmaps.iterator();
      Bitmap tallest;
      if (!iterator.hasNext()) {
        tallest = null;
      } else {
        tallest = iterator.next();
        int maxHeight = tallest.getHeight();

        while (iterator.hasNext()) {
          Bitmap next = iterator.next();
          int nextHeight = next.getHeight();
          if (maxHeight < nextHeight) {
            tallest = next;
            maxHeight = nextHeight;
          }
        }
      }

      // The list always holds one or two bitmaps, so tallest is set by this point. Using the
      // tallest digit's height lets digits of uneven height fit in the row.
      this.height = tallest.getHeight();
    }
  }

  public static final class CalendarDateCompanion {
    private CalendarDateCompanion() {}

    public CalendarDateCompanion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
