/*
 * Calls showPageName only on a BreathModeFragment; any other fragment is ignored.
 */
package io.moreless.tide2.fragment.breath

import android.support.v4.app.Fragment

object ReportRefreshAction: (Fragment) -> Unit {

    override fun invoke(fragment: Fragment) {
        (fragment as? BreathModeFragment)?.showPageName()
    }
}
