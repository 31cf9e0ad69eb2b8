/*
 * Records each fragment the pager instantiates by its position and drops it when the page is
 * destroyed, so getFragment and forEachFragment see only the pages currently in the pager.
 */
package io.moreless.tide2.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.SparseArray
import android.view.ViewGroup

/**
 * A FragmentPagerAdapter that remembers the page fragments it has placed, so a page's fragment can
 * be found by position.
 */
abstract class BasePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    private val fragments = SparseArray<Fragment>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        // super may return a fragment the FragmentManager already holds; it is stored either way.
        fragments.put(position, fragment)
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        fragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    fun getFragment(position: Int): Fragment? = fragments.get(position)

    /**
     * Visits fragments in ascending position order, because SparseArray keeps its keys sorted.
     */
    fun forEachFragment(action: (Fragment) -> Unit) {
        for (i in 0 until fragments.size()) {
            action(fragments.valueAt(i))
        }
    }
}
