/*
 * A text view that applies a letter-spacing attribute on Lollipop and later and tints its compound
 * drawables on every API level. From Marshmallow on, the platform compound-drawable tint is used.
 * Below that, the tint is kept in compoundDrawableTintFallback and pushed onto each drawable with
 * DrawableCompat, both at construction and on every drawable state change.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import io.moreless.tide2.R;

/**
 * @see AppCompatTextView
 */
public class TideTextView extends AppCompatTextView {

    private float letterSpacing;

    /**
     * Read and written only below Marshmallow; from Marshmallow on, the platform holds the tint.
     */
    private ColorStateList compoundDrawableTintFallback;

    public TideTextView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TideTextView);
        letterSpacing = a.getFloat(1, 0f);
        // The hasValue check leaves the tint untouched when the attribute is absent, rather than
        // setting it to null.
        if (a.hasValue(0)) {
            setCompoundDrawableTintListCompat(a.getColorStateList(0));
        }
        a.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setLetterSpacing(letterSpacing);
        }

        // Needed so drawables set from XML are tinted before the first state change on older APIs.
        tintCompoundDrawables();
    }

    public final ColorStateList getCompoundDrawableTintListCompat() {
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                ? compoundDrawableTintFallback
                : getCompoundDrawableTintList();
    }

    public final void setCompoundDrawableTintListCompat(ColorStateList tint) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            compoundDrawableTintFallback = tint;
        } else {
            setCompoundDrawableTintList(tint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Re-applying after each state change keeps the fallback tint on any drawables replaced
        // since construction.
        tintCompoundDrawables();
    }

    private void tintCompoundDrawables() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return;
        }
        // Both the absolute and the relative arrays are walked because drawables may be set either
        // way; empty slots are null and are skipped.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                DrawableCompat.setTintList(drawable, getCompoundDrawableTintListCompat());
            }
        }
        for (Drawable drawable : TextViewCompat.getCompoundDrawablesRelative(this)) {
            if (drawable != null) {
                DrawableCompat.setTintList(drawable, getCompoundDrawableTintListCompat());
            }
        }
    }
}
