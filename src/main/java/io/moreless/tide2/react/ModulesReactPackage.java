/*
 * Supplies React Native with five native modules, each built with the same application context,
 * and with no view managers. Every call builds new module instances and returns them in a new
 * ArrayList.
 */
package io.moreless.tide2.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import io.moreless.tide2.react.module.FocusScenePlayingModule;
import io.moreless.tide2.react.module.PurchaseModule;
import io.moreless.tide2.react.module.SleepScenePlayingModule;
import io.moreless.tide2.react.module.SceneDemoModule;
import io.moreless.tide2.react.module.SceneManagerModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's feature modules (MLRCT*): scenes, scene demos, purchases and the focus and sleep
 * scenes playing in their timer services.
 */
public final class ModulesReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Arrays.asList is wrapped in an ArrayList, so the returned list can grow.
        return new ArrayList<NativeModule>(Arrays.asList(
                new SceneManagerModule(reactContext),
                new SceneDemoModule(reactContext),
                new PurchaseModule(reactContext),
                new FocusScenePlayingModule(reactContext),
                new SleepScenePlayingModule(reactContext)));
    }

    /**
     * This package has no views, so the result is an empty, mutable list.
     */
    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
