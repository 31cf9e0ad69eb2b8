/*
 * Shows the scenes of one type as a group of selectable rows, loaded through an ItemLoader, and
 * persists the chosen scene id as a string. Attaching to the hierarchy adds a stub row and
 * observes the loader; attaching then creates a demo player, starts loading and registers with
 * EventBus. Each result rebuilds the rows in updateScenes. Row clicks come back through
 * onSceneClicked, which sets selectedKey and starts or stops demo playback. Checked marks follow
 * the persisted key, and the playing visualizer follows playingSceneId, so both refresh after
 * either changes.
 */
package io.moreless.tide2.preference.scene

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.res.TypedArray
import android.content.Intent
import android.databinding.DataBindingUtil
import android.os.Handler
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceFragmentCompat
import android.support.v7.preference.PreferenceGroup
import android.support.v7.preference.PreferenceManager
import android.support.v7.preference.PreferenceViewHolder
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.activity.LoginActivity
import io.moreless.tide2.binding.ListSceneWidgetBinding as PreferenceWidgetListSceneBinding
import io.moreless.tide2.fragment.dialog.GuidePagesDialogFragment
import io.moreless.tide2.init.PlaybackController
import io.moreless.tide2.init.SessionManager
import io.moreless.tide2.init.TaskManager
import io.moreless.tide2.init.TideLog
import io.moreless.tide2.paging.ItemLoader
import io.moreless.tide2.model.GuidePage
import io.moreless.tide2.model.Scene
import io.moreless.tide2.model.User
import io.moreless.tide2.event.SceneDownloadEvent
import io.moreless.tide2.service.SceneDownloaderService
import io.moreless.tide2.util.findActivity
import io.moreless.tide2.livedata.LiveDataObserverKt
import io.moreless.tide2.util.skipUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xmlpull.v1.XmlPullParser

open class ListScenePreference(context: Context, attrs: AttributeSet?) : PreferenceGroup(context, attrs) {
    /**
     * Must be assigned before showUnlockGuide runs, because it supplies the dialog's target
     * fragment and its fragmentManager.
     */
    lateinit var preferenceFragment: PreferenceFragmentCompat
    private val hasDefault: Boolean
    private val sceneType: String
    private val showDefaultSummary: Boolean
    private val defaultScene: Scene
    /**
     * Lets the first assignment of selectedKey persist and reach the change listener even when the
     * value equals the initial null.
     */
    private var keyInitialized = false
    private lateinit var liveScenes: ItemLoader
    private lateinit var demoPlayer: PlaybackController
    private lateinit var stubPreference: Preference
    private var currentUser: User? = null
    private val sceneActions = SceneActions()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ListScenePreference)
        layoutResource = R.layout.preference_list_scene_group
        // Without the styled attribute, hasDefault is true exactly when the XML sets
        // android:defaultValue.
        hasDefault = a.getBoolean(R.styleable.ListScenePreference_hasDefault,
                attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "defaultValue") != null)
        // Both the sceneType attribute and a matching Scene.fromType result are required; the `!!`
        // throws during inflation otherwise.
        sceneType = a.getString(R.styleable.ListScenePreference_sceneType)!!
        showDefaultSummary = a.getBoolean(R.styleable.ListScenePreference_showDefaultSummary, false)
        defaultScene = Scene.fromType(sceneType)!!
        a.recycle()
    }

    override fun onGetDefaultValue(a: TypedArray, index: Int): String? {
        return a.getString(index)
    }

    /**
     * Writes only when the value differs or nothing was stored yet, and only if the change
     * listener accepts it. If the key is already "a" and "a" is set again, nothing is persisted
     * and only the checks refresh. The refresh also runs after a rejected change, which puts the
     * rows back in line with the persisted value.
     */
    var selectedKey: String? = null
        set(value) {
            val changed = field != value
            if ((changed || !keyInitialized) && callChangeListener(value)) {
                field = value
                keyInitialized = true
                persistString(value)
                if (changed) notifyChanged()
            }

            refreshCheckedStates()
        }

    /**
     * The stub must be in the group before results arrive, because updateScenes keeps it while
     * removing every other row; liveScenes must exist before onAttached calls start().
     */
    override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
        super.onAttachedToHierarchy(preferenceManager)
        // Throws if the hosting activity is not a LifecycleOwner.
        val activity = context.findActivity() as LifecycleOwner
        stubPreference = createStubPreference(context)
        addItemFromInflater(stubPreference)

        liveScenes = ItemLoader(context!!, sceneType, defaultScene)
        @Suppress("UNCHECKED_CAST")
        LiveDataObserverKt.observeResult(liveScenes, activity, { scenes: Any? ->
            currentUser = SessionManager.getInstance(context!!).user
            updateScenes(scenes as List<Scene>?)
        }, { e: Exception ->
            TideLog.INSTANCE.warn("Tide", "Failed to load scenes", e)
        })
        // Hidden only if the loader already holds a value at attach time.
        stubPreference.isVisible = liveScenes.value == null
        stubPreference.setTitle(R.string.preference_title_list_scene_loading)
    }

    override fun onAttached() {
        super.onAttached()
        // The Handler binds to the looper of the thread that attaches the preference.
        demoPlayer = PlaybackController(context!!, Handler())
        liveScenes.start()
        EventBus.getDefault().register(this)
    }

    override fun onDetached() {
        // Unregistering first keeps download events from reaching rows while the demo fades out.
        EventBus.getDefault().unregister(this)
        stopDemo(true)
        super.onDetached()
    }

    override fun onSetInitialValue(defaultValue: Any?) {
        // A persisted value wins over the XML default; going through the setter persists it and
        // fires the listener on first load.
        selectedKey = getPersistedString(defaultValue as? String)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        holder.isDividerAllowedAbove = false
    }

    /**
     * Routes each download event to the row keyed "scene_<id>". A FINISHED event reloads the list
     * so the scene's downloaded flag, which decides selection on click, is current.
     */
    @Subscribe
    fun onSceneDownloadEvent(event: SceneDownloadEvent) {
        (findPreference("scene_${event.id}") as? ScenePreference)?.onDownloadEvent(event)
        if (event.state == SceneDownloadEvent.DownloadState.FINISHED) {
            liveScenes.start()
        }
    }

    private fun updateScenes(scenes: List<Scene>?) {
        // Remove all Preferences except for stub
        val preferences = (0 until preferenceCount).mapNotNull {
            val pref = getPreference(it)
            if (pref === stubPreference) null else pref
        }

        for (preference in preferences) {
            removePreference(preference)
        }

        if (scenes.isNullOrEmpty()) {
            stubPreference.isVisible = true
            stubPreference.setTitle(R.string.preference_title_list_scene_empty)
            return
        } else {
            stubPreference.isVisible = false
        }

        // One parser, positioned at its first start tag, serves as the AttributeSet for every row
        // and is closed after the loop.
        val parser = context.resources.getXml(R.xml.preference_no_divider_below)
        parser.skipUntil(XmlPullParser.START_TAG)

        for (scene in scenes) {
            val preference = ScenePreference(context, parser as AttributeSet, scene).apply {
                key = "scene_${scene.id}"
                title = scene.name.resolveLabel(context)
                // Only the default scene can get a summary, and only when showDefaultSummary is
                // set.
                if (scene === defaultScene && showDefaultSummary) {
                    summary = scene.description?.resolveLabel(context)
                }
            }
            addItemFromInflater(preference)
        }
        parser.close()

        refreshCheckedStates()
    }

    private fun refreshCheckedStates() {
        // Falls back to the field when nothing is persisted. A null or blank key checks the
        // default scene alone; a key "x" checks only the row whose scene id is "x".
        val selectedKey = getPersistedString(selectedKey)
        for (pos in 0 until preferenceCount) {
            val pref = getPreference(pos) as? ScenePreference ?: continue
            if (pref.scene === defaultScene) {
                pref.setChecked(selectedKey.isNullOrBlank())
            } else {
                pref.setChecked(selectedKey == pref.scene.id)
            }
        }
    }

    private fun onSceneClicked(scene: Scene) {
        // Select scene
        if (scene.downloaded) {
            selectedKey = scene.id
        }

        // Clicking the default scene or the scene now playing stops playback, so a second click on
        // a playing scene toggles it off.
        if (scene === defaultScene) {
            playingSceneId = null
            stopDemo(false)
        } else if (playingSceneId == scene.id) {
            stopDemo(false)
        } else {
            playScene(scene)
        }
    }

    private fun stopDemo(fade: Boolean) {
        demoPlayer.stopPlayback(fade)
        playingSceneId = null
    }

    private fun playScene(scene: Scene) {
        playingSceneId = scene.id
        demoPlayer.playScene(scene, false)
    }

    /**
     * Each change refreshes the checks, which notifies every row so its visualizer rebinds against
     * the new id.
     */
    private var playingSceneId: String? = null
        set(value) {
            field = value
            refreshCheckedStates()
        }

    private fun createStubPreference(context: Context): Preference {
        // `use` closes the parser once the stub has been built.
        context.resources.getXml(R.xml.preference_no_divider_below).use { parser ->
            parser.skipUntil(XmlPullParser.START_TAG)

            return Preference(context, parser as AttributeSet).apply {
                isSelectable = false
            }
        }
    }

    inner class SceneActions {
        /**
         * A guest is sent to login; otherwise the download service starts, and a null scene id
         * throws.
         */
        fun download(scene: Scene) {
            if (currentUser == null) {
                LoginActivity.start(context!!, null)
            } else {
                SceneDownloaderService.start(context, scene.id!!)
            }
        }

        fun showUnlockGuide(scene: Scene) {
            val context = context!!
            GuidePagesDialogFragment.newInstance(context, arrayOf(
                    GuidePage(
                            GuidePage.GuideImage.Factory.loadImage(context, R.drawable.banner_alert_member_alarm),
                            context.getString(R.string.guide_title_unlock_alarm_scene),
                            context.getString(R.string.guide_summary_unlock_alarm_scene),
                            GuidePage.Factory.createHighlighted(
                                    context,
                                    context.getString(R.string.label_join_member_learn_more))
                    )), true).apply {
                setTargetFragment(preferenceFragment, 0)
                show(preferenceFragment.fragmentManager, "unlock_guide")
            }
        }
    }

    /**
     * One row per scene; the parent group owns selection, playback and user state, and the row
     * reads them when binding.
     */
    private class ScenePreference(context: Context, attrs: AttributeSet?, val scene: Scene) : Preference(context, attrs) {
        private var checked = false
        private lateinit var binding: PreferenceWidgetListSceneBinding

        init {
            layoutResource = R.layout.preference_list_scene
            widgetLayoutResource = R.layout.preference_widget_list_scene
        }

        /**
         * notifyChanged rebinds the row so the new checked flag reaches the binding.
         */
        fun setChecked(value: Boolean) {
            this.checked = value
            notifyChanged()
        }

        override fun onBindViewHolder(holder: PreferenceViewHolder) {
            super.onBindViewHolder(holder)
            holder.findViewById(R.id.itemContent)?.background = null

            // The cast throws if the row is bound outside a ListScenePreference.
            val preference = parent as ListScenePreference
            holder.findViewById(R.id.visualizerView)!!.isEnabled =
                    scene.id == preference.playingSceneId

            // The binding follows the holder's widget view, reusing a binding already attached to
            // it if there is one, as a recycled view may come with another row's holder.
            val widgetView = holder.findViewById(R.id.listSceneWidget)
            if (!this::binding.isInitialized || binding.root !== widgetView) {
                binding = DataBindingUtil.getBinding<PreferenceWidgetListSceneBinding>(widgetView)
                        ?: PreferenceWidgetListSceneBinding.bind(widgetView)
            }

            val currentUser = preference.currentUser

            binding.setModel(scene)
            binding.setCheckedFlag(checked)
            // True when the scene requires a subscription and there is no user or the user is not
            // VIP; for example, a subscription scene with a VIP user gives false.
            binding.setEnabledFlag(scene.requiresSubscription() && (currentUser == null || !currentUser.isVip))
            binding.setScene(preference.sceneActions)
            // The initial download state comes from TaskManager by scene id; later changes arrive
            // through onDownloadEvent.
            binding.setState(TaskManager.FACTORY.getInstance(context).getState(scene.id))
        }

        override fun onClick() {
            (parent as? ListScenePreference)?.onSceneClicked(scene)
        }

        fun onDownloadEvent(event: SceneDownloadEvent) {
            // Events arriving before the first bind are dropped; the state is read from
            // TaskManager when the row binds.
            if (!this::binding.isInitialized) return
            binding.setState(event)
        }
    }

}
