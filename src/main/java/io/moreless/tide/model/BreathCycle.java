/*
 * Realm model holding three text fields (name, tag, detail) and seven int fields, each private and
 * reached only through the accessor pairs of its Realm proxy interface. A getter and the setter
 * for the same field do not share a name: lI() reads startHour while lI(int) writes pause, so
 * match accessors by the field they touch.
 */
package io.moreless.tide.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.io_moreless_tide_model_BreathCycleRealmProxyInterface;

public class BreathCycle extends RealmObject implements io_moreless_tide_model_BreathCycleRealmProxyInterface {
    public BreathCycle() {
        // Only a managed proxy instance gets its Realm object context injected; a plain
        // BreathCycle skips this.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) (this)).realm$injectObjectContext();
        }
    }

    // Field accessors required by the Realm proxy interface.
    @Override
    public String I() {
        return name;
    }

    @Override
    public void I(int i) {
        startHour = i;
    }

    @Override
    public void I(String s) {
        name = s;
    }

    @Override
    public String l() {
        return tag;
    }

    @Override
    public void l(int i) {
        // Writes endMinute, which is read back through ll().
        endMinute = i;
    }

    @Override
    public void l(String s) {
        tag = s;
    }

    @Override
    public int lI() {
        return startHour;
    }

    @Override
    public void lI(int i) {
        pause = i;
    }

    @Override
    public void lI(String s) {
        detail = s;
    }

    @Override
    public String lII() {
        return detail;
    }

    @Override
    public void lII(int i) {
        // lII(int) writes second, which is read back through lll().
        second = i;
    }

    @Override
    public int lIII() {
        return repeat;
    }

    @Override
    public int lIIl() {
        return endHour;
    }

    @Override
    public int lIl() {
        return pause;
    }

    @Override
    public void lIl(int i) {
        repeat = i;
    }

    @Override
    public int ll() {
        return endMinute;
    }

    @Override
    public void ll(int i) {
        days = i;
    }

    @Override
    public int llI() {
        return days;
    }

    @Override
    public void llI(int i) {
        // endHour is written here and read through lIIl().
        endHour = i;
    }

    @Override
    public int lll() {
        return second;
    }

    private String name;
    private int endMinute;
    private String tag;
    private int startHour;
    private int second;
    private int endHour;
    private int pause;
    private String detail;
    private int days;
    private int repeat;
}
