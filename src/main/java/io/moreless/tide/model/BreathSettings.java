/*
 * Realm model holding twenty private fields of text, double, int and long values, each with a
 * setter and a getter from the interface it implements. Twelve of them, such as ratio, offset,
 * volume and label, also have a named public getter that reads through the interface getter rather
 * than the field. The constructor injects the Realm context for a proxy and then sets starting
 * values for summary and subtitle.
 */
package io.moreless.tide.model;

import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;
import io.realm.lIIllI;

public class BreathSettings extends RealmObject implements lIIllI {

    public BreathSettings() {
        // Only an instance that is also a RealmObjectProxy runs realm$injectObjectContext(). A plain
        // BreathSettings skips it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) (this)).realm$injectObjectContext();
        }
        // These calls run after the context injection above and go through the overridable
        // setters, so a subclass that overrides lll or lIII receives the values; they write
        // summary and subtitle.
        lll("");
        lIII("");
    }

    /**
     * Each named getter calls the interface getter, so an override of that getter supplies the
     * value; getRatio reads through llII().
     */
    public double getRatio() {
        return llII();
    }

    public double getOffset() {
        return llIl();
    }

    public int getCount() {
        return lllI();
    }

    public int getLevel() {
        return llll();
    }

    public String getLabel() {
        return lIIIl();
    }

    public int getRank() {
        return lIIlI();
    }

    public int getPriority() {
        return lIIll();
    }

    public int getColorCode() {
        return lIlII();
    }

    public int getRepeat() {
        return lIlIl();
    }

    public String getHint() {
        return lIllI();
    }

    public String getNote() {
        return lIlll();
    }

    /**
     * getVolume reads through lllIl(); volume is written by lI(double).
     */
    public double getVolume() {
        return lllIl();
    }

    /**
     * Eight fields, title, subtitle, summary, timestamp, description, code, sortOrder and key,
     * have no named getter and are reached only through the interface accessors.
     */
    private String title;
    private double offset;
    private double ratio;
    private int count;
    private String subtitle;
    private String summary;
    private long timestamp;
    private String description;
    private String code;
    private int sortOrder;
    private double volume;
    private int level;
    private String label;
    private int rank;
    private int priority;
    private int colorCode;
    private int repeat;
    private String hint;
    private String note;
    private String key;

    // Field accessors required by the Realm proxy interface.
    @Override
    public void I(double d) {
        // Setters share a name across types: I(double) writes ratio, I(int) count, I(long)
        // timestamp and I(String) title, so the argument type picks the field.
        ratio = d;
    }

    @Override
    public void I(int i) {
        count = i;
    }

    @Override
    public void I(long l1) {
        timestamp = l1;
    }

    @Override
    public void I(String s) {
        title = s;
    }

    @Override
    public void l(double d) {
        offset = d;
    }

    @Override
    public void l(int i) {
        level = i;
    }

    @Override
    public void l(String s) {
        label = s;
    }

    @Override
    public void lI(double d) {
        volume = d;
    }

    @Override
    public void lI(int i) {
        rank = i;
    }

    @Override
    public void lI(String s) {
        hint = s;
    }

    @Override
    public void lII(int i) {
        colorCode = i;
    }

    @Override
    public void lII(String s) {
        description = s;
    }

    @Override
    public void lIII(String s) {
        // lIII(String) writes subtitle, which is read back through lllll().
        subtitle = s;
    }

    @Override
    public String lIIII() {
        return title;
    }

    @Override
    public String lIIIl() {
        return label;
    }

    @Override
    public int lIIlI() {
        return rank;
    }

    @Override
    public int lIIll() {
        return priority;
    }

    @Override
    public void lIl(int i) {
        repeat = i;
    }

    @Override
    public void lIl(String s) {
        code = s;
    }

    @Override
    public int lIlII() {
        return colorCode;
    }

    @Override
    public int lIlIl() {
        return repeat;
    }

    @Override
    public String lIllI() {
        return hint;
    }

    @Override
    public String lIlll() {
        return note;
    }

    @Override
    public void ll(int i) {
        priority = i;
    }

    @Override
    public void ll(String s) {
        note = s;
    }

    @Override
    public void llI(int i) {
        sortOrder = i;
    }

    @Override
    public void llI(String s) {
        // llI(String) writes key, which is read through llIll(); llI(int) above writes sortOrder,
        // which is read through lllII().
        key = s;
    }

    @Override
    public double llII() {
        return ratio;
    }

    @Override
    public long llIII() {
        return timestamp;
    }

    @Override
    public String llIIl() {
        return description;
    }

    @Override
    public double llIl() {
        return offset;
    }

    @Override
    public String llIlI() {
        return code;
    }

    @Override
    public String llIll() {
        return key;
    }

    @Override
    public void lll(String s) {
        // lll(String) writes summary and is called by the constructor; summary is read back
        // through llllI().
        summary = s;
    }

    @Override
    public int lllI() {
        return count;
    }

    @Override
    public int lllII() {
        return sortOrder;
    }

    @Override
    public double lllIl() {
        return volume;
    }

    @Override
    public int llll() {
        return level;
    }

    @Override
    public String llllI() {
        return summary;
    }

    @Override
    public String lllll() {
        return subtitle;
    }

}
