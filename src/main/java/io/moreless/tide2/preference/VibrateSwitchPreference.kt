/*
 * A switch preference that is enabled only when the device reports a vibrator, checked once when
 * the preference is constructed.
 */
package io.moreless.tide2.preference

import android.content.Context
import android.os.Vibrator
import android.support.v7.preference.SwitchPreferenceCompat
import android.util.AttributeSet

class VibrateSwitchPreference @JvmOverloads constructor(context: Context,
                                                        attrs: AttributeSet?)
	: SwitchPreferenceCompat(context, attrs) {

	init {
		val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
		isEnabled = vibrator.hasVibrator()
	}
}
