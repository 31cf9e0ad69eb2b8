/*
 * A FrameLayout whose background is a rounded-rectangle ShapeDrawable built once in the
 * constructor from the corner radius and the default colour of the background colour list read
 * from attributes. On Lollipop and later, an outline provider copies that background's outline and
 * applies cardOutlineAlpha, so the elevation shadow follows the rounded shape. Children are
 * clipped to the same outline. The attributes must be read first, because the outline provider and
 * the drawable both read the fields they fill.
 */
package io.moreless.tide2.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ViewKt;

/**
 * A FrameLayout container which displays a rounded corner background with elevation shadow and
 * clipped content.
 */
public final class TideCardView extends FrameLayout {

    /**
     * Applied as the outline alpha in getOutline; 1 keeps the outline fully opaque, which is also
     * the default when the attribute at index 3 is absent.
     */
    private float cardOutlineAlpha = 1f;

    private float cardCornerRadius;

    private ColorStateList cardBackgroundColor;

    public TideCardView(Context context,
                        AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TideCardView);

        setCardOutlineAlpha(a.getFloat(3, 1f));
        cardCornerRadius = a.getDimension(1, 0f);
        // Elevation is not kept in a field; it is handed to ViewCompat and read back by
        // getCardElevation.
        setCardElevation(a.getDimension(2, 0f));
        cardBackgroundColor = a.getColorStateList(R.styleable.TideCardView_cardBackgroundColor);

        a.recycle();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyOutlineProvider();
        }

        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // a radius of 8px fills all eight entries with 8.
        float[] radii = new float[8];
        for (int i = 0, l = radii.length; i < l; i++) {
            radii[i] = cardCornerRadius;
        }
        // Null inset and inner radii give a solid rounded rectangle with no hole.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(radii, null, null));
        Paint paint = drawable.getPaint();
        // Only the default colour is used, so the fill does not follow view states; with no
        // attribute the paint keeps its initial colour.
        if (cardBackgroundColor != null) {
            paint.setColor(cardBackgroundColor.getDefaultColor());
        }

        setBackground(drawable);

        // Clipping to the outline stops children from drawing past the rounded corners.
        ViewKt.setClipToOutlineCompat(this, true);
    }

    public float getCardOutlineAlpha() {
        return cardOutlineAlpha;
    }

    public void setCardOutlineAlpha(float cardOutlineAlpha) {
        this.cardOutlineAlpha = cardOutlineAlpha;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            invalidateOutline();
        }
    }

    public float getCardElevation() {
        return ViewCompat.getElevation(this);
    }

    public void setCardElevation(float elevation) {
        ViewCompat.setElevation(this, elevation);
    }

    public float getCardCornerRadius() {
        return cardCornerRadius;
    }

    public void setCardCornerRadius(float cardCornerRadius) {
        this.cardCornerRadius = cardCornerRadius;
    }

    public ColorStateList getCardBackgroundColor() {
        return cardBackgroundColor;
    }

    public void setCardBackgroundColor(ColorStateList colorStateList) {
        this.cardBackgroundColor = colorStateList;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyOutlineProvider() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The background is the ShapeDrawable set in the constructor, whose outline is the
                // rounded rectangle.
                view.getBackground().getOutline(outline);
                outline.setAlpha(cardOutlineAlpha);
            }
        });
    }

}
