/*
 * TextView helpers for dates, a membership badge and indentation. The date setters clear the text
 * for a null date and otherwise format it. setMembershipBadge reads the user's expiry state and
 * either draws a rounded pill with a member label as the end compound drawable or clears all
 * compound drawables. setIndentedText fills a null text with spans sized from indentWidth.
 */
package io.moreless.tide2.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.drawable.TextLayoutDrawable;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.util.ExpiryState;
import io.moreless.tide2.util.ExpiryStatus;
import io.moreless.tide2.util.SpannableUtils;
import io.moreless.tide2.view.span.RectSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TextViewKt {
    /**
     * A new SimpleDateFormat is built on each call in the default locale; an invalid pattern
     * throws IllegalArgumentException when it is built.
     */
    public static final void setFormattedDate(TextView $this$setFormattedDate, Date date, String format) {
        Intrinsics.checkParameterIsNotNull($this$setFormattedDate, "$receiver");
        Intrinsics.checkParameterIsNotNull(format, "format");
        if (date == null) {
            $this$setFormattedDate.setText((CharSequence) null);
            return;
        }
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        $this$setFormattedDate.setText(df.format(date));
    }

    /**
     * Today's date shows the today label. Every other date uses the medium format that
     * android.text.format.DateFormat gives for the view's context.
     */
    public static final void setRelativeDate(TextView $this$setRelativeDate, Date date) {
        String string;
        Intrinsics.checkParameterIsNotNull($this$setRelativeDate, "$receiver");
        CharSequence charSequence = null;
        if (date != null) {
            if (DateKt.isToday(date)) {
                string = $this$setRelativeDate.getContext().getString(R.string.label_recent_stat_today);
            } else {
                string = DateFormat.getMediumDateFormat($this$setRelativeDate.getContext()).format(date);
            }
            charSequence = string;
        }
        $this$setRelativeDate.setText(charSequence);
    }

    public static final void setMembershipBadge(TextView $this$setMembershipBadge, User user) {
        Intrinsics.checkParameterIsNotNull($this$setMembershipBadge, "$receiver");
        // A null user and the NONE state both go to the final branch, which clears the compound
        // drawables.
        ExpiryState expiryStatus = user == null ? null : ExpiryStatus.getExpiryStatus(user);
        if (expiryStatus != null && expiryStatus != ExpiryState.NONE) {
            Resources resources = $this$setMembershipBadge.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
            DisplayMetrics dm = resources.getDisplayMetrics();
            Intrinsics.checkExpressionValueIsNotNull(dm, "dm");
            // Sizes are in device pixels: at density 2.0 the pill is at least 44 px high with 16
            // px side padding. The text is 11 sp, since unit 2 is TypedValue.COMPLEX_UNIT_SP, so
            // it also follows the user's font scale.
            int minHeight = (int) DimensionsKt.dipToPx(dm, 22.0f);
            int padding = (int) DimensionsKt.dipToPx(dm, 8.0f);
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(TypedValue.applyDimension(2, 11.0f, dm));
            String labelMember = $this$setMembershipBadge.getContext().getString(R.string.label_user_info_member);
            int textColor;
            int bgColor;
            Context context = $this$setMembershipBadge.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            // ACTIVATED and WILL_EXPIRE get light text on the VIP background; every other non-NONE
            // state falls to the default branch and gets the muted dark colors.
            switch (expiryStatus) {
                case ACTIVATED:
                case WILL_EXPIRE:
                    textColor = ContextCompat.getColor(context, R.color.tide_primary_text_light);
                    bgColor = ContextCompat.getColor(context, R.color.bg_home_menu_user_info_vip);
                    break;
                default:
                    textColor = ContextCompat.getColor(context, R.color.tide_quaternary_text_dark);
                    bgColor = ContextCompat.getColor(context, R.color.tide_quinary_text_dark);
                    break;
            }
            textPaint.setColor(textColor);
            // Fully rounded pill background
            float[] outerR = new float[8];
            // RoundRectShape takes an x and a y radius for each of the four corners. Half the
            // minimum height in all eight makes the ends semicircles, e.g. 22 px radii for a 44 px
            // pill. The null inner arguments give a solid shape with no hole.
            for (int i = 0; i < 8; i++) {
                outerR[i] = minHeight / 2.0f;
            }
            ShapeDrawable bgDrawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
            Paint paint = bgDrawable.getPaint();
            Intrinsics.checkExpressionValueIsNotNull(paint, "d.paint");
            paint.setColor(bgColor);
            // LayerDrawable draws in array order, so the colored shape is painted first and the
            // text layer on top of it.
            Drawable[] drawableArr = new Drawable[2];
            drawableArr[0] = bgDrawable;
            TextLayoutDrawable.Factory factory = TextLayoutDrawable.COMPANION;
            Intrinsics.checkExpressionValueIsNotNull(labelMember, "text");
            TextLayoutDrawable create = factory.create(textPaint, labelMember);
            create.setGravity(Gravity.CENTER);
            create.setPadding(padding, 0, padding, 0);
            create.setMinHeight(minHeight);
            drawableArr[1] = create;
            // The end slot is on the right in left-to-right layouts and on the left in
            // right-to-left ones.
            $this$setMembershipBadge.setCompoundDrawablesRelativeWithIntrinsicBounds((Drawable) null, (Drawable) null, new LayerDrawable(drawableArr), (Drawable) null);
            return;
        }
        $this$setMembershipBadge.setCompoundDrawablesRelative((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
    }

    /**
     * A non-null text is shown as given and indentWidth is ignored. For null, each whole unit of
     * indentWidth adds a RectSpan space followed by a line break, and any fractional rest adds one
     * more span of that width. For example, 2.5 gives two spaced lines then a 0.5-wide span, while
     * 0 or a negative width gives empty text.
     */
    public static final void setIndentedText(TextView $this$setIndentedText, CharSequence text, float indentWidth) {
        Intrinsics.checkParameterIsNotNull($this$setIndentedText, "$receiver");
        if (text == null) {
            int raw = (int) indentWidth;
            SpannableStringBuilder sb = new SpannableStringBuilder();
            int i = 0;
            while (i < raw) {
                int it = i;
                // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is
                // not covered by the span.
                SpannableUtils.appendSpan(sb, " ", new RectSpan(1.0f, false, 2, null), 33);
                i++;
                if (it < raw) {
                    StringsKt.appendln((Appendable) sb);
                }
            }
            float remainder = indentWidth - raw;
            if (remainder > 0) {
                SpannableUtils.appendSpan(sb, " ", new RectSpan(remainder, false, 2, null), 33);
            }
            $this$setIndentedText.setText(sb);
            return;
        }
        $this$setIndentedText.setText(text);
    }
}
