package io.moreless.tide2.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.ViewGroup

abstract class ClassLoaderPagerAdapter : FragmentStatePagerAdapter {

    constructor(fm: FragmentManager) : super(fm)

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass result must be a Fragment, or this cast throws.
        val obj = super.instantiateItem(container, position) as Fragment

        // Ensure we get to our classloader
        obj.arguments?.apply {
            // Skipped when the fragment has no arguments. The fragment is then returned unchanged.
            classLoader = obj.javaClass.classLoader
        }

        return obj
    }
}
