/*
 * Deletes a named preferences file; the platform call exists from API 24, so callers must check
 * the level.
 */
package io.moreless.tide2.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

object SharedPrefsHelper {
    @TargetApi(Build.VERSION_CODES.N)
    fun deletePrefs(context: Context, name: String) {
        context.deleteSharedPreferences(name)
    }
}
