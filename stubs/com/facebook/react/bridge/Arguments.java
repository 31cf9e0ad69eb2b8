// Stand-in for React Native's Arguments (React Native's own maps and arrays live in its native
// library, which is not here; see com.facebook.react.ReactInstanceManager): makes the maps and
// arrays native modules hand to JS, backed by a LinkedHashMap and an ArrayList.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Any readable map or array put into these containers, or found nested in a copied Java map or
 * list, is kept by reference rather than copied, so later changes to it show through; React
 * Native's WritableNativeMap and WritableNativeArray accept only their own native types there.
 */
public final class Arguments {
    private Arguments() {
    }

    public static WritableMap createMap() {
        return new ValueMap();
    }

    public static WritableArray createArray() {
        return new ValueArray();
    }

    /** Copies a Java map (nested maps and lists too) into a WritableMap. */
    public static WritableMap makeNativeMap(Map<String, ?> map) {
        ValueMap result = new ValueMap();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                result.values.put(entry.getKey(), toValue(entry.getValue()));
            }
        }
        return result;
    }

    /** Copies a Java list (nested maps and lists too) into a WritableArray. */
    public static WritableArray makeNativeArray(List<?> list) {
        ValueArray result = new ValueArray();
        if (list != null) {
            for (Object element : list) {
                result.values.add(toValue(element));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object toValue(Object value) {
        if (value == null || value instanceof Boolean || value instanceof String || value instanceof Integer
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            return makeNativeMap((Map<String, ?>) value);
        }
        if (value instanceof List) {
            return makeNativeArray((List<?>) value);
        }
        throw new IllegalArgumentException("Could not convert " + value.getClass());
    }

    private static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    private static final class ValueMap implements WritableMap {
        final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public boolean hasKey(String name) {
            return values.containsKey(name);
        }

        /**
         * A missing key makes this unboxing throw NullPointerException here, and getDouble and
         * getInt below do the same; React Native's ReadableNativeMap throws NoSuchKeyException
         * instead.
         */
        @Override
        public boolean getBoolean(String name) {
            return (Boolean) values.get(name);
        }

        @Override
        public double getDouble(String name) {
            return ((Number) values.get(name)).doubleValue();
        }

        @Override
        public int getInt(String name) {
            return ((Number) values.get(name)).intValue();
        }

        @Override
        public String getString(String name) {
            return (String) values.get(name);
        }

        @Override
        public ReadableMap getMap(String name) {
            return (ReadableMap) values.get(name);
        }

        @Override
        public ReadableMapKeySetIterator keySetIterator() {
            final Iterator<String> keys = new ArrayList<>(values.keySet()).iterator();
            return new ReadableMapKeySetIterator() {
                @Override
                public boolean hasNextKey() {
                    return keys.hasNext();
                }

                @Override
                public String nextKey() {
                    return keys.next();
                }
            };
        }

        @Override
        public HashMap<String, Object> toHashMap() {
            HashMap<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                result.put(entry.getKey(), toJava(entry.getValue()));
            }
            return result;
        }

        @Override
        public void putNull(String key) {
            values.put(key, null);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public void putDouble(String key, double value) {
            values.put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void putArray(String key, ReadableArray value) {
            values.put(key, value);
        }

        @Override
        public void putMap(String key, ReadableMap value) {
            values.put(key, value);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }

    private static final class ValueArray implements WritableArray {
        final List<Object> values = new ArrayList<>();

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public ArrayList<Object> toArrayList() {
            ArrayList<Object> result = new ArrayList<>();
            for (Object value : values) {
                result.add(toJava(value));
            }
            return result;
        }

        @Override
        public void pushNull() {
            values.add(null);
        }

        @Override
        public void pushBoolean(boolean value) {
            values.add(value);
        }

        @Override
        public void pushDouble(double value) {
            values.add(value);
        }

        @Override
        public void pushInt(int value) {
            values.add(value);
        }

        @Override
        public void pushString(String value) {
            values.add(value);
        }

        @Override
        public void pushArray(ReadableArray array) {
            values.add(array);
        }

        @Override
        public void pushMap(ReadableMap map) {
            values.add(map);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
