/*
 * Builds a list of breaths-per-minute choices for one breath mode, named by an XML attribute. The
 * key, title, choices and default all come from that mode and its frequency preference in
 * AppPreferences.
 */
package io.moreless.tide2.preference.breath

import android.content.Context
import android.util.AttributeSet
import io.moreless.tide2.R
import io.moreless.tide2.bundle.AppPreferences
import io.moreless.tide2.model.BreathMode
import io.moreless.tide2.preference.IntListPreference

class FrequencyPreference(context: Context, attrs: AttributeSet?) : IntListPreference(context, attrs) {

    private val breathMode: BreathMode

    init {
        val a = context.obtainStyledAttributes(attrs, io.moreless.tide2.R.styleable.FrequencyPreference)
        // The attribute string goes to the loader as-is; if the attribute is absent, it receives
        // null.
        breathMode = BreathMode.sLoader.load(context, a.getString(io.moreless.tide2.R.styleable.FrequencyPreference_breathMode))
        a.recycle()

        val localizedName = breathMode.localizedDescription(context).title
        val frequency = AppPreferences.BreathPreferences.INSTANCE.frequencyPrefFor(breathMode)
        // Construction throws if this frequency preference has no range.
        val range = frequency.range!!
        val defaultValue = breathMode.actions.frequencyDef

        // Uses the same key AppPreferences reads, so the choice lands where the rest of the app
        // looks for it.
        setKey(frequency.key)

        setTitle(localizedName as CharSequence)
        setDialogTitle(localizedName as CharSequence)
        // A "%s" summary is replaced with the text of the selected entry.
        setSummary("%s")

        // Values and labels map the same range in the same order, so index i matches; for example,
        // 6 gives value "6" and a label built with quantity 6.
        setEntryValues(range.map { it.toString() }.toTypedArray())

        setEntries(range.map {
            context.getString(R.string.label_value_per_minute,
                    context.resources.getQuantityString(R.plurals.label_num_breathes, it, it))
        }.toTypedArray())

        // Stored as a string to match the string entry values.
        setDefaultValue(defaultValue.toString())
    }
}
