package io.moreless.tide2.util;

import android.support.design.widget.TextInputLayout;

/**
 * Clears the error label and the error flag of a [TextInputLayout].
 */
fun TextInputLayout.clearError() {
    // Turning the error flag off as well as nulling the text hides the whole error label.
    error = null
    isErrorEnabled = false
}

/**
 * Enables a [TextInputLayout] and shows an error label on it.
 */
fun TextInputLayout.showError(text: String?) {
    // Enables the field, so an input disabled earlier becomes editable again when the error is
    // shown.
    isEnabled = true
    error = text
}

/**
 * Gets a resource as string and show it as an error on a text input field.
 */
fun TextInputLayout.showError(resId: Int) {
    isEnabled = true
    error = resources.getString(resId)
}
