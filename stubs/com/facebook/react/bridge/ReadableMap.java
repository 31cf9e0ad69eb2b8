// Stand-in for React Native's ReadableMap (see Arguments): a string-keyed map of the values JS and
// native code pass each other (null, boolean, number, string, map, array).
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    boolean hasKey(String name);

    boolean getBoolean(String name);

    double getDouble(String name);

    int getInt(String name);

    String getString(String name);

    ReadableMap getMap(String name);

    ReadableMapKeySetIterator keySetIterator();

    /** The entries as plain Java values, nested maps and arrays as HashMap and ArrayList. */
    HashMap<String, Object> toHashMap();
}
