package io.moreless.tide2.api;

import io.moreless.tide2.HttpConfigurator;
import io.moreless.tide2.init.MoshiProvider;

import retrofit2.Retrofit;

import okhttp3.OkHttpClient;

/**
 * Built once at class load; every service from create shares one Moshi converter, one OkHttp setup
 * and one base URL.
 */
public final class ApiClient2 {
    public static final ApiClient2 instance = new ApiClient2();

    private static final Retrofit retrofit;

    static {
        Retrofit.I_2 builder = new Retrofit.I_2().I((retrofit2.Converter.I_2) llI.I.I.I_2.I(MoshiProvider.INSTANCE.getMoshi()));
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        HttpConfigurator configurator = HttpConfigurator.INSTANCE;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(clientBuilder, "this");
        // Must run before build() so these settings reach the client.
        configurator.configureOkHttp(clientBuilder);
        retrofit = builder.I(clientBuilder.build()).I("https://api.weixin.qq.com/").I();
    }

    private ApiClient2() {
    }

    public final <T> T create(Class<T> service) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(service, "service");
        return retrofit.I(service);
    }
}
