/*
 * Picks one splash to show for a user, date and screen size from items that subclasses supply.
 * pickPreset filters the date's items by VIP visibility, region, channel, version and local time
 * rule, and keeps only those cached for the given dimensions. It then loads stored show records
 * for the survivors through getByIds. It drops items that reached their show limit or were shown
 * again too soon, and returns the least-shown one that remains, or null when none is left.
 * Subclasses supply the item source, the record lookup and item storage.
 */
package io.moreless.tide2.database.dao;

import android.content.Context;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.DeviceInfo;
import io.moreless.tide2.init.RuleMatcher;
import io.moreless.tide2.model.IsoDate;
import io.moreless.tide2.model.Splash;
import io.moreless.tide2.model.SplashRecord;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.playback.SplashAdKt;
import io.moreless.tide2.playback.SplashDimensions;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class PresetPicker {
    public final Splash pickPreset(
            Context context,
            User user,
            Date date,
            SplashDimensions dimensions) throws IOException, ParseException {
        String regionCode = DeviceInfo.INSTANCE.getCountryCode(context);
        String channel = AppConfig.INSTANCE.getChannel();
        List<Splash> candidates = new ArrayList<>();
        // Each check below skips the item with continue; an item must pass all of them before the
        // cache check decides whether it becomes a candidate.
        for (Splash it : getItemsForDate(date)) {
            // Test user
            if (user != null && user.isVip() && !it.isVipVisible()) {
                // Reached only for a VIP user and an item that is not VIP-visible; a null or
                // non-VIP user is never skipped here.
                continue;
            }

            // Test region rules
            if (!RuleMatcher.INSTANCE.matchesRules(it.getRegions(), regionCode)) {
                continue;
            }

            // Test platform rules
            if (!RuleMatcher.INSTANCE.matchesRules(it.getAndroidChannel(), channel)) {
                continue;
            }

            // Test version rules
            if (!RuleMatcher.INSTANCE.matchesAnyVersion(it.getAndroidVersions(), 1064)) {
                continue;
            }

            // Test time rules
            IsoDate time = it.getCronLocal();
            // An item with no cron rule passes. Otherwise the rule is matched against a Calendar
            // set to the given date's time.
            if (time != null && !time.matches(CalendarKt.setMillis(Calendar.getInstance(), date.getTime()))) {
                continue;
            }

            // Items not cached for these dimensions are left out even when every rule matched.
            if (SplashAdKt.isCached(it, dimensions)) {
                candidates.add(it);
            }
        }

        List<String> ids = new ArrayList<>(candidates.size());
        for (Splash it : candidates) {
            ids.add(it.getId());
        }

        // Keyed by splash id; if getByIds returns two records with the same id, the later one
        // overwrites the earlier.
        Map<String, SplashRecord> records = new LinkedHashMap<>();
        for (SplashRecord it : getByIds(ids)) {
            records.put(it.getSplashId(), it);
        }

        List<Splash> splashes = new ArrayList<>();
        for (Splash it : candidates) {
            SplashRecord record = records.get(it.getId());

            // A splash with no record has never been shown, so it is kept without the count or
            // interval checks.
            if (record == null) {
                splashes.add(it);
                continue;
            }

            // For example, a max show count of 3 with 3 recorded shows drops the splash.
            if (record.getShowCount() >= it.getMaxShowCount()) {
                continue;
            }

            // Dropped when the time between date and the last show is shorter than the splash's
            // minimum interval.
            if (DateKt.durationBetween(date, record.getLastShowAt()).compareTo(it.getMinInterval()) < 0) {
                continue;
            }

            splashes.add(it);
        }

        // The splash shown the fewest times wins; on a tie the first one is kept
        Splash result = null;
        int minShowCount = 0;
        for (Splash it : splashes) {
            SplashRecord record = records.get(it.getId());
            int showCount = record != null ? record.getShowCount() : 0;
            // The result == null test takes the first splash whatever minShowCount starts at; a
            // later one replaces it only with a strictly lower count. For example, counts 2, 0, 0
            // pick the second splash.
            if (result == null || minShowCount > showCount) {
                result = it;
                minShowCount = showCount;
            }
        }
        return result;
    }

    public abstract List<Splash> getAllItems() throws IOException, ParseException;

    public abstract List<Splash> getItemsForDate(Date date) throws IOException, ParseException;

    protected abstract List<SplashRecord> getByIds(List<String> ids);

    public abstract void saveItems(final Collection<Splash> items);

    public abstract void clearItems();
}
