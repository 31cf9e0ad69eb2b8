/*
 * Looks up a Scene by key in the user DAO, resolving the fragment through the weak delegate on
 * each call. It returns null once the fragment or its context is gone.
 */
package io.moreless.tide2.fragment.breath

import io.moreless.tide2.database.TideDatabase
import io.moreless.tide2.model.Scene
import io.moreless.tide2.util.WeakReferenceDelegate
import kotlin.reflect.KProperty

class SummaryLoader(private val weakFragment: WeakReferenceDelegate<BreathFragment>,
                    private val property: KProperty<*>,
                    private val key: String): () -> Scene? {

    override fun invoke() = loadSummary()

    private fun loadSummary(): Scene? =
            weakFragment.getValue(null, property)?.context?.let { TideDatabase.getInstance(it).getUserDao() }?.getScene(key)
}
