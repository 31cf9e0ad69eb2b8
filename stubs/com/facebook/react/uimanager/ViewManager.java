// Stand-in for React Native's ViewManager (see com.facebook.react.ReactInstanceManager): sets the JS
// view properties on native views of one kind, registered under its name. Lengths from JS are in dp.
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.uimanager.annotations.ReactProp;

public abstract class ViewManager<T extends View> {
    public abstract String getName();

    /** Whether this manager may replace one registered earlier under the same name. */
    public boolean canOverrideExistingModule() {
        return false;
    }

    @ReactProp(name = "elevation")
    public void setElevation(T view, float elevation) {
        view.setElevation(toPixels(view, elevation));
    }

    protected static float toPixels(View view, float dp) {
        return dp * view.getResources().getDisplayMetrics().density;
    }
}
