package io.moreless.tide2.util;

import android.content.Context;

import io.moreless.tide2.error.HttpCodeException;
import io.moreless.tide2.header.HeaderInterceptor;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class HttpUtils {
    private HttpUtils() {
    }

    /**
     * Sets up the shared client: every request carries the app's headers (HeaderInterceptor).
     */
    public static void configureClient(OkHttpClient.Builder builder, Context context) {
        builder.addInterceptor(new HeaderInterceptor(context));
    }

    /**
     * The body of a successful response; any other answer throws HttpCodeException with its code.
     */
    public static ResponseBody requireSuccessBody(Response response) throws HttpCodeException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new HttpCodeException(response.code());
        }
        return body;
    }
}
