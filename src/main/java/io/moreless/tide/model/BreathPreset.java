/*
 * Realm model holding name, tag and detail as text plus six int fields, all private and reached
 * through its Realm proxy interface accessors. Getter and setter names are not paired by field:
 * lI() reads startHour, lI(int) writes endHour, and lI(String) writes detail, which is read back
 * through lIII().
 */
package io.moreless.tide.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.io_moreless_tide_model_BreathPresetRealmProxyInterface;

public class BreathPreset extends RealmObject implements io_moreless_tide_model_BreathPresetRealmProxyInterface {
    public BreathPreset() {
        // Only a RealmObjectProxy instance has its object context injected here.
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
        second = i;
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
        endHour = i;
    }

    @Override
    public void lI(String s) {
        detail = s;
    }

    @Override
    public int lII() {
        return endHour;
    }

    @Override
    public void lII(int i) {
        // Writes days, which is read through llI().
        days = i;
    }

    @Override
    public String lIII() {
        return detail;
    }

    @Override
    public int lIl() {
        return minute;
    }

    @Override
    public void lIl(int i) {
        // Writes pause, which is read back through lll().
        pause = i;
    }

    @Override
    public int ll() {
        return second;
    }

    @Override
    public void ll(int i) {
        // ll(int) writes minute, but ll() reads second; minute is read through lIl().
        minute = i;
    }

    @Override
    public int llI() {
        return days;
    }

    @Override
    public int lll() {
        return pause;
    }

    private String name;
    private int minute;
    private String tag;
    private int startHour;
    private int second;
    private int endHour;
    private int pause;
    private String detail;
    private int days;
}
