// Stand-in for React Native's ReactImageManager (see com.facebook.react.ReactInstanceManager): the
// manager of image views ("RCTImageView"). A border radius rounds the Fresco image: index 0 sets all
// corners, 1 to 4 the top-left, top-right, bottom-right and bottom-left one; an unset (NaN) corner
// falls back to the all-corners radius.
package com.facebook.react.views.image;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.react.uimanager.ViewManager;

public class ReactImageManager extends ViewManager<ReactImageView> {
    @Override
    public String getName() {
        return "RCTImageView";
    }

    public void setBorderRadius(ReactImageView view, int index, float borderRadius) {
        float[] radii = view.getBorderRadii();
        radii[index] = Float.isNaN(borderRadius) ? Float.NaN : toPixels(view, borderRadius);
        float all = Float.isNaN(radii[0]) ? 0f : radii[0];
        float[] corners = new float[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = Float.isNaN(radii[i + 1]) ? all : radii[i + 1];
        }
        RoundingParams params = view.getHierarchy().getRoundingParams();
        if (params == null) {
            params = new RoundingParams();
        }
        params.setCornersRadii(corners[0], corners[1], corners[2], corners[3]);
        view.getHierarchy().setRoundingParams(params);
    }
}
