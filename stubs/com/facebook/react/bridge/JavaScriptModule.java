// Stand-in for React Native's JavaScriptModule (see ReactContext.getJSModule): the interface a
// module of the JS side is called through.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
