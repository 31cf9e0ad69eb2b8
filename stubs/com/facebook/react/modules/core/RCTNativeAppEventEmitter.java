// Stand-in for React Native's RCTNativeAppEventEmitter: the JS module native code sends app events
// through. No JS runs here; each emit on the one got from ReactContext.getJSModule is recorded
// there (ReactContext.getJSCalls: method "emit", args event name and data), for tests to read.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public interface RCTNativeAppEventEmitter extends JavaScriptModule {
    void emit(String eventName, Object data);
}
