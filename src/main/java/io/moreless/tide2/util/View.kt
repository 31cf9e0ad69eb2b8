package io.moreless.tide2.util

import android.view.View

/**
 * Adds the given system UI visibility flags, keeping those already set.
 */
@Suppress("DEPRECATION")
fun View.addSystemUiFlags(flags: Int) {
    systemUiVisibility = systemUiVisibility or flags
}

/**
 * Sets one system UI visibility flag when value is true and clears it otherwise; the other flags
 * stay as they are.
 */
@Suppress("DEPRECATION")
fun View.setSystemUiFlag(flag: Int, value: Boolean) {
    systemUiVisibility = if (value) systemUiVisibility or flag else systemUiVisibility and flag.inv()
}
