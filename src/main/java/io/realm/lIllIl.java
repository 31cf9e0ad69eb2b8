/*
 * Maps BreathPreset objects onto rows of the "Stats" table, which holds two date strings, six int
 * columns (year, month, day, hour, weekday, duration) and a scene string. The accessors and static
 * helpers follow the same pattern as lIlIll. v_ fills columnInfo and proxyState from the
 * BaseRealm.lIl context, and it must run before any accessor. String setters route null through a
 * separate call, and copy fills a new Realm object field by field through a cache keyed by the
 * source. The int columns differ in having no null branch and in narrowing what they read to int.
 */
package io.realm;

import io.moreless.tide.model.BreathPreset;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.Map;

public
class lIllIl extends BreathPreset
    implements io.realm.internal.RealmObjectProxy, lIlllI {

    /**
     * Built once when the class loads and shared by every instance. getSchemaInfo returns this
     * same object on each call.
     */
    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();
    /**
     * Column indices of the Stats table, set only in v_. Every accessor reads its index from here,
     * so until v_ runs they fail with a NullPointerException.
     */
    private I_2 columnInfo;
    private ProxyState<BreathPreset> proxyState;

    lIllIl() {
        proxyState.lIl();
    }

    /**
     * A non-null proxyState marks setup as done, so later calls return at once. columnInfo is
     * assigned before proxyState, and both must be set before any getter or setter is used.
     */
    @Override
    public void v_() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.lIl.get();
        this.columnInfo = (I_2) context.lI();
        this.proxyState = new ProxyState<BreathPreset>(this);
        proxyState.I(context.I());
        proxyState.I(context.l());
        proxyState.I(context.ll());
        proxyState.I(context.lII());
    }

    @Override
    public String getStartDate() {
        proxyState.I().l();
        return proxyState.l().lIll(columnInfo.startDateIndex);
    }

    /**
     * On the lII() path, a false proxyState.lI() makes the call return without writing and without
     * telling the caller. Null and non-null values take different calls on both paths, so a null
     * date is written through the variant without a value argument.
     */
    @Override
    public void setStartDate(String value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            if (value == null) {
                row.l().I(columnInfo.startDateIndex, row.lI(), true);
            } else {
                row.l().I(columnInfo.startDateIndex, row.lI(), value, true);
            }
        } else {
            proxyState.I().l();
            if (value == null) {
                proxyState.l().lI(columnInfo.startDateIndex);
            } else {
                proxyState.l().I(columnInfo.startDateIndex, value);
            }
        }
    }

    @Override
    public String getEndDate() {
        proxyState.I().l();
        return proxyState.l().lIll(columnInfo.endDateIndex);
    }

    @Override
    public void setEndDate(String value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            if (value == null) {
                row.l().I(columnInfo.endDateIndex, row.lI(), true);
            } else {
                row.l().I(columnInfo.endDateIndex, row.lI(), value, true);
            }
        } else {
            proxyState.I().l();
            if (value == null) {
                proxyState.l().lI(columnInfo.endDateIndex);
            } else {
                proxyState.l().I(columnInfo.endDateIndex, value);
            }
        }
    }

    /**
     * The result of llI is narrowed with an (int) cast. If it is a long such as 4294967297, it
     * reads back as 1. Values written through setYear stay in int range.
     */
    @Override
    public int getYear() {
        proxyState.I().l();
        return (int) proxyState.l().llI(columnInfo.yearIndex);
    }

    /**
     * No null branch here, since an int cannot be null. The value goes straight to the
     * index-and-value call on either path, with the same silent return when proxyState.lI() is
     * false.
     */
    @Override
    public void setYear(int value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            row.l().I(columnInfo.yearIndex, row.lI(), value, true);
        } else {
            proxyState.I().l();
            proxyState.l().I(columnInfo.yearIndex, value);
        }
    }

    @Override
    public int getMonth() {
        proxyState.I().l();
        return (int) proxyState.l().llI(columnInfo.monthIndex);
    }

    @Override
    public void setMonth(int value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            row.l().I(columnInfo.monthIndex, row.lI(), value, true);
        } else {
            proxyState.I().l();
            proxyState.l().I(columnInfo.monthIndex, value);
        }
    }

    @Override
    public int getDay() {
        proxyState.I().l();
        return (int) proxyState.l().llI(columnInfo.dayIndex);
    }

    @Override
    public void setDay(int value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            row.l().I(columnInfo.dayIndex, row.lI(), value, true);
        } else {
            proxyState.I().l();
            proxyState.l().I(columnInfo.dayIndex, value);
        }
    }

    @Override
    public int getHour() {
        proxyState.I().l();
        return (int) proxyState.l().llI(columnInfo.hourIndex);
    }

    @Override
    public void setHour(int value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            row.l().I(columnInfo.hourIndex, row.lI(), value, true);
        } else {
            proxyState.I().l();
            proxyState.l().I(columnInfo.hourIndex, value);
        }
    }

    /**
     * Same read pattern as getYear, at weekdayIndex. Any range such as 0 to 6 is left to callers,
     * because nothing here checks it.
     */
    @Override
    public int getWeekday() {
        proxyState.I().l();
        return (int) proxyState.l().llI(columnInfo.weekdayIndex);
    }

    @Override
    public void setWeekday(int value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            row.l().I(columnInfo.weekdayIndex, row.lI(), value, true);
        } else {
            proxyState.I().l();
            proxyState.l().I(columnInfo.weekdayIndex, value);
        }
    }

    /**
     * Same read pattern as getYear, at durationIndex. No unit or bound is applied to the stored
     * number.
     */
    @Override
    public int getDuration() {
        proxyState.I().l();
        return (int) proxyState.l().llI(columnInfo.durationIndex);
    }

    @Override
    public void setDuration(int value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            row.l().I(columnInfo.durationIndex, row.lI(), value, true);
        } else {
            proxyState.I().l();
            proxyState.l().I(columnInfo.durationIndex, value);
        }
    }

    @Override
    public String getScene() {
        proxyState.I().l();
        return proxyState.l().lIll(columnInfo.sceneIndex);
    }

    /**
     * Handles null like setStartDate. scene is the only string column after the six int columns.
     */
    @Override
    public void setScene(String value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            if (value == null) {
                row.l().I(columnInfo.sceneIndex, row.lI(), true);
            } else {
                row.l().I(columnInfo.sceneIndex, row.lI(), value, true);
            }
        } else {
            proxyState.I().l();
            if (value == null) {
                proxyState.l().lI(columnInfo.sceneIndex);
            } else {
                proxyState.l().I(columnInfo.sceneIndex, value);
            }
        }
    }

    private static OsObjectSchemaInfo buildSchemaInfo() {
        // The 9 equals the nine columns added below and the value I_2 passes to super.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Stats", 9, 0);
        // String columns pass false for all three flags.
        builder.I("start_date", RealmFieldType.STRING, false, false, false);
        builder.I("end_date", RealmFieldType.STRING, false, false, false);
        // Integer columns pass true as the last flag, unlike the string columns. This matches
        // their setters, which accept only primitive ints.
        builder.I("year", RealmFieldType.INTEGER, false, false, true);
        builder.I("month", RealmFieldType.INTEGER, false, false, true);
        builder.I("day", RealmFieldType.INTEGER, false, false, true);
        builder.I("hour", RealmFieldType.INTEGER, false, false, true);
        builder.I("weekday", RealmFieldType.INTEGER, false, false, true);
        builder.I("duration", RealmFieldType.INTEGER, false, false, true);
        builder.I("scene", RealmFieldType.STRING, false, false, false);
        return builder.I();
    }

    /**
     * Returns the object schema of the "Stats" table.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Creates the column indices of the "Stats" table from the given schema.
     */
    public static I_2 createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new I_2(osSchemaInfo);
    }

    /**
     * Returns the object itself when it already belongs to the given Realm, else a managed copy of it.
     */
    public static BreathPreset copyOrUpdate(Realm realm, BreathPreset object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        // A managed object from a Realm whose lI field differs from the target's is rejected with
        // IllegalArgumentException. One whose Realm lI() equals the target's is returned as is. An
        // object with no Realm falls through to the cache and copy.
        if (object instanceof io.realm.internal.RealmObjectProxy) {
            io.realm.internal.RealmObjectProxy realmProxy = (io.realm.internal.RealmObjectProxy) object;
            if (realmProxy.w_().I() != null) {
                BaseRealm otherRealm = realmProxy.w_().I();
                if (otherRealm.lI != realm.lI) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.lI().equals(realm.lI())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext  context = BaseRealm.lIl.get();
        Object cachedValue = cache.get(object);
        // A source already copied in this operation returns its existing copy, so no second
        // managed object is made for it.
        if (cachedValue != null) {
            return (BreathPreset) cachedValue;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a managed copy of the object, reusing copies already in the cache.
     */
    public static BreathPreset copy(Realm realm, BreathPreset newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        // The cache is checked again here because copy is public and can be reached without going
        // through copyOrUpdate.
        io.realm.internal.RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (BreathPreset) realmObjectProxy;
        }

        BreathPreset realmObject = realm.I(BreathPreset.class, false, Collections.<String>emptyList());
        // Caching the new object before filling any field means a repeated lookup of the same
        // source during this copy finds it.
        cache.put(newObject, (io.realm.internal.RealmObjectProxy) realmObject);

        // Both casts need the source and the new object to implement lIlllI. A source that does
        // not throws ClassCastException.
        lIlllI realmObjectSource = (lIlllI) newObject;
        lIlllI realmObjectCopy = (lIlllI) realmObject;

        // Fields go through the setters one by one, so each write takes the setter's usual path. A
        // null date or scene is written through the null variant.
        realmObjectCopy.setStartDate(realmObjectSource.getStartDate());
        realmObjectCopy.setEndDate(realmObjectSource.getEndDate());
        // The int fields pass through primitive getters and setters, so no null can reach them.
        realmObjectCopy.setYear(realmObjectSource.getYear());
        realmObjectCopy.setMonth(realmObjectSource.getMonth());
        realmObjectCopy.setDay(realmObjectSource.getDay());
        realmObjectCopy.setHour(realmObjectSource.getHour());
        realmObjectCopy.setWeekday(realmObjectSource.getWeekday());
        realmObjectCopy.setDuration(realmObjectSource.getDuration());
        realmObjectCopy.setScene(realmObjectSource.getScene());
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.I(this)) {
            return "Invalid object";
        }
        // For example, a row with start_date "s", end_date null, year 2000 and scene "x" starts as
        // "Stats = proxy[{start_date:s},{end_date:null},{year:2000}," and ends with "{scene:x}]".
        StringBuilder stringBuilder = new StringBuilder("Stats = proxy[");

                stringBuilder.append("{start_date:");
                stringBuilder.append(getStartDate() != null ? getStartDate() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{end_date:");
                stringBuilder.append(getEndDate() != null ? getEndDate() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{year:");
                // The int fields are appended directly, with no null test, unlike the three string
                // fields.
                stringBuilder.append(getYear());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{month:");
                stringBuilder.append(getMonth());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{day:");
                stringBuilder.append(getDay());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{hour:");
                stringBuilder.append(getHour());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{weekday:");
                stringBuilder.append(getWeekday());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{duration:");
                stringBuilder.append(getDuration());
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{scene:");
                stringBuilder.append(getScene() != null ? getScene() : "null");
                stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> w_() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares, so equal objects always hash alike.
        String realmName = proxyState.I().lI();
        String tableName = proxyState.l().l().llI();
        long rowIndex = proxyState.l().lI();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // XORs the high and low 32 bits of the row value. For -1, all 64 bits are set, and -1 ^
        // (-1 >>> 32) leaves only the high 32 bits, which casts to int 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so only another lIllIl can be equal, never a plain
        // BreathPreset.
        if (o == null || getClass() != o.getClass()) return false;

        lIllIl aStats = (lIllIl)o;

        String path = proxyState.I().lI();
        String otherPath = aStats.proxyState.I().lI();
        // Two null paths count as equal, but a null and a non-null path do not. The table name
        // check below follows the same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.l().l().llI();
        String otherTableName = aStats.proxyState.l().l().llI();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // After path and table match, the row value alone decides. Field contents are never
        // compared.
        if (proxyState.l().lI() != aStats.proxyState.l().lI()) return false;

        return true;
    }

    /**
     * Holds the nine column indices of the Stats table as found in a given schema. I(src, dst)
     * copies them between instances.
     */
    static final class I_2 extends io.realm.internal.ColumnInfo {

        long startDateIndex;
        long endDateIndex;
        long yearIndex;
        long monthIndex;
        long dayIndex;
        long hourIndex;
        long weekdayIndex;
        long durationIndex;
        long sceneIndex;

        I_2(OsSchemaInfo schemaInfo) {
            super(9);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.I("Stats");
            // The Java field names differ from the schema names, for example startDateIndex
            // against "start_date". Each string here must match the one in buildSchemaInfo.
            this.startDateIndex = I("start_date", "start_date", objectSchemaInfo);
            this.endDateIndex = I("end_date", "end_date", objectSchemaInfo);
            this.yearIndex = I("year", "year", objectSchemaInfo);
            this.monthIndex = I("month", "month", objectSchemaInfo);
            this.dayIndex = I("day", "day", objectSchemaInfo);
            this.hourIndex = I("hour", "hour", objectSchemaInfo);
            this.weekdayIndex = I("weekday", "weekday", objectSchemaInfo);
            this.durationIndex = I("duration", "duration", objectSchemaInfo);
            this.sceneIndex = I("scene", "scene", objectSchemaInfo);
        }

        @Override
        protected final void I(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final I_2 srcInfo = (I_2) src;
            final I_2 dstInfo = (I_2) dst;
            dstInfo.startDateIndex = srcInfo.startDateIndex;
            dstInfo.endDateIndex = srcInfo.endDateIndex;
            dstInfo.yearIndex = srcInfo.yearIndex;
            dstInfo.monthIndex = srcInfo.monthIndex;
            dstInfo.dayIndex = srcInfo.dayIndex;
            dstInfo.hourIndex = srcInfo.hourIndex;
            dstInfo.weekdayIndex = srcInfo.weekdayIndex;
            dstInfo.durationIndex = srcInfo.durationIndex;
            dstInfo.sceneIndex = srcInfo.sceneIndex;
        }
    }
}
