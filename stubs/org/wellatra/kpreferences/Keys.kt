// Stand-in for the kpreferences library (org.wellatra.kpreferences): typed keys for
// SharedPreferences. The library is neither in the tree nor served; only what the app calls is here.
package org.wellatra.kpreferences

import android.content.SharedPreferences

/** A typed preference key: its name, and how its value is read, written and looked for. */
interface KKey<T> {
    val key: String

    fun read(preferences: SharedPreferences): T

    /** Puts the value into the editor; true when the editor took it. */
    fun write(editor: SharedPreferences.Editor, value: T): Boolean

    fun contains(preferences: SharedPreferences): Boolean
}

/** Base of the keys: a name and the value read while nothing is stored. */
abstract class KBaseKey<T>(override val key: String, val defaultValue: T) : KKey<T> {
    override fun contains(preferences: SharedPreferences): Boolean = preferences.contains(key)
}

class KBooleanKey(key: String, defaultValue: Boolean) : KBaseKey<Boolean>(key, defaultValue) {
    override fun read(preferences: SharedPreferences): Boolean = preferences.getBoolean(key, defaultValue)

    override fun write(editor: SharedPreferences.Editor, value: Boolean): Boolean {
        editor.putBoolean(key, value)
        return true
    }
}

class KStringKey(key: String, defaultValue: String) : KBaseKey<String>(key, defaultValue) {
    override fun read(preferences: SharedPreferences): String = preferences.getString(key, defaultValue) ?: defaultValue

    override fun write(editor: SharedPreferences.Editor, value: String): Boolean {
        editor.putString(key, value)
        return true
    }
}

/**
 * A string that may be missing. A stored value the validator turns down reads as the default;
 * writing null removes the key.
 */
class KNullableStringKey @JvmOverloads constructor(
        key: String,
        defaultValue: String?,
        private val validator: ((String?) -> Boolean)? = null
) : KBaseKey<String?>(key, defaultValue) {
    override fun read(preferences: SharedPreferences): String? {
        val value = preferences.getString(key, defaultValue)
        return if (validator == null || validator.invoke(value)) value else defaultValue
    }

    override fun write(editor: SharedPreferences.Editor, value: String?): Boolean {
        editor.putString(key, value)
        return true
    }
}

class KLongKey(key: String, defaultValue: Long) : KBaseKey<Long>(key, defaultValue) {
    override fun read(preferences: SharedPreferences): Long = preferences.getLong(key, defaultValue)

    override fun write(editor: SharedPreferences.Editor, value: Long): Boolean {
        editor.putLong(key, value)
        return true
    }
}

/** An int, read back within range when one is given. */
class KIntKey @JvmOverloads constructor(
        key: String,
        defaultValue: Int,
        val range: IntRange? = null
) : KBaseKey<Int>(key, defaultValue) {
    override fun read(preferences: SharedPreferences): Int {
        val value = preferences.getInt(key, defaultValue)
        return if (range != null) value.coerceIn(range) else value
    }

    override fun write(editor: SharedPreferences.Editor, value: Int): Boolean {
        editor.putInt(key, value)
        return true
    }
}

/** A float, read back within range when one is given. */
class KFloatKey @JvmOverloads constructor(
        key: String,
        defaultValue: Float,
        private val range: ClosedFloatingPointRange<Float>? = null
) : KBaseKey<Float>(key, defaultValue) {
    override fun read(preferences: SharedPreferences): Float {
        val value = preferences.getFloat(key, defaultValue)
        return if (range != null) value.coerceIn(range) else value
    }

    override fun write(editor: SharedPreferences.Editor, value: Float): Boolean {
        editor.putFloat(key, value)
        return true
    }
}

class KStringSetKey(key: String, defaultValue: Set<String>) : KBaseKey<Set<String>>(key, defaultValue) {
    // A copy: the set SharedPreferences hands out must not be changed by the caller.
    override fun read(preferences: SharedPreferences): Set<String> =
            preferences.getStringSet(key, null)?.toSet() ?: defaultValue

    override fun write(editor: SharedPreferences.Editor, value: Set<String>): Boolean {
        editor.putStringSet(key, value)
        return true
    }
}
