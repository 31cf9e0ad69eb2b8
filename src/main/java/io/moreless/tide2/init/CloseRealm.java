package io.moreless.tide2.init;

final class CloseRealm extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CloseRealm INSTANCE = new CloseRealm();

    @Override
    public Object invoke(Object o) {
        closeRealm((io.realm.RealmConfiguration) o);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Success callback for the record step: once the records are in the database the legacy realm
     * file is deleted. A null configuration means no legacy realm file existed, so there is
     * nothing to delete.
     */
    public final void closeRealm(io.realm.RealmConfiguration realmConfiguration) {
        if (realmConfiguration != null) {
            io.realm.Realm.deleteRealm(realmConfiguration);
        }
    }

    CloseRealm() {
        super(1);
    }
}
