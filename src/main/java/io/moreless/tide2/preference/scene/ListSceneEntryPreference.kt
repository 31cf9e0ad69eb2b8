package io.moreless.tide2.preference.scene

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v7.preference.Preference
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.fragment.BaseTidePreferenceFragment
import io.moreless.tide2.model.Scene
import io.moreless.tide2.util.WeakDelegateKt.weakDelegate
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.successUi

/**
 * A settings entry for the scene stored under this preference's key: the summary names the stored
 * scene, and a tap opens [fragment] on the screen [resId], whose ListScenePreference (same key,
 * scenes of [sceneType]) picks it.
 */
open class ListSceneEntryPreference(context: Context, attrs: AttributeSet?) : Preference(context, attrs),
        SharedPreferences.OnSharedPreferenceChangeListener {

    var sceneType: String = ""

    /** The screen that lists the scenes: handed to the fragment as its preference resource. */
    var resId: Int = 0
        set(value) {
            field = value
            extras.putInt("tide.preference.res", value)
        }

    override fun onAttached() {
        super.onAttached()
        sharedPreferences.registerOnSharedPreferenceChangeListener(this)
        updateSummary()
    }

    override fun onDetached() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
        super.onDetached()
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences, key: String?) {
        updateSummary()
    }

    /** The stored scene; runs off the main thread. Null when none is stored. */
    open fun loadScene(): Scene? {
        val sceneId = getPersistedString(null) ?: return null
        return TideDatabase.getInstance(context).userDao.loadScene(sceneId).get()
    }

    private fun updateSummary() {
        val weakThis by weakDelegate(this)
        task {
            weakThis?.loadScene()
        } successUi { scene ->
            weakThis?.apply {
                summary = scene?.name?.resolveLabel(context) ?: context.getString(R.string.label_item_none)
            }
        }
    }

    /** The screen of the entry: its scene lists report to this fragment. */
    open class SceneEntryFragment : BaseTidePreferenceFragment() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            super.onCreatePreferences(savedInstanceState, rootKey)
            val screen = preferenceScreen ?: return
            for (i in 0 until screen.preferenceCount) {
                (screen.getPreference(i) as? ListScenePreference)?.preferenceFragment = this
            }
        }
    }
}
