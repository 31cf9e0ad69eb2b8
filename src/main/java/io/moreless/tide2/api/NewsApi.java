/*
 * Declares one GET on v1/news that returns a list of Announcement, narrowed by recent days,
 * Android channel, version and region query parameters.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.model.Announcement;

import java.util.List;

import retrofit2.http.Query;

public interface NewsApi {
    @retrofit2.http.GET("v1/news")
    retrofit2.Call<List<Announcement>> getRecentNews(
            @Query("recent_days") int recentDays,
            @Query("android_channel") String channel,
            @Query("android_version") String version,
            @Query("region") String region);
}
