/*
 * On a long click, opens the React Native developer options dialog if the application is a
 * ReactApplication; otherwise the safe calls do nothing.
 */
package io.moreless.tide2.fragment.sleep

import android.content.Context
import android.view.View
import com.facebook.react.ReactApplication

private class ShowDevMenuListener(private val context: Context) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        ((context.applicationContext as? ReactApplication)?.reactNativeHost?.reactInstanceManager)?.showDevOptionsDialog()
        // Returning true consumes the long click in both cases.
        return true
    }
}
