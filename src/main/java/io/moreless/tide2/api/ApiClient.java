/*
 * Builds Retrofit service instances over one OkHttp client obtained from HttpClientHolder for the
 * context. Two Retrofit bases share converters and client and differ only in base URL. Every
 * service creation checks an AppConfig flag to choose between them. Token variants derive a client
 * that adds a CookieInterceptor carrying the session token. A single ApiClient is reached through
 * Companion, a SingletonHolder given ApiClientConstructor.
 */
package io.moreless.tide2.api;

import android.content.Context;

import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.HttpClientHolder;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.lazy.SingletonHolder;
import io.moreless.tide2.header.CookieInterceptor;
import io.moreless.tide2.network.body.ResponseBodyValidator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class ApiClient {
    public static final ApiClientFactory Companion = new ApiClientFactory(null);

    private final Context context;
    private final OkHttpClient okHttpClient;
    private final Retrofit baseRetrofit;
    private final Retrofit baseDevRetrofit;

    private ApiClient(Context context) {
        this.context = context;
        this.okHttpClient = HttpClientHolder.INSTANCE.getInstance(this.context);
        // Retrofit asks converter factories in the order they were added, so Unit responses reach
        // BodyCallAdapterFactory before Moshi takes every other type.
        this.baseRetrofit = (new Retrofit.Builder())
                .addConverterFactory(BodyCallAdapterFactory.INSTANCE)
                .addConverterFactory(MoshiConverterFactory.create(MoshiProvider.INSTANCE.getMoshi()))
                .client(this.okHttpClient)
                .baseUrl(AppConfig.INSTANCE.apiUrl("https://api.host.example/"))
                .build();
        // newBuilder carries over the converters and client, so only the base URL differs between
        // the two instances.
        this.baseDevRetrofit = this.baseRetrofit.newBuilder()
                .baseUrl(AppConfig.INSTANCE.apiUrl("https://dapi.host.example/"))
                .build();
    }

    /**
     * Lets ApiClientConstructor, a separate class, reach the private constructor; the marker is
     * not used.
     */
    public ApiClient(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * The shared instance, as Companion.getInstance(context) gives it; lets Kotlin callers write
     * ApiClient.getInstance(context).
     */
    public static ApiClient getInstance(Context context) {
        return Companion.getInstance(context);
    }

    // Uses the dev Retrofit instance when the app config flag is set.
    private final Retrofit getDefaultService() {
        String name;
        Retrofit service;
        // The flag is read on each call, so switching it affects only services created afterwards;
        // services already created keep their base URL.
        if (AppConfig.INSTANCE.isAltFlagEnabled(this.context)) {
            service = this.baseDevRetrofit;
            name = "baseDevRetrofit";
        } else {
            service = this.baseRetrofit;
            name = "baseRetrofit";
        }
        Intrinsics.checkExpressionValueIsNotNull(service, name);
        return service;
    }

    public final <T> T createServiceWithToken(Class<T> clazz) {
        Intrinsics.checkParameterIsNotNull(clazz, "service");
        // The token is read from SessionManager at this moment and fixed into the returned
        // service; a later token change needs a new service.
        return this.createServiceWithToken(clazz, SessionManager.getInstance(this.context).getToken());
    }

    public final <T> T createService(Class<T> clazz) {
        Intrinsics.checkParameterIsNotNull(clazz, "service");
        return this.getDefaultService().create(clazz);
    }

    public final <T> T createServiceWithToken(Class<T> clazz, String token) {
        Intrinsics.checkParameterIsNotNull(clazz, "service");
        // The derived client shares the base client's pool and settings, and addInterceptor
        // appends the cookie interceptor after any interceptors the base client already has.
        OkHttpClient client = this.okHttpClient.newBuilder().addInterceptor(new CookieInterceptor(token))
                .build();
        // Each call builds a new Retrofit around the chosen base and the derived client.
        return this.getDefaultService().newBuilder()
                .client(client)
                .build()
                .create(clazz);
    }

    public static final class ApiClientFactory extends SingletonHolder<ApiClient> {
        private ApiClientFactory() {
            super(ApiClientConstructor.INSTANCE);
        }

        public ApiClientFactory(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final class BodyCallAdapterFactory extends Converter.Factory {
        public static final BodyCallAdapterFactory INSTANCE = new BodyCallAdapterFactory();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                Retrofit retrofit) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            Intrinsics.checkParameterIsNotNull(annotations, "annotations");
            Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
            // Only the Unit type is handled here; for every other type the base Factory returns
            // null, which tells Retrofit to try the next factory.
            if (type == Unit.class) {
                return ResponseBodyValidator.INSTANCE;
            }
            return super.responseBodyConverter(type, annotations, retrofit);
        }
    }
}
