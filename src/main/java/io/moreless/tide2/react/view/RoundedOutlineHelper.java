/*
 * Sets the alpha of a view's outline, and so how strong its shadow is, by installing a
 * ViewOutlineProvider that carries an alpha value. The helper holds no state of its own. The alpha
 * lives in the provider set on each view, and getOrCreateProvider finds that provider again on
 * later calls. Image views get a provider that builds an oval or rounded rect from their Fresco
 * rounding params. Any other view gets one that keeps its former provider's shape, if there was
 * one, and only changes the alpha.
 */
package io.moreless.tide2.react.view;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.GenericDraweeView;
import com.facebook.react.views.image.ReactImageView;

public final class RoundedOutlineHelper {
    public static final RoundedOutlineHelper INSTANCE = new RoundedOutlineHelper();

    private RoundedOutlineHelper() {
    }

    @TargetApi(21)
    private static abstract class AlphaOutlineProvider extends ViewOutlineProvider {
        public abstract void setAlpha(float f);
    }

    // Outline for image views: oval or rounded rect taken from the drawee's rounding params.
    @TargetApi(21)
    private static final class RoundedImageOutlineProvider extends AlphaOutlineProvider {
        /**
         * Stays 0 until setAlpha runs, so a provider made by initOutline alone gives an outline
         * alpha of 0.
         */
        private float alpha;

        public float getAlpha() {
            return this.alpha;
        }

        @Override // io.moreless.tide2.react.view.RoundedOutlineHelper.AlphaOutlineProvider
        public void setAlpha(float f) {
            this.alpha = f;
        }

        @Override // android.view.ViewOutlineProvider
        public void getOutline(View view, Outline outline) {
            // If the view is not a GenericDraweeView, or has no hierarchy or rounding params, the
            // outline is left untouched, alpha included.
            GenericDraweeView draweeView = (GenericDraweeView) (!(view instanceof GenericDraweeView) ? null : view);
            if (draweeView != null) {
                GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
                if (hierarchy != null) {
                    RoundingParams roundingParams = hierarchy.getRoundingParams();
                    if (roundingParams != null) {
                        // When roundingParams.getRoundAsCircle() is true the outline is an oval over the full
                        // view bounds; otherwise it is a rounded rect.
                        if (roundingParams.getRoundAsCircle()) {
                            outline.setOval(0, 0, ((GenericDraweeView) view).getWidth(), ((GenericDraweeView) view).getHeight());
                        } else {
                            // Only the first entry of roundingParams.getCornersRadii() is used, so all four
                            // corners get the same radius.
                            outline.setRoundRect(0, 0, ((GenericDraweeView) view).getWidth(), ((GenericDraweeView) view).getHeight(), roundingParams.getCornersRadii()[0]);
                        }
                        // Clamped into 0..1, the range Outline accepts: an alpha of 1.4 becomes
                        // 1.0, and -0.2 becomes 0.
                        outline.setAlpha(android.support.v4.math.MathUtils.clamp(getAlpha(), 0.0f, 1.0f));
                    }
                }
            }
        }
    }

    // Keeps the view's previous outline and only applies the alpha on top of it.
    @TargetApi(21)
    private static final class WrappingOutlineProvider extends AlphaOutlineProvider {
        private float alpha;
        /**
         * The provider the view had before this one was installed. It may be null, and then only
         * the alpha is set.
         */
        private final ViewOutlineProvider delegate;

        public WrappingOutlineProvider(ViewOutlineProvider viewOutlineProvider) {
            this.delegate = viewOutlineProvider;
        }

        public float getAlpha() {
            return this.alpha;
        }

        @Override // io.moreless.tide2.react.view.RoundedOutlineHelper.AlphaOutlineProvider
        public void setAlpha(float f) {
            this.alpha = f;
        }

        @Override // android.view.ViewOutlineProvider
        public void getOutline(View view, Outline outline) {
            ViewOutlineProvider viewOutlineProvider = this.delegate;
            if (viewOutlineProvider != null) {
                viewOutlineProvider.getOutline(view, outline);
            }
            // Set after the delegate has run, so it replaces any alpha the delegate set.
            outline.setAlpha(android.support.v4.math.MathUtils.clamp(getAlpha(), 0.0f, 1.0f));
        }
    }

    /**
     * Outline providers exist only from API 21, so older devices return at once.
     */
    public final void initOutline(ReactImageView view) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        view.setOutlineProvider(getOrCreateProvider(view));
    }

    public final void setOutlineAlpha(View view, float f) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        // The alpha is stored before the provider is set, so the outline rebuilt by
        // setOutlineProvider already uses the new value.
        AlphaOutlineProvider orCreateProvider = getOrCreateProvider(view);
        orCreateProvider.setAlpha(f);
        view.setOutlineProvider(orCreateProvider);
    }

    @TargetApi(21)
    private final AlphaOutlineProvider getOrCreateProvider(View view) {
        ViewOutlineProvider outlineProvider = view.getOutlineProvider();
        AlphaOutlineProvider alphaOutlineProvider = outlineProvider instanceof AlphaOutlineProvider ? (AlphaOutlineProvider) outlineProvider : null;
        // An AlphaOutlineProvider already on the view is reused. Otherwise a ReactImageView gets a
        // RoundedImageOutlineProvider, and any other view gets a WrappingOutlineProvider around
        // its current provider.
        return alphaOutlineProvider != null ? alphaOutlineProvider : view instanceof ReactImageView ? new RoundedImageOutlineProvider() : new WrappingOutlineProvider(outlineProvider);
    }
}
