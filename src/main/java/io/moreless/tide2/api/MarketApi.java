/*
 * Retrofit declaration for market scenes, fetched by id or as a list filtered by type.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.model.Scene;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MarketApi {
    @GET("/v1/market/scenes/{id}")
    Call<Scene> getMarketScene(@Path("id") String id);

    /**
     * Retrofit repeats the types parameter once per element; an empty array adds none.
     */
    @GET("/v1/market/scenes")
    Call<List<Scene>> getMarketScenes(@Query("types") String... types);
}
