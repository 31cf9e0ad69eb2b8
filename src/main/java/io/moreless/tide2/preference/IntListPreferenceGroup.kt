/*
 * A preference group that shows a single-choice list of integer values as radio-button rows and
 * persists the chosen int. Titles, values and optional summaries come from styled attributes or
 * the setters. Attaching to the hierarchy builds one row per title, each inflated from a shared
 * XML attribute set. A row click goes through selectItem and selectIndex to setValue, which runs
 * the change listener, persists the value and then refreshes every row's checked state against the
 * stored int. entryValues, and summaries if set, must be at least as long as entries.
 */
package io.moreless.tide2.preference

import android.content.Context
import android.content.res.TypedArray
import android.support.v7.preference.Preference
import android.support.v7.preference.PreferenceGroup
import android.support.v7.preference.PreferenceManager
import android.support.v7.preference.PreferenceViewHolder
import android.util.AttributeSet
import android.widget.RadioButton
import io.moreless.tide2.R
import io.moreless.tide2.util.TypedArrays
import io.moreless.tide2.util.setVisibilityIf
import io.moreless.tide2.util.XmlParserKt
import org.xmlpull.v1.XmlPullParser

class IntListPreferenceGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet?)
	: PreferenceGroup(context, attrs) {

	/**
	 * The last value accepted by setValue; it is also the fallback when the stored int is read
	 * back.
	 */
	private var selectedValue: Int = 0

	/**
	 * Stays false until the first accepted setValue, so the first call persists even when the
	 * value equals the initial 0.
	 */
	private var valueSet: Boolean = false

	private var entries: Array<String>? = null
	private var entryValues: IntArray? = null
	private var summaries: Array<String>? = null

	init {
		isSelectable = false
		layoutResource = R.layout.preference_material

		val a = context.obtainStyledAttributes(attrs,
			R.styleable.IntListPreferenceGroup)
		entries = TypedArrays.getStringArray(a, 0)
		// Each string is parsed with toInt, so a non-numeric entry throws while the group is
		// inflated.
		entryValues = TypedArrays.getStringArray(a, 1)
			?.map { it.toInt() }?.toIntArray()
		summaries = TypedArrays.getStringArray(a, 2)
		a.recycle()
	}

	override fun onGetDefaultValue(a: TypedArray, index: Int): Any {
		return readDefaultInt(a, index)
	}

	fun setValue(value: Int) {
		val changed = selectedValue != value
		// A repeated value is still accepted once before the first assignment, but notifyChanged
		// fires only on a real change.
		if (changed || !valueSet) {
			if (callChangeListener(value)) {
				selectedValue = value
				valueSet = true
				persistInt(value)
				if (changed) {
					notifyChanged()
				}
			}
		}
		// Runs even when the listener vetoes or nothing changed, so the rows always mirror the
		// stored value.
		updateCheckedStates()
	}

	/**
	 * These setters do not rebuild the rows; populateItems must run afterwards, as it does on
	 * attach.
	 */
	fun setEntries(entries: Array<String>?) {
		this.entries = entries
	}

	fun setEntryValues(entryValues: IntArray?) {
		this.entryValues = entryValues
	}

	fun setSummaries(summaries: Array<String>?) {
		this.summaries = summaries
	}

	override fun onSetInitialValue(defaultValue: Any?) {
		// Falls back to the XML default or 0 when nothing is stored, and routes the value through
		// setValue so the listener and persistence apply.
		setValue(getPersistedInt(defaultValue as? Int ?: 0))
	}

	protected fun readDefaultInt(a: TypedArray, index: Int): Int {
		return a.getInt(index, 0)
	}

	override fun onAttachedToHierarchy(preferenceManager: PreferenceManager) {
		super.onAttachedToHierarchy(preferenceManager)

		populateItems()
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)
		if (icon == null) {
			holder.findViewById(R.id.icon_frame)?.setVisibilityIf(isIconSpaceReserved)
		}
		holder.isDividerAllowedBelow = false
	}

	fun populateItems() {
		// Clears earlier rows so repeated calls don't duplicate them; with null entries the group
		// is left empty.
		removeAll()

		val entries = entries ?: return

		val context = context
		// One parser, advanced to its first start tag, serves as the AttributeSet for every row,
		// so all rows share the attributes of that resource.
		val parser = context.resources.getXml(R.xml.preference_no_divider_below)
		XmlParserKt.skipUntil(parser, XmlPullParser.START_TAG)

		val summaries = summaries

		for (i in entries.indices) {
			val item = ListItemPreference(context, parser, i)
			item.title = entries[i]
			item.summary = summaries?.let { it[i] }
			addPreference(item)
		}
		// Closed only after the loop, because each row's constructor reads from it.
		parser.close()

		updateCheckedStates()
	}

	private fun selectIndex(index: Int) {
		val values = entryValues ?: return
		setValue(values[index])
	}

	private fun updateCheckedStates() {
		val values = entryValues ?: return
		// Compares against the stored int; selectedValue only matters when nothing is stored.
		val value = getPersistedInt(selectedValue)

		val count = preferenceCount
		for (i in 0 until count) {
			val preference = getPreference(i) as ListItemPreference
			// With entryValues [5, 10, 15] and a stored 10, only the row with index 1 is checked.
			val checked = (value == values[preference.index])
			preference.setChecked2(checked)
		}
	}

	companion object {
		fun selectItem(preference: IntListPreferenceGroup, index: Int) {
			preference.selectIndex(index)
		}
	}

	/**
	 * index is the row's position in entries and is used to look up its value in entryValues.
	 */
	private class ListItemPreference(context: Context, attrs: AttributeSet?,
	                                 val index: Int)
		: Preference(context, attrs) {

		private var checked: Boolean = false

		init {
			widgetLayoutResource = R.layout.layout_preference_widget_radio_button
		}

		/**
		 * Stores the flag and requests a rebind so that onBindViewHolder pushes it to the radio
		 * button.
		 */
		fun setChecked2(checked: Boolean) {
			this.checked = checked
			notifyChanged()
		}

		override fun onBindViewHolder(holder: PreferenceViewHolder) {
			super.onBindViewHolder(holder)
			val radioButton = holder.findViewById(R.id.radioButton) as RadioButton
			radioButton.isChecked = checked
		}

		// Selects this item's value in the parent group
		override fun onClick() {
			val parent = this.parent as IntListPreferenceGroup
			selectItem(parent, index)
		}
	}
}
