/*
 * Stores a volume fraction from 0 to 1 as a persisted float and edits it in a dialog with a seek
 * bar, where progress/max gives the fraction. The nested dialog fragment reports drag start,
 * per-drag values and a stop 3 seconds after release to abstract hooks that the subclass
 * implements. The dialog saves the seek bar value through updateVolume only when the user
 * confirms. A neutral reset button applies a default volume that is read once from styled
 * attributes when the preference is built.
 */
package io.moreless.tide2.preference

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.TypedArray
import android.os.Bundle
import android.support.v4.content.res.TypedArrayUtils
import android.support.v7.app.AlertDialog
import android.support.v7.preference.PreferenceDialogFragmentCompat
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import io.moreless.tide2.R
import io.moreless.tide2.fragment.PreferenceViewFragment

abstract class VolumePreference(
        context: Context,
        attrs: AttributeSet? = null
) : BaseDialogPreference(context, attrs) {

    /**
     * Outside this class, it changes only through updateVolume, which persists it and can be
     * vetoed by the change listener.
     */
    var volume: Float = 1.0f
        private set

    /**
     * Lets the first updateVolume call run even when the new value equals the initial 1.0f, so the
     * value still gets persisted.
     */
    private var valueSet: Boolean = false

    /**
     * Fixed at construction; the dialog's reset button restores this value.
     */
    private val defaultVolume: Float

    init {
        dialogLayoutResource = R.layout.dialog_volume_preference
        positiveButtonText = context.getString(R.string.action_ok)
        negativeButtonText = context.getString(R.string.action_cancel)

        val a = context.obtainStyledAttributes(attrs, android.support.v7.preference.R.styleable.Preference,
                TypedArrayUtils.getAttr(context, R.attr.dialogPreferenceStyle, android.R.attr.dialogPreferenceStyle), 0)

        // Falls back to full volume when neither attribute is set
        defaultVolume = if (a.hasValue(18)) {
            // Index 18 is checked before index 11, so when both are present the value at 18 wins.
            readFloatAttr(a, 18)
        } else if (a.hasValue(11)) {
            readFloatAttr(a, 11)
        } else {
            1.0f
        }

        // Must come after both reads; the array cannot be used once recycled.
        a.recycle()
    }

    /**
     * The float returned here is what onSetInitialValue receives as its default.
     */
    public override fun onGetDefaultValue(a: TypedArray, index: Int): Any? = readFloatAttr(a, index)

    override fun createDialogFragment(): PreferenceDialogFragmentCompat = newDialogFragment()

    /**
     * Example: with volume 1.0 and valueSet false, updateVolume(1.0f) asks the listener and
     * persists, but skips notifyChanged because nothing changed. A second identical call does
     * nothing. If the listener returns false, nothing is stored and valueSet stays false.
     */
    fun updateVolume(volume: Float) {
        val changed = this.volume != volume
        if (changed || !valueSet) {
            if (callChangeListener(volume)) {
                this.volume = volume
                valueSet = true
                persistFloat(volume)
                if (changed) {
                    notifyChanged()
                }
            }
        }
    }

    final override fun onSetInitialValue(defaultValue: Any?) {
        // A persisted float takes priority; otherwise the Float default is used, and a missing or
        // non-Float default falls back to 0f.
        updateVolume(getPersistedFloat(defaultValue as? Float ?: 0f))
    }

    protected fun readFloatAttr(a: TypedArray, index: Int): Float = a.getFloat(index, 1.0f)

    open fun newDialogFragment() = VolumePreferenceDialog()

    /**
     * Called when a drag starts and when the reset button is pressed.
     */
    protected abstract fun onSeekStart(dialog: VolumePreferenceDialog)

    /**
     * Called only for user drags, with progress/max; for example, 40 of 100 gives 0.4.
     */
    protected abstract fun onSeekProgress(dialog: VolumePreferenceDialog, value: Float)

    /**
     * Runs 3000 ms after the last drag release or reset, unless another touch cancels it first.
     */
    protected abstract fun onDelayedStop(dialog: VolumePreferenceDialog)

    /**
     * Runs on every close, whether confirmed or cancelled.
     */
    protected abstract fun onDialogClosed(dialog: VolumePreferenceDialog)

    protected open fun onDialogDismissed() {}

    protected open fun onDialogCreated() {}

    class VolumePreferenceDialog : PreferenceViewFragment() {
        private lateinit var volumeSeekBar: SeekBar

        private lateinit var delayStop: Runnable

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            val pref = preference as VolumePreference
            // Must exist before any touch or reset, because both add and remove this exact
            // Runnable instance.
            delayStop = Runnable { pref.onDelayedStop(this) }
            pref.onDialogCreated()
        }

        override fun onDestroy() {
            (preference as VolumePreference).onDialogDismissed()
            super.onDestroy()
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val d = super.onCreateDialog(savedInstanceState)
            // The reset button restores the default volume without closing the dialog
            d.setOnShowListener {
                val dlg = it as AlertDialog
                dlg.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener {
                    val pref = preference as VolumePreference
                    volumeSeekBar.progress = (pref.defaultVolume * volumeSeekBar.max).toInt()
                    pref.updateVolume(pref.defaultVolume)
                    // Restarts the stop timer the same way a drag does, so the subclass sees a
                    // start and then a delayed stop.
                    removeDelayedStop()
                    notifySeekStart()
                    postDelayedStop()
                }
            }

            return d
        }

        override fun onPrepareDialogBuilder(builder: AlertDialog.Builder) {
            super.onPrepareDialogBuilder(builder)
            // The null listener is a placeholder; the real handler is attached in the show
            // listener.
            builder.setNeutralButton(R.string.action_reset_volume, null)
        }

        override fun onBindDialogView(view: View) {
            super.onBindDialogView(view)
            val pref = preference as VolumePreference
            volumeSeekBar = view.findViewById(R.id.volumeSeekBar)!!
            // Truncates toward zero; for example, volume 0.337 with max 100 gives progress 33.
            volumeSeekBar.progress = (pref.volume * volumeSeekBar.max).toInt()
            volumeSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Ignores progress set from code, such as at bind time or on reset, so only
                    // drags reach onSeekProgress.
                    if (fromUser) {
                        pref.onSeekProgress(this@VolumePreferenceDialog, progress.toFloat() / seekBar.max)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    // Cancels a stop still pending from an earlier release so it cannot fire in
                    // the middle of a new drag.
                    removeDelayedStop()
                    notifySeekStart()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    postDelayedStop()
                }
            })
        }

        override fun onDialogClosed(positiveResult: Boolean) {
            val pref = preference as VolumePreference
            if (positiveResult) {
                // Takes the final value from the seek bar itself. The change listener is consulted
                // here and again inside updateVolume.
                val volume = volumeSeekBar.progress.toFloat() / volumeSeekBar.max
                if (pref.callChangeListener(volume)) {
                    pref.updateVolume(volume)
                }
            }
            pref.onDialogClosed(this)
        }

        private fun notifySeekStart() {
            (preference as VolumePreference).onSeekStart(this)
        }

        private fun removeDelayedStop() {
            volumeSeekBar.removeCallbacks(delayStop)
        }

        private fun postDelayedStop() {
            // Posted on the seek bar's view handler; each release or reset schedules exactly one
            // stop.
            volumeSeekBar.postDelayed(delayStop, 3000L)
        }
    }
}
