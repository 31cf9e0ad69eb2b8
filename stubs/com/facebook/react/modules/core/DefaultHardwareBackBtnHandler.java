// Stand-in for React Native's DefaultHardwareBackBtnHandler (see
// com.facebook.react.ReactInstanceManager.onBackPressed): the activity's own back handling, used
// when JS does not take a back press.
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {
    void invokeDefaultOnBackPressed();
}
