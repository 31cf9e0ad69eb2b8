/*
 * A preference category header that applies an optional title color-state list, read once at
 * construction, on every bind. It also sets the icon frame's visibility from isIconSpaceReserved.
 */
package io.moreless.tide2.preference

import android.content.Context
import android.content.res.ColorStateList
import android.support.v7.preference.PreferenceCategory
import android.support.v7.preference.PreferenceViewHolder
import android.util.AttributeSet
import android.widget.TextView
import io.moreless.tide2.R
import io.moreless.tide2.util.setVisibilityIf

open class TidePreferenceCategory @JvmOverloads constructor(context: Context,
                                                            attrs: AttributeSet?)
	: PreferenceCategory(context, attrs) {

	private val titleColor: ColorStateList?

	init {
		val a = context.obtainStyledAttributes(attrs,
		                                       R.styleable.TidePreferenceCategory)
		titleColor = a.getColorStateList(0)
		a.recycle()
	}

	override fun onBindViewHolder(holder: PreferenceViewHolder) {
		super.onBindViewHolder(holder)

		val title = holder.findViewById(android.R.id.title) as TextView
		if (titleColor != null) {
			title.setTextColor(titleColor)
		}

		// The safe call skips this step for layouts that have no icon_frame view.
		holder.findViewById(R.id.icon_frame)?.setVisibilityIf(isIconSpaceReserved)
	}
}
