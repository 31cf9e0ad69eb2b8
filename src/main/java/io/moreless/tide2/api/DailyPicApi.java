/*
 * Retrofit declaration for daily pictures keyed by date strings. Paths have no leading slash, so
 * they resolve beneath the base URL's path.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.FavoriteDailyPics;
import io.moreless.tide2.model.response.CountResponse;

import java.util.List;

import retrofit2.http.PUT;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DailyPicApi {
    @GET("v1/dailypics")
    Call<List<DailyPic>> getDailyPics(@Query("from") String from, @Query("to") String to);

    /**
     * Hits the same endpoint as getDailyPics, adding a last_updated query value.
     */
    @GET("v1/dailypics")
    Call<List<DailyPic>> getDailyPicsUpdatedAfter(@Query("from") String from,
            @Query("to") String to,
            @Query("last_updated") long lastUpdated);

    @GET("v1/dailypics/{date}")
    Call<DailyPic> getDailyPic(@Path("date") String date);

    /**
     * Liking and unliking use one path with PUT and DELETE, and both return the resulting
     * FavoriteDailyPics.
     */
    @PUT("v1/dailypics/{date}/like")
    Call<FavoriteDailyPics> likeDailyPic(@Path("date") String date);

    @DELETE("v1/dailypics/{date}/like")
    Call<FavoriteDailyPics> unlikeDailyPic(@Path("date") String date);

    @GET("v1/dailypics/{date}/like_count")
    Call<CountResponse> getLikeCount(@Path("date") String date);

    @GET("v1/users/self/like_dailypics/dates")
    Call<List<String>> getLikedDailyPicDates();
}
