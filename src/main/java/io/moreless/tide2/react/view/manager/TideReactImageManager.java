/*
 * Replaces the stock React Native image view manager, as canOverrideExistingModule allows. Image
 * views then get an outline whose alpha follows the shadowOpacity prop.
 */
package io.moreless.tide2.react.view.manager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.image.ReactImageView;

import io.moreless.tide2.react.view.RoundedOutlineHelper;
import io.moreless.tide2.util.ViewKt;

public final class TideReactImageManager extends ReactImageManager {
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    @ReactProp(defaultFloat = 0.0f, name = "elevation")
    public void setElevation(ReactImageView view, float f) {
        // The outline provider is installed before the superclass applies the value. The outline
        // is invalidated afterwards so it is rebuilt from the new elevation.
        RoundedOutlineHelper.INSTANCE.initOutline(view);
        super.setElevation(view, f);
        ViewKt.invalidateOutlineCompat((View) view);
    }

    @ReactProp(defaultFloat = 1.0f, name = "shadowOpacity")
    public final void setShadowOpacity(View view, float f) {
        RoundedOutlineHelper.INSTANCE.setOutlineAlpha(view, f);
    }

    @Override
    public void setBorderRadius(ReactImageView view, int i, float f) {
        // Same order as setElevation, so the outline picks up the new corner radius.
        RoundedOutlineHelper.INSTANCE.initOutline(view);
        super.setBorderRadius(view, i, f);
        ViewKt.invalidateOutlineCompat((View) view);
    }
}
