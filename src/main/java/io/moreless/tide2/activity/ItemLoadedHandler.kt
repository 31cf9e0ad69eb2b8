/*
 * Callback that passes a loaded user to the weakly held home activity to bind its profile, skipped
 * when no activity is returned.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.model.User
import io.moreless.tide2.util.WeakReferenceDelegate
import kotlin.reflect.KProperty

class ItemLoadedHandler(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>
): (User) -> Unit {
    override fun invoke(it: User) {
        this.activityRef.getValue(null, property)?.bindProfile(it)
    }

}
