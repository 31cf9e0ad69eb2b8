package io.moreless.tide2.network;

import llI.lIll;

public final class CallExtensionsKt {
    public static final <T> T execute(llI.l_2<T> call) {
        try {
            lIll<T> response = call.I();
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
