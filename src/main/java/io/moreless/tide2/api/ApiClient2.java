/*
 * Builds one shared Retrofit instance when the class loads, with Moshi for JSON and an OkHttp
 * client adjusted by HttpConfigurator, and creates service proxies from it.
 */
package io.moreless.tide2.api;

import io.moreless.tide2.HttpConfigurator;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.MoshiProvider;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import okhttp3.OkHttpClient;

public final class ApiClient2 {
    public static final ApiClient2 instance = new ApiClient2();

    private static final Retrofit retrofit;

    static {
        Retrofit.Builder builder = new Retrofit.Builder().addConverterFactory(MoshiConverterFactory.create(MoshiProvider.INSTANCE.getMoshi()));
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        HttpConfigurator configurator = HttpConfigurator.INSTANCE;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(clientBuilder, "this");
        // configureOkHttp must act on the builder before build(), so its settings end up in the
        // client Retrofit uses.
        configurator.configureOkHttp(clientBuilder);
        retrofit = builder.client(clientBuilder.build()).baseUrl(AppConfig.INSTANCE.apiUrl("https://api.weixin.qq.com/")).build();
    }

    private ApiClient2() {
    }

    /**
     * Each call returns a fresh proxy, and all proxies share the one client and base URL.
     */
    public final <T> T create(Class<T> service) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(service, "service");
        return retrofit.create(service);
    }
}
