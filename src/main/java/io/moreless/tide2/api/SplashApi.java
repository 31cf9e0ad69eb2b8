/*
 * Declares the paged GET on v1/splashes and a helper that fills in a default offset and limit
 * before making the call.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.model.Splash;

import java.util.List;

import retrofit2.http.Query;

public interface SplashApi {

    /**
     * Version comes before channel here, the reverse of NewsApi, so positional arguments must
     * follow this order.
     */
    @retrofit2.http.GET("v1/splashes")
    retrofit2.Call<List<Splash>> getSplashes(
            @Query("recent_days") int recentDays,
            @Query("android_version") String version,
            @Query("android_channel") String channel,
            @Query("region") String region,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    final class ApiRequestBuilder {
        @retrofit2.http.GET("v1/splashes")
        public static retrofit2.Call getSplashes$default(final SplashApi splashApi, int i, String str, String str2, String str3, int i2, int i3, int i4, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getSplashes");
            }
            if ((i4 & 16) != 0) {
                i2 = 0;
            }
            if ((i4 & 32) != 0) {
                i3 = 100;
            }
            return splashApi.getSplashes(i, str, str2, str3, i2, i3);
        }
    }
}
