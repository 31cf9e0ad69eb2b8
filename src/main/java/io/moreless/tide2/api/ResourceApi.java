package io.moreless.tide2.api;

import android.content.Context;

import io.moreless.tide2.model.AllowedAppsSuggestions;
import io.moreless.tide2.model.UpdateAlert;

import java.util.List;

import lI.lll.l.llII;

import llI.l.lIIlI;

public interface ResourceApi {
    /**
     * Lets callers write ResourceApi.factory.create(context).
     */
    ResourceApiFactory factory = ResourceApiFactory.instance;

    @llI.l.lIl_2(I = "config/android/update_alerts.json")
    llI.l_2<List<UpdateAlert>> getUpdateAlerts();

    /**
     * {bcp47} is filled from the argument: en-US requests allowed_apps_suggestions_en-US.json.
     */
    @llI.l.lIl_2(I = "config/android/allowed_apps_suggestions_{bcp47}.json")
    llI.l_2<AllowedAppsSuggestions> getAllowedAppsSuggestions(@lIIlI(I = "bcp47") String bcp47);

    /**
     * Same file name without a language tag.
     */
    @llI.l.lIl_2(I = "config/android/allowed_apps_suggestions.json")
    llI.l_2<AllowedAppsSuggestions> getDefaultAllowedAppsSuggestions();

    final class ResourceApiFactory {
        static final ResourceApiFactory instance = new ResourceApiFactory();

        private ResourceApiFactory() {
        }

        /**
         * Builds a new client on every call, using the context's OkHttp client from
         * HttpClientHolder; ApiClient2 instead keeps one.
         */
        public final ResourceApi create(Context context) {
            llII.l(context, "context");
            llI.llII.I_2 builder = new llI.llII.I_2()
                    .I((llI.lII_2.I_2) llI.I.I.I_2.I(io.moreless.tide2.init.MoshiProvider.INSTANCE.getMoshi()))
                    .I(io.moreless.tide2.init.HttpClientHolder.INSTANCE.getOkHttpClient(context));

            // The alt flag only changes the base URL, so both hosts must serve the same relative
            // file names.
            if (io.moreless.tide2.init.AppConfig.INSTANCE.isAltFlagEnabled(context)) {
                // load resources from the debug path
                builder.I("https://pics.tide.moreless.io/debug/");
            } else {
                builder.I("https://pics.tide.moreless.io/");
            }

            Object api = builder.I().I(ResourceApi.class);
            llII.I(api, "builder.build().create(S\u2026ticResources::class.java)");
            return (ResourceApi) api;
        }
    }
}
