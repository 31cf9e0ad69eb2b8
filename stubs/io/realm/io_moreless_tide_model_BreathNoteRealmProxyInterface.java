// Stand-in for the accessor interface that Realm's annotation processor generates for
// io.moreless.tide.model.BreathNote (Realm is a native engine and is not served here).
package io.realm;

public interface io_moreless_tide_model_BreathNoteRealmProxyInterface {
    String I();

    void I(String s);

    String l();

    void l(String s);

    String lI();

    void lI(String s);
}
