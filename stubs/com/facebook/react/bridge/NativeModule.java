// Stand-in for React Native's NativeModule (see com.facebook.react.ReactInstanceManager): a native
// module registered under its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();

    void initialize();

    boolean canOverrideExistingModule();

    void onCatalystInstanceDestroy();
}
