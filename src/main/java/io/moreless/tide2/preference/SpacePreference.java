/*
 * Adds an empty spacer row whose height comes from a layout attribute, read once at construction.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceViewHolder;
import android.util.AttributeSet;

import io.moreless.tide2.R;

public final class SpacePreference extends Preference {

    private int height;

    public SpacePreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutResource(R.layout.layout_preference_space);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpacePreference);
        // Index 0 of the SpacePreference styleable is read in pixels and falls back to 0 if the
        // attribute is absent.
        this.height = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Recycled rows keep their old layout params, so the height is set again on every bind.
        holder.itemView.getLayoutParams().height = this.height;
    }
}
