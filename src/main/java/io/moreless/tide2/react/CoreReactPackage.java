package io.moreless.tide2.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import io.moreless.tide2.react.module.AccountModule;
import io.moreless.tide2.react.module.NavigationModule;
import io.moreless.tide2.react.module.NetworkModule;
import io.moreless.tide2.react.module.UtilsModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's core native modules: navigation between the React screens and the native host, and
 * the network proxy, the utils (app and device facts, alerts, toasts) and the account.
 */
public final class CoreReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return new ArrayList<NativeModule>(Arrays.asList(
                new NavigationModule(reactContext),
                new NetworkModule(reactContext),
                new UtilsModule(reactContext),
                new AccountModule(reactContext)));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return new ArrayList<>();
    }
}
