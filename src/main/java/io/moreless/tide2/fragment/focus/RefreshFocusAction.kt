/*
 * Restores a scene holder's duration and time label, then sets its view type from the adapter's
 * pool for its position.
 */
package io.moreless.tide2.fragment.focus

class RefreshFocusAction(private val adapter: FocusTimerFragment.FocusScenePagerAdapter) {

    fun refreshFocus(h: FocusSceneHolder, i: Int) {
        h.restoreDuration()
        h.updateTimeLabel()
        h.viewType = adapter.obtainPool(h.position)
    }

}
