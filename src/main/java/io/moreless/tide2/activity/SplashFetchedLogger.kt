/*
 * Callback that logs one splash_fetched analytics event per newly fetched splash, with each splash
 * mapped to query parameters by SplashMapper.
 */
package io.moreless.tide2.activity

import io.moreless.tide2.Analyzer
import io.moreless.tide2.model.Splash
import io.moreless.tide2.task.AnnouncementTask.ItemFetchInfo
import io.moreless.tide2.util.WeakReferenceDelegate
import io.moreless.tide2.report.splash.SplashMapper
import kotlin.reflect.KProperty

class SplashFetchedLogger(
    private val activityRef: WeakReferenceDelegate<HomeActivity>,
    private val property: KProperty<HomeActivity?>
): (ItemFetchInfo<Splash>) -> Unit {
    override fun invoke(fetchInfo: ItemFetchInfo<Splash>) {
        val list = fetchInfo.newItems
        // The activity is only checked for presence, not used; when the delegate yields none, no
        // events are logged.
        activityRef.getValue(null, property)?.let {
            for (splash in list) {
                Analyzer.getInstance().logEventWithParams("splash_fetched", SplashMapper.mapToQueryParams(splash))
            }
        }
    }

}
