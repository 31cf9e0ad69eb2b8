package io.moreless.tide2.init;

import io.moreless.tide2.lazy.SingletonHolder;

import okhttp3.OkHttpClient;

/**
 * Holds the one shared OkHttpClient, which HttpClientFactory builds from the Application.
 */
public final class HttpClientHolder extends SingletonHolder<OkHttpClient> {
    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    private HttpClientHolder() {
        super(HttpClientFactory.INSTANCE);
    }
}
