package io.moreless.tide2.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.lIlI
import android.support.v4.app.lIlIl
import android.view.ViewGroup

abstract class ClassLoaderPagerAdapter : lIlIl {

    constructor(fm: FragmentManager) : super(fm)

    /**
     * Hands the call to the typed overload, so subclasses and callers get a Fragment.
     */
    override fun I(container: ViewGroup, position: Int): Any {
        return instantiateItem(container, position)
    }

    fun instantiateItem(container: ViewGroup, position: Int): Fragment {
        // The superclass result must be a Fragment, or this cast throws.
        val obj = super.I(container, position) as Fragment

        // Ensure we get to our classloader
        lIlI.I(obj)?.apply {
            // Skipped when lIlI.I returns null. The fragment is then returned unchanged.
            classLoader = obj.javaClass.classLoader
        }

        return obj
    }
}
