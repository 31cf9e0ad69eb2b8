/*
 * Configures a scene-entry preference for breath sounds that always shows its summary and reports
 * no scene while breath sound is disabled. Its fragment watches the sound-scene selection and
 * keeps the shared soundEnabled flag in step with it. Choosing an empty selection turns the flag
 * off and rejects the change, while any other value turns the flag on and lets the change through.
 */
package io.moreless.tide2.preference.breath

import android.content.Context
import android.os.Bundle
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceViewHolder
import android.util.AttributeSet
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.model.Scene
import io.moreless.tide2.preference.scene.ListSceneEntryPreference
import io.moreless.tide2.preference.scene.ListScenePreference
import io.moreless.tide2.util.setVisibilityIf
import org.wellatra.kpreferences.get
import org.wellatra.kpreferences.set

class BreathSoundPreference(
        context: Context,
        attrs: AttributeSet?
) : ListSceneEntryPreference(context, attrs) {

    init {
        // These fields configure the base class: which scenes to list, which XML screen to inflate
        // and which fragment to open.
        sceneType = "breath"
        resId = R.xml.preferences_breath_sound
        fragment = BreathSoundFragment::class.java.name
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        (holder.findViewById(android.R.id.summary) as TextView).setVisibilityIf(true)
    }

    override fun loadScene(): Scene? {
        // When sound is disabled, no scene is reported even if a scene id is stored.
        if (!sharedPreferences[AppPreferences.BreathPreferences.INSTANCE.soundEnabled]) {
            return null
        }
        return super.loadScene()
    }

    class BreathSoundFragment : ListSceneEntryPreference.SceneEntryFragment() {

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            super.onCreatePreferences(savedInstanceState, rootKey)
            // The listener is attached only if the found preference is a ListScenePreference;
            // otherwise nothing happens.
            when (val entryPref = findPreference("tide.breath.sound_scene_id")) {
                is ListScenePreference -> entryPref.setOnPreferenceChangeListener(SceneIdChangeListener)
            }
        }

        /**
         * Stateless, so one instance serves every fragment.
         */
        private object SceneIdChangeListener : Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
                return updateSoundEnabled(preference, newValue)
            }

            private fun updateSoundEnabled(preference: Preference, newValue: Any?): Boolean {
                // The flag is written inside the change callback, before the new id is accepted.
                // An empty or null choice turns sound off and returns false, leaving the stored id
                // as it was.
                val splitSoundList = newValue as String?
                if (splitSoundList.isNullOrEmpty()) {
                    preference.sharedPreferences[AppPreferences.BreathPreferences.INSTANCE.soundEnabled] = false
                    return false
                }
                preference.sharedPreferences[AppPreferences.BreathPreferences.INSTANCE.soundEnabled] = true
                return true
            }
        }
    }

}
