package io.moreless.tide2.api;

import io.moreless.tide2.HttpConfigurator;
import io.moreless.tide2.init.MoshiProvider;

import llI.llII;

import okhttp3.OkHttpClient;

/**
 * Built once at class load; every service from create shares one Moshi converter, one OkHttp setup
 * and one base URL.
 */
public final class ApiClient2 {
    public static final ApiClient2 instance = new ApiClient2();

    private static final llII retrofit;

    static {
        llII.I_2 builder = new llII.I_2().I((llI.lII_2.I_2) llI.I.I.I_2.I(MoshiProvider.INSTANCE.getMoshi()));
        OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
        HttpConfigurator configurator = HttpConfigurator.INSTANCE;
        lI.lll.l.llII.I(clientBuilder, "this");
        // Must run before build() so these settings reach the client.
        configurator.configureOkHttp(clientBuilder);
        retrofit = builder.I(clientBuilder.build()).I("https://api.weixin.qq.com/").I();
    }

    private ApiClient2() {
    }

    public final <T> T create(Class<T> service) {
        lI.lll.l.llII.l(service, "service");
        return retrofit.I(service);
    }
}
