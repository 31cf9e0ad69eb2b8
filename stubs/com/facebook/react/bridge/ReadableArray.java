// Stand-in for React Native's ReadableArray (see Arguments): a list of the values JS and native code
// pass each other.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    int size();

    /** The elements as plain Java values, nested maps and arrays as HashMap and ArrayList. */
    ArrayList<Object> toArrayList();
}
