/*
 * Turns an Intent carrying the BatteryManager level, scale and status extras into a drawable
 * resource id for a battery label. getBatteryIcon derives a rounded percent from level and scale.
 * By status, it then hands that percent to chargingIconFor or levelIconFor, which map it onto the
 * same bands. Missing or unusable data yields the unknown icon. The single INSTANCE keeps no
 * state, so calls are independent of one another.
 */
package io.moreless.tide2.model;

import android.content.Intent;
import android.os.BatteryManager;

import io.moreless.tide2.R;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class BatteryIconResolver {
    public static final BatteryIconResolver INSTANCE = new BatteryIconResolver();

    private BatteryIconResolver() {
    }

    public final int getBatteryIcon(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        int rawLevel = intent.getIntExtra("level", -1);
        int scale = intent.getIntExtra("scale", 0);
        // A missing level reads as -1 and a missing scale as 0, so either absence gives the
        // unknown icon; the scale test also keeps the division below from dividing by zero.
        if (rawLevel < 0 || scale == 0) {
            return R.drawable.ic_label_battery_unknown;
        }
        // Float division then rounding: level 37 with scale 50 gives 0.74 * 100 = 74.
        int percent = MathKt.roundToInt((rawLevel / (scale * 1f)) * 100);
        // A missing status counts as unknown; every status other than charging and unknown, such
        // as discharging or full, takes the plain level icons.
        switch (intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return chargingIconFor(percent);
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                return R.drawable.ic_label_battery_unknown;
            default:
                return levelIconFor(percent);
        }
    }

    private int chargingIconFor(int percent) {
        // Percent 0 to 19 gives the alert icon; otherwise the bands 20–29, 30–49, 50–59, 60–79,
        // 80–89 and 90–99 pick their icon, so 74 picks charging_60. A negative percent or one
        // above 100 falls through to the unknown icon.
        if (0 > percent || percent >= 20) {
            if (20 <= percent && percent < 30) {
                return  R.drawable.ic_label_battery_charging_20;
            }
            if (30 <= percent && percent < 50) {
                return  R.drawable.ic_label_battery_charging_30;
            }
            if (50 <= percent && percent < 60) {
                return  R.drawable.ic_label_battery_charging_50;
            }
            if (60 <= percent && percent < 80) {
                return  R.drawable.ic_label_battery_charging_60;
            }
            if (80 <= percent && percent < 90) {
                return  R.drawable.ic_label_battery_charging_80;
            }
            if (90 <= percent && percent < 100) {
                return  R.drawable.ic_label_battery_charging_90;
            }
            if (percent == 100) {
                return R.drawable.ic_label_battery_charging_full;
            }
            return R.drawable.ic_label_battery_unknown;
        } else {
            return R.drawable.ic_label_battery_alert;
        }
    }

    /**
     * Same bands and edge cases as chargingIconFor with the non-charging drawables, except that
     * exactly 100 returns the charging_full drawable here as well.
     */
    private int levelIconFor(int percent) {
        if (0 > percent || percent >= 20) {
            if (20 <= percent && percent < 30) {
                return  R.drawable.ic_label_battery_20;
            }
            if (30 <= percent && percent < 50) {
                return  R.drawable.ic_label_battery_30;
            }
            if (50 <= percent && percent < 60) {
                return  R.drawable.ic_label_battery_50;
            }
            if (60 <= percent && percent < 80) {
                return  R.drawable.ic_label_battery_60;
            }
            if (80 <= percent && percent < 90) {
                return  R.drawable.ic_label_battery_80;
            }
            if (90 <= percent && percent < 100) {
                return  R.drawable.ic_label_battery_90;
            }
            if (percent == 100) {
                return R.drawable.ic_label_battery_charging_full;
            }
            return R.drawable.ic_label_battery_unknown;
        } else {
            return R.drawable.ic_label_battery_alert;
        }
    }

}
