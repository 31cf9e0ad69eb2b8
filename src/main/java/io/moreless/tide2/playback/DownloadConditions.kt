package io.moreless.tide2.playback

import android.content.Context
import android.net.ConnectivityManager
import android.support.v4.net.ConnectivityManagerCompat
import io.moreless.tide2.init.AppConfig
import io.moreless.tide2.init.DeviceInfo
import io.moreless.tide2.init.RuleMatcher
import io.moreless.tide2.model.UpdateAlert
import io.moreless.tide2.model.UpdateAlertState
import io.moreless.tide2.util.DateKt
import java.util.Date

/**
 * Check if this UpdateAlert targets the current region, channel
 * and app version
 */
fun UpdateAlert.isReadyToDownload(context: Context): Boolean {
    val countryCode = DeviceInfo.getCountryCode(context)
    val nowChannel = AppConfig.INSTANCE.channel

    if (!RuleMatcher.matchesRules(regions, countryCode))
        return false

    if (!RuleMatcher.matchesRules(channels, nowChannel))
        return false

    // Unlike regions and channels, a null or empty versions list always fails.
    return !versions.isNullOrEmpty() && RuleMatcher.matchesAnyVersion(versions, 1064)
}

/**
 * Check if this UpdateAlert is due again according to the given
 * [UpdateAlertState] and allowed on the current network
 */
fun UpdateAlert.isReadyToDownload(context: Context, state: UpdateAlertState): Boolean {
    // showCount and minInterval apply only while the saved state carries this alert's hash; any
    // other hash skips both limits.
    if (state.alertHash == this.hashCode()) {
        if (state.showCount >= this.maxCount)
            return false

        val now = Date()
        val duration = DateKt.durationBetween(now, state.lastShown)
        // The alert is not due again until at least minInterval has passed since lastShown.
        if (duration.compareTo(this.minInterval) < 0)
            return false
    }

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // A null or empty network list, or one containing "3g", allows any connection; otherwise only
    // an unmetered one.
    return (network.isNullOrEmpty() || network.contains("3g"))
            || !ConnectivityManagerCompat.isActiveNetworkMetered(connectivityManager)
}
