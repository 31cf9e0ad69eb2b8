package io.moreless.tide2.api;

import io.moreless.tide2.model.Announcement;

import java.util.List;

import llI.l.lIIll;

public interface NewsApi {
    /**
     * Each argument is sent under its annotation name, e.g. recentDays as recent_days.
     */
    @llI.l.lIl_2(I = "v1/news")
    llI.l_2<List<Announcement>> getRecentNews(
            @lIIll(I = "recent_days") int recentDays,
            @lIIll(I = "android_channel") String channel,
            @lIIll(I = "android_version") String version,
            @lIIll(I = "region") String region);
}
