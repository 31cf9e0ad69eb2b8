// Stand-in for React Native's ReactViewManager (see com.facebook.react.ReactInstanceManager): the
// manager of plain container views ("RCTView").
package com.facebook.react.views.view;

import android.view.ViewGroup;

import com.facebook.react.uimanager.ViewManager;

public class ReactViewManager extends ViewManager<ViewGroup> {
    @Override
    public String getName() {
        return "RCTView";
    }
}
