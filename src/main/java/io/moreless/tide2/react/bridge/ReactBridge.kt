/*
 * Converts plain Kotlin values into React Native bridge arrays and maps, and wraps results in
 * fixed response shapes. toWritableArray and toWritableMap call each other to recurse through
 * nested arrays, lists and maps, so a whole value tree is converted in one call. successMap
 * produces {"succ": data} and errorMap produces {"error": error}. errorMapFromThrowable passes an
 * exception's message and stack trace to errorMapWithDetails, which nests an error object holding
 * code, message, description and any extra pairs.
 */
package io.moreless.tide2.react.bridge

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

/**
 * Each vararg becomes one element, in order, and a null becomes a null entry.
 */
fun toWritableArray(vararg args: Any?): WritableArray {
    return Arguments.createArray().apply {
        for (obj in args) {
            if (obj == null) {
                pushNull()
            } else {
                // Long and Float are pushed as doubles, so a Long above 2^53 loses precision; for
                // example, 9007199254740993 becomes 9007199254740992. Primitive arrays are boxed
                // and converted element by element.
                when (obj) {
                    is Int -> pushInt(obj)
                    is Long -> pushDouble(obj.toDouble())
                    is Boolean -> pushBoolean(obj)
                    is Double -> pushDouble(obj)
                    is Float -> pushDouble(obj.toDouble())
                    is String -> pushString(obj)
                    is WritableArray -> pushArray(obj)
                    is WritableMap -> pushMap(obj)
                    is IntArray -> pushArray(toWritableArray(*obj.toTypedArray()))
                    is LongArray -> pushArray(toWritableArray(*obj.toTypedArray()))
                    is BooleanArray -> pushArray(toWritableArray(*obj.toTypedArray()))
                    is DoubleArray -> pushArray(toWritableArray(*obj.toTypedArray()))
                    is FloatArray -> pushArray(toWritableArray(*obj.toTypedArray()))
                    is Array<*> -> pushArray(toWritableArray(*obj))
                    is List<*> -> pushArray(toWritableArray(*obj.toTypedArray()))
                    is Map<*, *> -> {
                        // Every map key is cast to String, so a map with any non-String key throws
                        // ClassCastException.
                        pushMap(toWritableMap(
                                *obj.map { entry ->
                                    Pair(entry.key as String, entry.value)
                                }.toTypedArray())
                        )
                    }
                    else -> {
                        // One unsupported element anywhere in the tree aborts the whole
                        // conversion.
                        throw UnsupportedOperationException("Unsupported type " + obj.javaClass)
                    }
                }
            }
        }
    }
}

/**
 * Builds a map from key/value pairs, converting each value by the same type rules as
 * toWritableArray.
 */
fun toWritableMap(vararg args: Pair<String, Any?>): WritableMap {
    return Arguments.createMap().apply {
        args.forEach {
            val key = it.first
            val value = it.second
            if (value == null) {
                putNull(key)
            } else {
                when (value) {
                    is Int -> putInt(key, value)
                    is Long -> putDouble(key, value.toDouble())
                    is Boolean -> putBoolean(key, value)
                    is Double -> putDouble(key, value)
                    is Float -> putDouble(key, value.toDouble())
                    is String -> putString(key, value)
                    is WritableArray -> putArray(key, value)
                    is WritableMap -> putMap(key, value)
                    is IntArray -> putArray(key, toWritableArray(*value.toTypedArray()))
                    is LongArray -> putArray(key, toWritableArray(*value.toTypedArray()))
                    is BooleanArray -> putArray(key, toWritableArray(*value.toTypedArray()))
                    is DoubleArray -> putArray(key, toWritableArray(*value.toTypedArray()))
                    is FloatArray -> putArray(key, toWritableArray(*value.toTypedArray()))
                    is Array<*> -> putArray(key, toWritableArray(*value))
                    is List<*> -> putArray(key, toWritableArray(*value.toTypedArray()))
                    is Map<*, *> -> {
                        // Nested maps also need String keys; any other key type throws during the
                        // cast.
                        putMap(key, toWritableMap(
                                *value.map { entry ->
                                    Pair(entry.key as String, entry.value)
                                }.toTypedArray()))
                    }
                    else -> {
                        // An unsupported value type throws, and the partly filled map is never
                        // returned.
                        throw UnsupportedOperationException("Unsupported type " + value.javaClass)
                    }
                }
            }
        }
    }
}

fun successMap(data: Any?): WritableMap {
    // For example, successMap(3) gives {"succ": 3}, and successMap(null) gives {"succ": null}.
    return toWritableMap("succ" to data)
}

fun errorMap(error: Any?): WritableMap {
    return toWritableMap("error" to error)
}

fun errorMapFromThrowable(errorCode: String, throwable: Throwable,
                          vararg extra: Pair<String, Any?>): WritableMap {
    // A null message becomes an empty string. The stack frames are joined one per line into
    // errorDesc, and the extra pairs are passed through.
    return errorMapWithDetails(errorCode, throwable.message ?: "",
            throwable.stackTrace.joinToString("\n"),
            *extra
    )
}

fun errorMapWithDetails(errorCode: String, errorMsg: String, errorDesc: String,
                        vararg extra: Pair<String, Any?>): WritableMap {
    // For example, ("E1", "failed", "io", "retry" to true) gives {"error": {"errorCode": "E1",
    // "errorMsg": "failed", "errorDesc": "io", "retry": true}}.
    return toWritableMap("error" to toWritableMap(
            "errorCode" to errorCode,
            "errorMsg" to errorMsg,
            "errorDesc" to errorDesc,
            *extra))
}
