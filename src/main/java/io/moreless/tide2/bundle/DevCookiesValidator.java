/*
 * Non-blank check for development cookies: invoke casts its argument to String and returns true
 * only for non-null text that is neither empty nor all whitespace, as StringsKt.isBlank defines
 * it.
 */
package io.moreless.tide2.bundle;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Lambda;

final class DevCookiesValidator extends Lambda implements kotlin.jvm.functions.Function1 {

    public static final DevCookiesValidator INSTANCE = new DevCookiesValidator();

    @Override
    public Object invoke(Object o) {
        return isNotBlank((String) o);
    }

    public final boolean isNotBlank(String cookies) {
        return cookies != null && !StringsKt.isBlank((CharSequence) cookies);
    }

    DevCookiesValidator() {
        super(1);
    }

}
