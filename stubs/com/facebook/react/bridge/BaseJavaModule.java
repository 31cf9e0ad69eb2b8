// Stand-in for React Native's BaseJavaModule (see com.facebook.react.ReactInstanceManager): a native
// module with nothing to set up or tear down, that overrides no module of the same name.
package com.facebook.react.bridge;

public abstract class BaseJavaModule implements NativeModule {
    @Override
    public void initialize() {
    }

    @Override
    public boolean canOverrideExistingModule() {
        return false;
    }

    @Override
    public void onCatalystInstanceDestroy() {
    }
}
