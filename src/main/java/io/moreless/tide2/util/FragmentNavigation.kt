/*
 * Forwards navigation from a fragment to its host when that host is a BaseFragmentActivity. Each
 * function returns true once it has handed off the request, and false when the fragment is
 * detached or hosted by another activity type, in which case nothing happens.
 */
package io.moreless.tide2.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.moreless.tide2.activity.BaseFragmentActivity;
import io.moreless.tide2.model.TransitionConfig;

fun Fragment.popBackStack(): Boolean {
    var bool: Boolean
    val activity = this.activity as? BaseFragmentActivity
    if (activity != null) {
        activity.popFragmentBackStack()
        bool = true
    } else {
        bool = false
    }
    return bool
}

fun Fragment.addFragment(fragment: Fragment, tag: String? = null, transitionConfig: TransitionConfig? = null): Boolean {
    var bool: Boolean
    val activity = this.activity as? BaseFragmentActivity
    if (activity != null) {
        activity.showFragmentWithTransition(fragment, tag, transitionConfig)
        bool = true
    } else {
        bool = false
    }
    return bool
}

fun Fragment.addFragmentOfClass(cls: Class<out Fragment>, tag: String? = null, args: Bundle? = null, transitionConfig: TransitionConfig? = null): Boolean {
    var bool: Boolean
    val activity = this.activity as? BaseFragmentActivity
    if (activity != null) {
        // The host method takes transitionConfig before args, the reverse of this function's
        // parameter order.
        activity.showFragmentByClass(cls, tag, transitionConfig, args)
        bool = true
    } else {
        bool = false
    }
    return bool
}
