// Stand-in for the kpreferences library (org.wellatra.kpreferences): get, set, contains and edit
// on SharedPreferences with a typed key. Java callers reach these through the KPreferences facade.
@file:JvmName("KPreferences")

package org.wellatra.kpreferences

import android.content.SharedPreferences

operator fun <T> SharedPreferences.get(key: KKey<T>): T = key.read(this)

operator fun <T> SharedPreferences.set(key: KKey<T>, value: T) {
    val editor = edit()
    key.write(editor, value)
    editor.apply()
}

fun SharedPreferences.contains(key: KKey<*>): Boolean = key.contains(this)

/** Writes every value set in block in one edit. */
fun SharedPreferences.edit(block: KEditor.() -> Unit) {
    val editor = edit()
    KEditor(editor).block()
    editor.apply()
}

/** The receiver of edit: sets typed values on one editor. */
class KEditor(private val editor: SharedPreferences.Editor) {
    operator fun <T> set(key: KKey<T>, value: T) {
        key.write(editor, value)
    }
}
