/*
 * Replaces the stock React Native view manager only to send the shadowOpacity prop to
 * RoundedOutlineHelper. There it wraps the view's current outline provider and sets that
 * provider's alpha.
 */
package io.moreless.tide2.react.view.manager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.view.ReactViewManager;

import io.moreless.tide2.react.view.RoundedOutlineHelper;

public final class TideReactViewManager extends ReactViewManager {
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @ReactProp(defaultFloat = 1.0f, name = "shadowOpacity")
    public final void setShadowOpacity(View view, float f) {
        RoundedOutlineHelper.INSTANCE.setOutlineAlpha(view, f);
    }
}
