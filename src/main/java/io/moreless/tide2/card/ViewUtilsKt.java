/*
 * View helpers that toggle activated state, animate elevation along Z, and paint a solid-color
 * rounded-rectangle background from dimension strings. animateTranslationZ keeps its running
 * animator in a view tag through the two private tag accessors, so every call can cancel the
 * previous animation on the same view before starting a new one. Corner sizes are turned into
 * pixels by DimensionUnit, using the view's display metrics.
 */
package io.moreless.tide2.card;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;

import io.moreless.tide2.init.DimensionUnit;

import java.util.List;

public final class ViewUtilsKt {
    public static final void setViewActivated(View view, boolean activated) {
        view.setActivated(activated);
    }

    public static final void animateTranslationZ(View view, float translationZ) {
        Animator oldAnimator = getTranslateZAnimator(view);
        // Cancelling first stops an animation that is still running from moving the view on toward
        // an older target.
        if (oldAnimator != null) {
            oldAnimator.cancel();
        }
        // View.TRANSLATION_Z is only available from API 21, so older devices get no animation and
        // nothing is stored.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // Animates from the current Z translation to the target over 150 ms.
        Animator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, translationZ)
            .setDuration(150L);
        animator.start();
        // Stored so the next call on this view can find and cancel it.
        setTranslateZAnimator(view, animator);
    }

    /**
     * Corner radii come from eight comma-separated values, else one value is used for all corners.
     */
    public static final void setRoundedCornerBackground(View view, int color, String borderRadii,
        String borderRadius) {
        float[] cornerRadius = null;
        if (borderRadii != null) {
            List<String> tempStringIds = kotlin.text.StringsKt.split(borderRadii, new String[]{","}, false, 0);
            float[] intIds = null;

            // RoundRectShape takes eight radii, an x and a y value for each corner; a list such as
            // "4dp,4dp" has two parts, so it is rejected and the single borderRadius is used
            // instead.
            if (tempStringIds.size() != 8) {
                intIds = null;
            } else {
                intIds = new float[tempStringIds.size()];
                int intIdsCount = intIds.length;
                for (int i = 0; i < intIdsCount; i++) {
                    DimensionUnit.Companion companion = DimensionUnit.Companion;
                    // Parts are passed as split, without trimming, so "4dp, 4dp" hands " 4dp" to
                    // parseToPixels.
                    String tempStringId = tempStringIds.get(i);
                    Resources resources = view.getResources();
                    DisplayMetrics metrics = resources.getDisplayMetrics();
                    intIds[i] = companion.parseToPixels(tempStringId, metrics);
                }
            }

            cornerRadius = intIds;
        }

        // If both strings are null, cornerRadius stays null, and RoundRectShape then draws a
        // rectangle without rounded corners.
        if (cornerRadius == null && borderRadius != null) {
            DimensionUnit.Companion companion = DimensionUnit.Companion;
            Resources resources = view.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            float px = companion.parseToPixels(borderRadius, metrics);
            // One parsed radius is copied into all eight slots, so every corner is rounded
            // equally.
            float[] intIds = new float[8];
            int intIdsCount = intIds.length;
            for (int i = 0; i < intIdsCount; i++) {
                intIds[i] = px;
            }

            cornerRadius = intIds;
        }

        // Null inset and inner radii give a filled shape with no hole, painted in the given color.
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(cornerRadius, null, null));
        Paint paint = drawable.getPaint();
        paint.setColor(color);
        view.setBackground(drawable);
    }

    private static final Animator getTranslateZAnimator(View view) {
        Object tag = view.getTag(io.moreless.tide2.R.id.extra_tag_translate_z_animator);
        return tag instanceof Animator ? (Animator) tag : null;
    }

    private static final void setTranslateZAnimator(View view, Animator animator) {
        view.setTag(io.moreless.tide2.R.id.extra_tag_translate_z_animator, animator);
    }
}
