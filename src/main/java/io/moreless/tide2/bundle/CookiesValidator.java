package io.moreless.tide2.bundle;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

final class CookiesValidator extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final CookiesValidator INSTANCE = new CookiesValidator();

    /**
     * Casts the argument to String; the check passes only for non-null text that StringsKt.isBlank does not
     * flag.
     */
    @Override
    public Object invoke(Object o) {
        return isNotBlank((String) o);
    }

    public final boolean isNotBlank(String cookies) {
        return cookies != null && !StringsKt.isBlank((CharSequence) cookies);
    }

    CookiesValidator() {
        super(1);
    }

}
