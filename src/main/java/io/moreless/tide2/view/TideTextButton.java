/*
 * A button that reads a background tint list and an elevation from its attributes and applies both
 * through ViewCompat, so they also take effect below the API levels that support them natively.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import io.moreless.tide2.R;

/**
 * @see AppCompatButton
 */
final public class TideTextButton extends AppCompatButton {

    public TideTextButton(Context context,
                          AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TideTextButton);
        ColorStateList colorStateList = a.getColorStateList(0);
        // The default is the current elevation, so a missing attribute leaves it unchanged.
        float elevation = a.getDimension(1, ViewCompat.getElevation(this));
        ViewCompat.setBackgroundTintList(this, colorStateList);
        ViewCompat.setElevation(this, elevation);
        a.recycle();
    }
}
