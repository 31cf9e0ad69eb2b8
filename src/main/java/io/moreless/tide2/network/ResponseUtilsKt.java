/*
 * Turns a Retrofit response into either its body or an exception. bodyOrThrow treats a null body
 * as a failure and throws whatever toException builds. toException tries to read the error body as
 * a JSON RequestError and wraps it with the HTTP code in an ApiException; otherwise it falls back
 * to a HttpCodeException carrying only the code. Checked exceptions are rethrown without being
 * declared.
 */
package io.moreless.tide2.network;

import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonAdapter;

import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.error.HttpCodeException;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.RequestError;

import retrofit2.Response;

import okhttp3.ResponseBody;

import java.io.IOException;

public final class ResponseUtilsKt {
    public static final <T> T bodyOrThrow(Response<T> response) {
        try {
            T body = response.body();
            // Retrofit gives a null body both for unsuccessful responses and for successful ones
            // without content, such as a 204. Both cases end up in toException.
            if (body == null) {
                throw (Throwable) toException(response);
            }
            return body;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static final <T> Exception toException(Response<T> response) {
        try {
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                RequestError err = null;
                try {
                    JsonAdapter adapter = MoshiProvider.INSTANCE.getMoshi().adapter(RequestError.class);
                    // string() consumes the error body, so it can be read only once. A JSON
                    // literal null makes fromJson return null, which also falls through to
                    // HttpCodeException.
                    err = (RequestError) adapter.fromJson(errorBody.string());
                } catch (JsonDataException | IOException ignored) {
                    // an unparsable or empty error body falls back to the plain HTTP code
                }

                if (err != null) {
                    return (Exception) new ApiException(response.code(), err);
                }
            }

            // This line is reached when there is no error body, or when the error body did not
            // yield a RequestError.
            return (Exception) new HttpCodeException(response.code());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
