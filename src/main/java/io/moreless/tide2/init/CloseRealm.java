package io.moreless.tide2.init;

final class CloseRealm extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CloseRealm INSTANCE = new CloseRealm();

    @Override
    public Object I(Object o) {
        closeRealm((io.realm.lIlll) o);
        return kotlin.Unit.I;
    }

    /**
     * Success callback for the record step. A null configuration means no legacy realm file
     * existed, so there is nothing to close.
     */
    public final void closeRealm(io.realm.lIlll realmConfiguration) {
        if (realmConfiguration != null) {
            io.realm.lIlII.ll(realmConfiguration);
        }
    }

    CloseRealm() {
        super(1);
    }
}
