/*
 * Opens this app's store listing when clicked, trying three targets in order. It first tries a
 * market: link restricted to the app that installed this package, then a market: link for any
 * handler, and finally a Play Store web URL. ActivityHelper launches the chosen intent.
 */
package io.moreless.tide2.preference;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import io.moreless.tide2.util.ActivityHelper;

public final class MarketDetailsPreference extends Preference {

    public MarketDetailsPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onClick() {
        ActivityHelper.startActivitySafely(getContext(), buildMarketIntent());
    }

    private Intent buildMarketIntent() {
        Uri marketUri = Uri.parse("market://details?id=" + getContext().getPackageName());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        PackageManager packageManager = getContext().getPackageManager();

        // getInstallerPackageName returns null when the installer is unknown. setPackage(null)
        // then leaves the intent unrestricted.
        marketIntent.setPackage(packageManager.getInstallerPackageName(getContext()
                .getPackageName()));

        // resolveActivity returns null when no activity can handle the intent, which moves the
        // code to the next fallback.
        if (marketIntent.resolveActivity(packageManager) != null) {
            return marketIntent;
        }

        // Dropping the package restriction lets any market: handler match.
        marketIntent.setPackage(null);
        if (marketIntent.resolveActivity(packageManager) != null) {
            return marketIntent;
        }

        Uri webUri = Uri.parse(
                "http://play.google.com/store/apps/details?id=" + getContext().getPackageName());
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
        // The web intent is returned without being resolved, and it is the only one that gets
        // NEW_TASK.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return webIntent;
    }
}
