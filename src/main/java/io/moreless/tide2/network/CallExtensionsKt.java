/*
 * Runs a Retrofit call synchronously and returns its body, or throws the exception built from an
 * error or empty response. Any throwable, including a checked IOException from execute, passes up
 * unchanged and undeclared.
 */
package io.moreless.tide2.network;

import retrofit2.Response;

public final class CallExtensionsKt {
    public static final <T> T execute(retrofit2.Call<T> call) {
        try {
            Response<T> response = call.execute();
            return ResponseUtilsKt.bodyOrThrow(response);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
