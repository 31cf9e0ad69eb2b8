package io.moreless.tide2.bundle;

import lI.llII.llII;
import lI.lll.l.llIl;

final class CookiesValidator extends llIl implements lI.lll.I.l_2 {

    public static final CookiesValidator INSTANCE = new CookiesValidator();

    /**
     * Casts the argument to String; the check passes only for non-null text that llII.I does not
     * flag.
     */
    @Override
    public Object I(Object o) {
        return isNotBlank((String) o);
    }

    public final boolean isNotBlank(String cookies) {
        return cookies != null && !llII.I((CharSequence) cookies);
    }

    CookiesValidator() {
        super(1);
    }

}
