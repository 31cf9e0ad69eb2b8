/*
 * Retrofit declaration for scene resources, purchased scene ids and per-kind activity records.
 * Every path starts with a slash, so Retrofit resolves it from the host root and drops any path in
 * the base URL.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.model.BreathRecord;
import io.moreless.tide2.model.FocusRecord;
import io.moreless.tide2.model.Playlist;
import io.moreless.tide2.model.RecordsUploadPayload;
import io.moreless.tide2.model.SleepRecord;

import java.util.List;

import retrofit2.http.POST;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContentApi {
    /**
     * Retrofit URL-encodes the id into the path segment.
     */
    @GET("/v1/users/self/scenes/{id}/resources_urls")
    Call<List<Playlist>> getResourcesUrls(@Path("id") String id);

    @GET("/v1/users/self/purchased_scenes/ids")
    Call<List<String>> getPurchasedSceneIds();

    /**
     * Each record kind uses one path, read with GET and written with POST; the list calls send
     * from, limit and offset as query values.
     */
    @GET("/v1/users/self/breath/records")
    Call<List<BreathRecord>> getBreathRecords(@Query("from") long from, @Query("limit") int limit,
            @Query("offset") int offset);

    @GET("/v1/users/self/focus/records")
    Call<List<FocusRecord>> getFocusRecords(@Query("from") long from, @Query("limit") int limit,
            @Query("offset") int offset);

    @GET("/v1/users/self/sleep/records")
    Call<List<SleepRecord>> getSleepRecords(@Query("from") long from, @Query("limit") int limit,
            @Query("offset") int offset);

    /**
     * The payload is serialized by whichever request converter the Retrofit instance holds, and
     * Call<Object> decodes the reply with no fixed model type.
     */
    @Headers("Content-Type: application/json")
    @POST("/v1/users/self/breath/records")
    Call<Object> uploadBreathRecords(@Body RecordsUploadPayload<BreathRecord> records);

    @Headers("Content-Type: application/json")
    @POST("/v1/users/self/focus/records")
    Call<Object> uploadFocusRecords(@Body RecordsUploadPayload<FocusRecord> records);

    @Headers("Content-Type: application/json")
    @POST("/v1/users/self/sleep/records")
    Call<Object> uploadSleepRecords(@Body RecordsUploadPayload<SleepRecord> records);
}
