/*
 * Shows a loaded scene's resolved label in the sleep fragment's scene name view, and skips the
 * update if the fragment is gone, detached from its activity, or has its name locked.
 */
package io.moreless.tide2.fragment.sleep

import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.model.Scene
import io.moreless.tide2.util.WeakReferenceDelegate
import kotlin.reflect.KProperty

private class UpdateSceneName(private val fragmentRef: WeakReferenceDelegate<SleepFragment>,
                              private val property: KProperty<*>) : (Scene) -> Unit {

    override fun invoke(scene: Scene) {
        val fragment = fragmentRef.getValue(null, property) ?: return
        if (fragment.isNameLocked || fragment.activity == null) return
        // requireView throws if the fragment has no view, and the activity check does not rule
        // that out.
        val sceneNameView: TextView = fragment.requireView().findViewById(R.id.sleepSceneName)
        sceneNameView.text = scene.label.resolveLabel(fragment.context!!)
    }

}
