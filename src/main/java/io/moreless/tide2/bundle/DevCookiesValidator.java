package io.moreless.tide2.bundle;

import lI.llII.llII;
import lI.lll.l.llIl;

final class DevCookiesValidator extends llIl implements lI.lll.I.l_2 {

    public static final DevCookiesValidator INSTANCE = new DevCookiesValidator();

    /**
     * Casts the argument to String; it has the same test as CookiesValidator, used for the dev
     * cookies key.
     */
    @Override
    public Object I(Object o) {
        return isNotBlank((String) o);
    }

    public final boolean isNotBlank(String cookies) {
        return cookies != null && !llII.I((CharSequence) cookies);
    }

    DevCookiesValidator() {
        super(1);
    }

}
