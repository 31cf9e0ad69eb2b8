// Stand-in for React Native's ReactApplication (React Native needs its JS engine and a JS bundle that
// are not here; see ReactInstanceManager): the application that holds the React Native host.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
