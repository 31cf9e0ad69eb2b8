// Stand-in for React Native's Promise (see com.facebook.react.ReactInstanceManager): how a native
// module method answers its JS caller. The app answers errors as values too (an "error" map), so
// resolve is all it calls; a test passes its own Promise to read the answer.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
