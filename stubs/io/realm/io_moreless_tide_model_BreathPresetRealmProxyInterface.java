// Stand-in for the accessor interface that Realm's annotation processor generates for
// io.moreless.tide.model.BreathPreset (Realm is a native engine and is not served here).
package io.realm;

public interface io_moreless_tide_model_BreathPresetRealmProxyInterface {
    String I();

    void I(int i);

    void I(String s);

    String l();

    void l(int i);

    void l(String s);

    int lI();

    void lI(int i);

    void lI(String s);

    int lII();

    void lII(int i);

    String lIII();

    int lIl();

    void lIl(int i);

    int ll();

    void ll(int i);

    int llI();

    int lll();
}
