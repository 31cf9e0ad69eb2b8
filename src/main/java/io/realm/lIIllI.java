/*
 * Declares the accessor contract that lIIlIl implements and that its copy method calls on both the
 * source and the managed copy: twenty getters, one per stored column, and twenty setters
 * overloaded by parameter type, so one name can set different columns, as l(double) and l(int) do.
 */
package io.realm;

public interface lIIllI {
    void I(double value);

    void I(int value);

    void I(long value);

    void I(String value);

    void l(double value);

    void l(int value);

    void l(String value);

    void lI(double value);

    void lI(int value);

    void lI(String value);

    void lII(int value);

    void lII(String value);

    void lIII(String value);

    String lIIII();

    String lIIIl();

    int lIIlI();

    int lIIll();

    void lIl(int value);

    void lIl(String value);

    int lIlII();

    int lIlIl();

    String lIllI();

    String lIlll();

    void ll(int value);

    void ll(String value);

    void llI(int value);

    void llI(String value);

    double llII();

    long llIII();

    String llIIl();

    double llIl();

    String llIlI();

    String llIll();

    void lll(String value);

    int lllI();

    int lllII();

    double lllIl();

    int llll();

    String llllI();

    String lllll();

}
