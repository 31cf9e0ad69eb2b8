/*
 * Supplies React Native with two view managers and no native modules; each call returns fresh
 * manager instances in a new ArrayList.
 */
package io.moreless.tide2.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import io.moreless.tide2.react.view.manager.TideReactImageManager;
import io.moreless.tide2.react.view.manager.TideReactViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's view managers, which replace React Native's plain view and image managers.
 */
public final class ViewsReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new list on each call, wrapping Arrays.asList so the list can be changed.
        return new ArrayList<ViewManager>(Arrays.asList(new TideReactViewManager(), new TideReactImageManager()));
    }
}
