// Stand-in for the accessor interface that Realm's annotation processor generates for
// io.moreless.tide.model.BreathSettings (Realm is a native engine and is not served here).
package io.realm;

public interface io_moreless_tide_model_BreathSettingsRealmProxyInterface {
    void I(double d);

    void I(int i);

    void I(long l1);

    void I(String s);

    void l(double d);

    void l(int i);

    void l(String s);

    void lI(double d);

    void lI(int i);

    void lI(String s);

    void lII(int i);

    void lII(String s);

    void lIII(String s);

    String lIIII();

    String lIIIl();

    int lIIlI();

    int lIIll();

    void lIl(int i);

    void lIl(String s);

    int lIlII();

    int lIlIl();

    String lIllI();

    String lIlll();

    void ll(int i);

    void ll(String s);

    void llI(int i);

    void llI(String s);

    double llII();

    long llIII();

    String llIIl();

    double llIl();

    String llIlI();

    String llIll();

    void lll(String s);

    int lllI();

    int lllII();

    double lllIl();

    int llll();

    String llllI();

    String lllll();
}
