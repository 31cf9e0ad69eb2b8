/*
 * Declares GET calls for JSON config files: update alerts, allowed-app suggestions by language tag
 * or by default, and optimisation guides. Callers get an implementation through
 * factory.create(context). That method builds a Retrofit with Moshi and the shared HTTP client,
 * then picks a normal or debug base path from a flag read with the Context.
 */
package io.moreless.tide2.api;

import android.content.Context;

import io.moreless.tide2.guide.OptimizationGuide;
import io.moreless.tide2.model.AllowedAppsSuggestions;
import io.moreless.tide2.model.UpdateAlert;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.http.Path;

public interface ResourceApi {
    /**
     * Interface fields are implicitly public static final, so ResourceApi.factory always points at
     * the single factory object.
     */
    ResourceApiFactory factory = ResourceApiFactory.instance;

    @retrofit2.http.GET("config/android/update_alerts.json")
    retrofit2.Call<List<UpdateAlert>> getUpdateAlerts();

    /**
     * The tag goes into the file name, so "en-US" requests
     * config/android/allowed_apps_suggestions_en-US.json. The untagged file below is a separate
     * call.
     */
    @retrofit2.http.GET("config/android/allowed_apps_suggestions_{bcp47}.json")
    retrofit2.Call<AllowedAppsSuggestions> getAllowedAppsSuggestions(@Path("bcp47") String bcp47);

    @retrofit2.http.GET("config/android/allowed_apps_suggestions.json")
    retrofit2.Call<AllowedAppsSuggestions> getDefaultAllowedAppsSuggestions();

    /**
     * The background optimisation guides OptimizationGuidesActivity lists.
     */
    @retrofit2.http.GET("config/android/optimization_guides.json")
    retrofit2.Call<List<OptimizationGuide>> getOptimizationGuides();

    final class ResourceApiFactory {
        static final ResourceApiFactory instance = new ResourceApiFactory();

        private ResourceApiFactory() {
        }

        /**
         * A new Retrofit is built on every call, so the flag is read again each time and a change
         * applies to the next create.
         */
        public final ResourceApi create(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            retrofit2.Retrofit.Builder builder = new retrofit2.Retrofit.Builder()
                    .addConverterFactory(retrofit2.converter.moshi.MoshiConverterFactory.create(io.moreless.tide2.init.MoshiProvider.INSTANCE.getMoshi()))
                    .client(io.moreless.tide2.init.HttpClientHolder.INSTANCE.getInstance(context));

            if (io.moreless.tide2.init.AppConfig.INSTANCE.isAltFlagEnabled(context)) {
                // load resources from the debug path
                builder.baseUrl(io.moreless.tide2.init.AppConfig.INSTANCE.apiUrl("https://pics.tide.moreless.io/") + "debug/");
            } else {
                builder.baseUrl(io.moreless.tide2.init.AppConfig.INSTANCE.apiUrl("https://pics.tide.moreless.io/"));
            }

            Object api = builder.build().create(ResourceApi.class);
            Intrinsics.checkExpressionValueIsNotNull(api, "builder.build().create(S\u2026ticResources::class.java)");
            return (ResourceApi) api;
        }
    }
}
