package io.moreless.tide2.network;

import com.lI.I.lIIl;
import com.lI.I.lll;

import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.error.HttpCodeException;
import io.moreless.tide2.init.MoshiProvider;
import io.moreless.tide2.model.RequestError;

import llI.lIll;

import okhttp3.ResponseBody;

public final class ResponseUtilsKt {
    public static final <T> T bodyOrThrow(lIll<T> response) {
        try {
            T body = response.ll();
            if (body == null) {
                throw (Throwable) toException(response);
            }
            return body;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    public static final <T> Exception toException(lIll<T> response) {
        try {
            ResponseBody errorBody = response.lII();
            if (errorBody != null) {
                RequestError err = null;
                try {
                    lll adapter = MoshiProvider.INSTANCE.getMoshi().I(RequestError.class);
                    err = (RequestError) adapter.I(errorBody.string());
                } catch (lIIl ignored) {
                    // an unparsable error body falls back to the plain HTTP code
                }

                if (err != null) {
                    return (Exception) new ApiException(response.I(), err);
                }
            }

            return (Exception) new HttpCodeException(response.I());
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
