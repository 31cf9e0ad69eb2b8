// Stand-in for React Native's ReactImageView (see com.facebook.react.ReactInstanceManager): an image
// view drawn by Fresco, with the border radii its manager set (in pixels; NaN where unset).
package com.facebook.react.views.image;

import android.content.Context;

import com.facebook.drawee.view.GenericDraweeView;

import java.util.Arrays;

public class ReactImageView extends GenericDraweeView {
    // All corners, then top-left, top-right, bottom-right, bottom-left.
    private final float[] borderRadii = new float[5];

    public ReactImageView(Context context) {
        super(context);
        Arrays.fill(borderRadii, Float.NaN);
    }

    float[] getBorderRadii() {
        return borderRadii;
    }
}
