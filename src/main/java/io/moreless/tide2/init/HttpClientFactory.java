/*
 * Builds the OkHttpClient that a singleton holder keeps: each call starts a fresh builder, lets
 * HttpUtils apply its settings using the Application, then lets HttpConfigurator adjust the same
 * builder before building.
 */
package io.moreless.tide2.init;

import android.app.Application;

import io.moreless.tide2.HttpConfigurator;
import io.moreless.tide2.util.HttpUtils;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

final class HttpClientFactory extends kotlin.jvm.internal.Lambda<OkHttpClient> implements kotlin.jvm.functions.Function1<Application, OkHttpClient> {
    public static final HttpClientFactory INSTANCE = new HttpClientFactory();

    @Override
    public final OkHttpClient invoke(Application application) {
        Intrinsics.checkParameterIsNotNull(application, "it");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpUtils.configureClient(builder, application);
        // Runs after HttpUtils, so any setting both touch ends with this one's value.
        HttpConfigurator.INSTANCE.configureOkHttp(builder);
        OkHttpClient build = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "builder.build()");
        return build;
    }

    HttpClientFactory() {
        super(1);
    }
}
