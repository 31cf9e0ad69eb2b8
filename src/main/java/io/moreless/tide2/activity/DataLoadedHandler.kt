/*
 * Reacts to loaded daily pictures by telling the home activity to inflate its content; the list
 * itself is not used.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.model.DailyPic
import io.moreless.tide2.util.WeakReferenceDelegate
import kotlin.reflect.KProperty

class DataLoadedHandler(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>
): (List<DailyPic>) -> Unit {
    override fun invoke(it: List<DailyPic>) {
        activityRef.getValue(null, property)?.inflateContent(true)
    }

}
