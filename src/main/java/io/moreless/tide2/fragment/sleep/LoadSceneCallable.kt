/*
 * Loads one scene by id from the database, getting the context from a weakly held fragment that is
 * read through its delegate.
 */
package io.moreless.tide2.fragment.sleep

import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.model.Scene
import io.moreless.tide2.util.WeakReferenceDelegate
import kotlin.reflect.KProperty

private class LoadSceneCallable(private val fragmentRef: WeakReferenceDelegate<SleepFragment>,
                                private val property: KProperty<*>,
                                private val sceneId: String) : () -> Scene {

    override fun invoke(): Scene {
        val fragment = fragmentRef.getValue(null, property)
        // Throws if the fragment has been collected or has no context, so call this only while the
        // fragment is attached.
        return TideDatabase.getInstance(fragment?.context!!).userDao.getScene(sceneId)
    }

}
