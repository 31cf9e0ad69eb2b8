/*
 * Maps BreathReminder objects onto rows of the "Scenes" table, whose three string columns startAt,
 * endAt and scene_id are read and written through proxyState and the indices in columnInfo. v_
 * must run before any accessor, because it creates both fields from the context in BaseRealm.lIl
 * and they stay null until then. Static helpers build the table schema once, create the I_2 index
 * holder, and copy objects into a Realm field by field. The copy uses a cache that ties each
 * source object to one copy. equals and hashCode identify an object by Realm path, table name and
 * row, not by field values.
 */
package io.realm;

import io.moreless.tide.model.BreathReminder;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.Map;

public
class lIlIll extends BreathReminder
    implements io.realm.internal.RealmObjectProxy, lIllII {

    private static final OsObjectSchemaInfo schemaInfo = buildSchemaInfo();
    private I_2 columnInfo;
    /**
     * Null until v_ runs. Accessors dereference it without a check, so calling one earlier throws
     * a NullPointerException.
     */
    private ProxyState<BreathReminder> proxyState;

    lIlIll() {
        proxyState.lIl();
    }

    @Override
    public void v_() {
        if (proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.lIl.get();
        this.columnInfo = (I_2) context.lI();
        this.proxyState = new ProxyState<BreathReminder>(this);
        proxyState.I(context.I());
        proxyState.I(context.l());
        proxyState.I(context.ll());
        proxyState.I(context.lII());
    }

    /**
     * Calls proxyState.I().l() before reading, as every getter and the second setter branch do. It
     * then reads the Row's string through lIll at startAtIndex.
     */
    @Override
    public String getStartAt() {
        proxyState.I().l();
        return proxyState.l().lIll(columnInfo.startAtIndex);
    }

    /**
     * Chooses one of two write paths by proxyState.lII(). On the first path, a false
     * proxyState.lI() drops the value silently, without any exception. Otherwise the write goes
     * through row.l() with row.lI() and a trailing true. On the second path, proxyState.I().l()
     * runs first, then the Row is written directly. Both paths send null through a separate call
     * that takes no value argument.
     */
    @Override
    public void setStartAt(String value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            if (value == null) {
                row.l().I(columnInfo.startAtIndex, row.lI(), true);
            } else {
                row.l().I(columnInfo.startAtIndex, row.lI(), value, true);
            }
        } else {
            proxyState.I().l();
            if (value == null) {
                proxyState.l().lI(columnInfo.startAtIndex);
            } else {
                proxyState.l().I(columnInfo.startAtIndex, value);
            }
        }
    }

    @Override
    public String getEndAt() {
        proxyState.I().l();
        return proxyState.l().lIll(columnInfo.endAtIndex);
    }

    @Override
    public void setEndAt(String value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            if (value == null) {
                row.l().I(columnInfo.endAtIndex, row.lI(), true);
            } else {
                row.l().I(columnInfo.endAtIndex, row.lI(), value, true);
            }
        } else {
            proxyState.I().l();
            if (value == null) {
                proxyState.l().lI(columnInfo.endAtIndex);
            } else {
                proxyState.l().I(columnInfo.endAtIndex, value);
            }
        }
    }

    /**
     * The schema names this column "scene_id", not sceneId. A rename must change buildSchemaInfo
     * and the I_2 constructor, not just this method.
     */
    @Override
    public String getSceneId() {
        proxyState.I().l();
        return proxyState.l().lIll(columnInfo.sceneIdIndex);
    }

    @Override
    public void setSceneId(String value) {
        if (proxyState.lII()) {
            if (!proxyState.lI()) {
                return;
            }
            io.realm.internal.Row row = proxyState.l();
            if (value == null) {
                row.l().I(columnInfo.sceneIdIndex, row.lI(), true);
            } else {
                row.l().I(columnInfo.sceneIdIndex, row.lI(), value, true);
            }
        } else {
            proxyState.I().l();
            if (value == null) {
                proxyState.l().lI(columnInfo.sceneIdIndex);
            } else {
                proxyState.l().I(columnInfo.sceneIdIndex, value);
            }
        }
    }

    private static OsObjectSchemaInfo buildSchemaInfo() {
        // The 3 equals the number of columns added below and the value I_2 passes to super.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Scenes", 3, 0);
        builder.I("startAt", RealmFieldType.STRING, false, false, false);
        builder.I("endAt", RealmFieldType.STRING, false, false, false);
        builder.I("scene_id", RealmFieldType.STRING, false, false, false);
        return builder.I();
    }

    /**
     * Returns the object schema of the "Scenes" table.
     */
    public static OsObjectSchemaInfo getSchemaInfo() {
        return schemaInfo;
    }

    /**
     * Creates the column indices of the "Scenes" table from the given schema.
     */
    public static I_2 createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new I_2(osSchemaInfo);
    }

    /**
     * Returns the object itself when it already belongs to the given Realm, else a managed copy of it.
     */
    public static BreathReminder copyOrUpdate(Realm realm, BreathReminder object, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        // Only an object that already has a Realm is checked. If its lI field differs from the
        // target's, it is rejected with IllegalArgumentException. If its lI() equals the target's,
        // it is returned unchanged and no copy is made.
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
        // A source already copied during this operation returns its earlier copy, so passing the
        // same object twice yields one managed object.
        Object cachedValue = cache.get(object);
        if (cachedValue != null) {
            return (BreathReminder) cachedValue;
        }
        return copy(realm, object, update, cache);
    }

    /**
     * Creates a managed copy of the object, reusing copies already in the cache.
     */
    public static BreathReminder copy(Realm realm, BreathReminder newObject, boolean update, Map<RealmModel, io.realm.internal.RealmObjectProxy> cache) {
        io.realm.internal.RealmObjectProxy realmObjectProxy = cache.get(newObject);
        if (realmObjectProxy != null) {
            return (BreathReminder) realmObjectProxy;
        }

        BreathReminder realmObject = realm.I(BreathReminder.class, false, Collections.<String>emptyList());
        // The new object enters the cache before any field is copied. A later lookup of the same
        // source during this operation therefore finds it instead of creating a second one.
        cache.put(newObject, (io.realm.internal.RealmObjectProxy) realmObject);

        lIllII realmObjectSource = (lIllII) newObject;
        lIllII realmObjectCopy = (lIllII) realmObject;

        realmObjectCopy.setStartAt(realmObjectSource.getStartAt());
        realmObjectCopy.setEndAt(realmObjectSource.getEndAt());
        realmObjectCopy.setSceneId(realmObjectSource.getSceneId());
        return realmObject;
    }

    @Override
    public String toString() {
        if (!RealmObject.I(this)) {
            return "Invalid object";
        }
        // With startAt "a", endAt null and scene_id "b", the result is "Scenes =
        // proxy[{startAt:a},{endAt:null},{scene_id:b}]". Each getter runs twice per field: once
        // for the null test and once for the value.
        StringBuilder stringBuilder = new StringBuilder("Scenes = proxy[");

                stringBuilder.append("{startAt:");
                stringBuilder.append(getStartAt() != null ? getStartAt() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{endAt:");
                stringBuilder.append(getEndAt() != null ? getEndAt() : "null");
                stringBuilder.append("}");
                stringBuilder.append(",");
                stringBuilder.append("{scene_id:");
                stringBuilder.append(getSceneId() != null ? getSceneId() : "null");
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
        String realmName = proxyState.I().lI();
        String tableName = proxyState.l().l().llI();
        long rowIndex = proxyState.l().lI();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row value to 32 bits by XOR of its two halves. 5 gives 5. 4294967297
        // (2^32 + 1) gives 4294967297 ^ 1 = 4294967296, which casts to int 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        lIlIll aScenes = (lIlIll)o;

        String path = proxyState.I().lI();
        String otherPath = aScenes.proxyState.I().lI();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.l().l().llI();
        String otherTableName = aScenes.proxyState.l().l().llI();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equality uses only the Realm path, table name and row value, so two rows holding
        // identical field values are still unequal.
        if (proxyState.l().lI() != aScenes.proxyState.l().lI()) return false;

        return true;
    }

    static final class I_2 extends io.realm.internal.ColumnInfo {

        long startAtIndex;
        long endAtIndex;
        long sceneIdIndex;

        I_2(OsSchemaInfo schemaInfo) {
            super(3);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.I("Scenes");
            // Each index comes from the inherited I, given the column name twice and the table's
            // schema. The strings must match the names used in buildSchemaInfo.
            this.startAtIndex = I("startAt", "startAt", objectSchemaInfo);
            this.endAtIndex = I("endAt", "endAt", objectSchemaInfo);
            this.sceneIdIndex = I("scene_id", "scene_id", objectSchemaInfo);
        }

        @Override
        protected final void I(io.realm.internal.ColumnInfo src, io.realm.internal.ColumnInfo dst) {
            final I_2 srcInfo = (I_2) src;
            final I_2 dstInfo = (I_2) dst;
            dstInfo.startAtIndex = srcInfo.startAtIndex;
            dstInfo.endAtIndex = srcInfo.endAtIndex;
            dstInfo.sceneIdIndex = srcInfo.sceneIdIndex;
        }
    }
}
