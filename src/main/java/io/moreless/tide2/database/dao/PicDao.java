/*
 * Declares storage for Announcement records and adds filterPics, which takes the announcements
 * stored for a date and keeps those that fit the current user and device. Each announcement passes
 * through a login check and then a VIP check, which compares its listed codes against the user's
 * expiry state through the companion's toCode. It then faces region and channel rules, a version
 * rule, and finally a check that its localized pictures are cached for the given dimensions.
 */
package io.moreless.tide2.database.dao;

import android.content.Context;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.DeviceInfo;
import io.moreless.tide2.init.RuleMatcher;
import io.moreless.tide2.model.Announcement;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.ExpiryState;
import io.moreless.tide2.util.ExpiryStatus;
import io.moreless.tide2.playback.AnnouncementDimensions;
import io.moreless.tide2.playback.AnnouncementPicturesKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;

public abstract class PicDao {
    public static final PicDaoCompanion companion = new PicDaoCompanion();

    public abstract void saveAll(Collection<Announcement> collection);

    public abstract List<Announcement> getAll() throws IOException;

    protected abstract List<Announcement> queryPics(Date date) throws IOException;

    public abstract void clearAll();

    public abstract void updateSaved(String key, boolean saved);

    /**
     * Country and channel are read once per call. The result is a new list in query order, and &&
     * stops at the first failing rule, so isCached runs only for announcements that passed every
     * other check.
     */
    public final List<Announcement> filterPics(Context context, User user, Date date, AnnouncementDimensions dimensions) throws IOException {
        String country = DeviceInfo.INSTANCE.getCountryCode(context);
        String channel = AppConfig.INSTANCE.getChannel();
        Iterable<Announcement> iterable = queryPics(date);
        Collection<Announcement> destination = new ArrayList<>();
        for (Announcement it : iterable) {
            boolean isPublic;
            // Any loginStatus other than 1 or 2, such as 0, leaves the announcement open to
            // everyone.
            switch (it.getLoginStatus()) {
                case 1:
                    // only for signed-in users
                    isPublic = user != null;
                    break;
                case 2:
                    // only for signed-out users
                    isPublic = user == null;
                    break;
                default:
                    isPublic = true;
                    break;
            }
            boolean include = false;
            if (isPublic) {
                // no user, no listed states, or a listed 0 matches everyone
                boolean matchesVipStatus = user == null
                        || it.getVipStatus() == null
                        || it.getVipStatus().length == 0
                        || ArraysKt.contains(it.getVipStatus(), 0)
                        || ArraysKt.contains(it.getVipStatus(), companion.toCode(ExpiryStatus.getExpiryStatus(user)));
                // Example: a user whose state is WILL_EXPIRE gets code 2, so vipStatus {1, 2}
                // passes the check above while {3} does not.
                include = matchesVipStatus
                        && RuleMatcher.INSTANCE.matchesRules(it.getRegions(), country)
                        && RuleMatcher.INSTANCE.matchesRules(it.getAndroidChannels(), channel)
                        && RuleMatcher.INSTANCE.matchesAnyVersion(it.getAndroidVersions(), 1064)
                        && AnnouncementPicturesKt.isCached(it.getLocalizedContent(context), dimensions);
            }
            if (include) {
                destination.add(it);
            }
        }
        return (List<Announcement>) destination;
    }

    public static final class PicDaoCompanion {
        private PicDaoCompanion() {
        }

        /**
         * Codes run from 1 to 4 and are never 0, which is why a listed 0 is handled separately as
         * matching all users; a null state throws NullPointerException at the switch.
         */
        private final int toCode(ExpiryState state) {
            switch (state) {
                case NONE: {
                    return 4;
                }
                case ACTIVATED: {
                    return 1;
                }
                case WILL_EXPIRE: {
                    return 2;
                }
                case EXPIRED: {
                    return 3;
                }
                default: {
                    throw new NoWhenBranchMatchedException();
                }
            }
        }
    }
}
