/*
 * Backs a managed BreathSettings object with a row of the Realm table named "Final_Score". Each of
 * the twenty accessors reads or writes one column through the row held in a lIIll state object,
 * using column keys cached in the nested I_2. realm$injectObjectContext must run before any
 * accessor, since it fills in both the column info and that state from the thread's current object
 * context. Setters take one of two paths: while the state still reports construction, they write
 * through the table and only when defaults are accepted; afterwards they check the realm and write
 * the row directly. The static methods supply the schema and column info and copy an unmanaged
 * object into a realm, and equality is decided by realm path, table name and row index.
 */
package io.realm;

import io.moreless.tide.model.BreathSettings;
import io.realm.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.Map;

public class lIIlIl extends BreathSettings
    implements RealmObjectProxy, lIIllI {

    static final class I_2 extends ColumnInfo {
        long I;
        long l;
        long lI;
        long ll;
        long lII;
        long lIl;
        long llI;
        long lll;
        long lIII;
        long lIIl;
        long lIlI;
        long lIll;
        long llII;
        long llIl;
        long lllI;
        long llll;
        long lIIII;
        long lIIIl;
        long lIIlI;
        long lIIll;

        /**
         * Resolves every key from the "Final_Score" entry of the schema; the count passed to super
         * matches the twenty addColumnDetails calls, and each call passes the same string as field
         * name and stored name.
         */
        I_2(OsSchemaInfo schemaInfo) {
            super(20);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Final_Score");
            this.I = addColumnDetails("startAt", "startAt", objectSchemaInfo);
            this.l = addColumnDetails("endAt", "endAt", objectSchemaInfo);
            this.lI = addColumnDetails("duration", "duration", objectSchemaInfo);
            this.ll = addColumnDetails("progress", "progress", objectSchemaInfo);
            this.lII = addColumnDetails("focusMode", "focusMode", objectSchemaInfo);
            this.lIl = addColumnDetails("finishType", "finishType", objectSchemaInfo);
            this.llI = addColumnDetails("baseScore", "baseScore", objectSchemaInfo);
            this.lll = addColumnDetails("negativeScore", "negativeScore", objectSchemaInfo);
            this.lIII = addColumnDetails("positiveScore", "positiveScore", objectSchemaInfo);
            this.lIIl = addColumnDetails("totalScore", "totalScore", objectSchemaInfo);
            this.lIlI = addColumnDetails("localID", "localID", objectSchemaInfo);
            this.lIll = addColumnDetails("serverID", "serverID", objectSchemaInfo);
            this.llII = addColumnDetails("updatedAt", "updatedAt", objectSchemaInfo);
            this.llIl = addColumnDetails("client_platform", "client_platform", objectSchemaInfo);
            this.lllI = addColumnDetails("client_version", "client_version", objectSchemaInfo);
            this.llll = addColumnDetails("device_id", "device_id", objectSchemaInfo);
            this.lIIII = addColumnDetails("version", "version", objectSchemaInfo);
            this.lIIIl = addColumnDetails("record_at", "record_at", objectSchemaInfo);
            this.lIIlI = addColumnDetails("pauses", "pauses", objectSchemaInfo);
            this.lIIll = addColumnDetails("scenes", "scenes", objectSchemaInfo);
        }

        /**
         * Copies every column key from one I_2 to another; both arguments must be I_2 instances or
         * the casts throw ClassCastException, and a key field added to the class must also be
         * copied here or the target keeps its old value.
         */
        @Override
        protected final void copy(ColumnInfo src, ColumnInfo dst) {
            final I_2 src2 = (I_2) src;
            final I_2 dst2 = (I_2) dst;
            dst2.I = src2.I;
            dst2.l = src2.l;
            dst2.lI = src2.lI;
            dst2.ll = src2.ll;
            dst2.lII = src2.lII;
            dst2.lIl = src2.lIl;
            dst2.llI = src2.llI;
            dst2.lll = src2.lll;
            dst2.lIII = src2.lIII;
            dst2.lIIl = src2.lIIl;
            dst2.lIlI = src2.lIlI;
            dst2.lIll = src2.lIll;
            dst2.llII = src2.llII;
            dst2.llIl = src2.llIl;
            dst2.lllI = src2.lllI;
            dst2.llll = src2.llll;
            dst2.lIIII = src2.lIIII;
            dst2.lIIIl = src2.lIIIl;
            dst2.lIIlI = src2.lIIlI;
            dst2.lIIll = src2.lIIll;
        }
    }

    /**
     * Built once when the class initialises and handed out by lIIIII, so every caller shares the
     * same schema description.
     */
    private static final OsObjectSchemaInfo I = lIIIIl();

    /**
     * Column keys for this object's table; null until realm$injectObjectContext runs.
     */
    private I_2 l;
    /**
     * Realm, row and construction state of this proxy; null until realm$injectObjectContext runs,
     * so an accessor called before that throws NullPointerException.
     */
    private lIIll<BreathSettings> lI;

    lIIlIl() {
        lI.lIl();
    }

    /**
     * Runs its body at most once per object, because a non-null state makes it return at once. It
     * copies the realm, row, accept-default flag and excluded field list from the per-thread
     * object context into a fresh state, and that context must carry this table's I_2 or the cast
     * throws.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.lI != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        this.l = (I_2) context.getColumnInfo();
        this.lI = new lIIll<BreathSettings>(this);
        lI.I(context.getRealm());
        lI.I(context.getRow());
        lI.I(context.getAcceptDefaultValue());
        lI.I(context.getExcludeFields());
    }

    /**
     * Returns startAt; checkIfValid runs before every read so that a closed realm or a call from
     * the wrong thread fails with an exception instead of reading the row.
     */
    @Override
    @SuppressWarnings("cast")
    public double llII() {
        lI.I().checkIfValid();
        return (double) lI.l().getDouble(l.I);
    }

    /**
     * Writes startAt; the other setters below repeat this two-path pattern for their own columns.
     */
    @Override
    public void I(double value) {
        // lII reports whether the proxy is still under construction, which stays true until the
        // state's lIl is called.
        if (lI.lII()) {
            // lI here is the accept-default flag taken from the object context; when it is false
            // the value is dropped without error, so a value set during construction never reaches
            // the row.
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            // The final true marks the value as a default written through the table by row index
            // rather than an ordinary row update.
            row.getTable().setDouble(l.I, row.getIndex(), value, true);
        } else {
            // Past construction the realm is checked first, so writing to an object whose realm is
            // closed throws instead of touching the row.
            lI.I().checkIfValid();
            lI.l().setDouble(l.I, value);
        }
    }

    /**
     * Returns endAt, stored as a required double.
     */
    @Override
    @SuppressWarnings("cast")
    public double llIl() {
        lI.I().checkIfValid();
        return (double) lI.l().getDouble(l.l);
    }

    /**
     * Writes endAt; chosen over l(int) and l(String) by the double argument.
     */
    @Override
    public void l(double value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setDouble(l.l, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setDouble(l.l, value);
        }
    }

    /**
     * Returns duration narrowed from the stored long to int, so a stored value outside the int
     * range wraps; for example 4294967301 reads back as 5.
     */
    @Override
    public int lllI() {
        lI.I().checkIfValid();
        return (int) lI.l().getLong(l.lI);
    }

    /**
     * Writes duration; the int widens to long for setLong, so any int round-trips unchanged
     * through lllI.
     */
    @Override
    public void I(int value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.lI, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.lI, value);
        }
    }

    /**
     * Returns progress, narrowed from long to int like duration.
     */
    @Override
    public int llll() {
        lI.I().checkIfValid();
        return (int) lI.l().getLong(l.ll);
    }

    /**
     * Writes progress; chosen over l(double) by the int argument.
     */
    @Override
    public void l(int value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.ll, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.ll, value);
        }
    }

    /**
     * Returns focusMode, which may be null because the schema declares every string column as not
     * required.
     */
    @Override
    public String lIIII() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.lII);
    }

    /**
     * Writes focusMode; a null value goes through setNull rather than setString on both paths, so
     * the column reads back as null.
     */
    @Override
    public void I(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.lII, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.lII, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.lII);
                return;
            }
            lI.l().setString(l.lII, value);
        }
    }

    /**
     * Returns finishType, possibly null.
     */
    @Override
    public String lIIIl() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.lIl);
    }

    /**
     * Writes finishType, storing null through setNull.
     */
    @Override
    public void l(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.lIl, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.lIl, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.lIl);
                return;
            }
            lI.l().setString(l.lIl, value);
        }
    }

    /**
     * Returns baseScore, narrowed from long to int.
     */
    @Override
    public int lIIlI() {
        lI.I().checkIfValid();
        return (int) lI.l().getLong(l.llI);
    }

    /**
     * Writes baseScore; lI(String) and lI(double) set other columns.
     */
    @Override
    public void lI(int value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.llI, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.llI, value);
        }
    }

    /**
     * Returns negativeScore, narrowed from long to int.
     */
    @Override
    public int lIIll() {
        lI.I().checkIfValid();
        return (int) lI.l().getLong(l.lll);
    }

    /**
     * Writes negativeScore; ll(String) writes serverID instead.
     */
    @Override
    public void ll(int value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.lll, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.lll, value);
        }
    }

    /**
     * Returns positiveScore, narrowed from long to int.
     */
    @Override
    public int lIlII() {
        lI.I().checkIfValid();
        return (int) lI.l().getLong(l.lIII);
    }

    /**
     * Writes positiveScore; lII(String) writes client_platform instead.
     */
    @Override
    public void lII(int value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.lIII, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.lIII, value);
        }
    }

    /**
     * Returns totalScore, narrowed from long to int; no code here derives it from the other score
     * columns.
     */
    @Override
    public int lIlIl() {
        lI.I().checkIfValid();
        return (int) lI.l().getLong(l.lIIl);
    }

    /**
     * Writes totalScore exactly as given.
     */
    @Override
    public void lIl(int value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.lIIl, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.lIIl, value);
        }
    }

    /**
     * Returns localID, possibly null.
     */
    @Override
    public String lIllI() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.lIlI);
    }

    /**
     * Writes localID, storing null through setNull.
     */
    @Override
    public void lI(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.lIlI, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.lIlI, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.lIlI);
                return;
            }
            lI.l().setString(l.lIlI, value);
        }
    }

    /**
     * Returns serverID, possibly null.
     */
    @Override
    public String lIlll() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.lIll);
    }

    /**
     * Writes serverID, storing null through setNull.
     */
    @Override
    public void ll(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.lIll, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.lIll, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.lIll);
                return;
            }
            lI.l().setString(l.lIll, value);
        }
    }

    /**
     * Returns updatedAt as the full stored long, the only numeric getter that does not narrow or
     * use double.
     */
    @Override
    public long llIII() {
        lI.I().checkIfValid();
        return (long) lI.l().getLong(l.llII);
    }

    /**
     * Writes updatedAt; a long argument selects this overload over I(int) and I(double).
     */
    @Override
    public void I(long value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.llII, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.llII, value);
        }
    }

    /**
     * Returns client_platform, possibly null.
     */
    @Override
    public String llIIl() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.llIl);
    }

    /**
     * Writes client_platform, storing null through setNull.
     */
    @Override
    public void lII(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.llIl, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.llIl, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.llIl);
                return;
            }
            lI.l().setString(l.llIl, value);
        }
    }

    /**
     * Returns client_version, possibly null.
     */
    @Override
    public String llIlI() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.lllI);
    }

    /**
     * Writes client_version; lIl(int) writes totalScore instead.
     */
    @Override
    public void lIl(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.lllI, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.lllI, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.lllI);
                return;
            }
            lI.l().setString(l.lllI, value);
        }
    }

    /**
     * Returns device_id, possibly null.
     */
    @Override
    public String llIll() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.llll);
    }

    /**
     * Writes device_id; llI(int) writes version instead.
     */
    @Override
    public void llI(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.llll, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.llll, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.llll);
                return;
            }
            lI.l().setString(l.llll, value);
        }
    }

    /**
     * Returns version, narrowed from long to int.
     */
    @Override
    public int lllII() {
        lI.I().checkIfValid();
        return (int) lI.l().getLong(l.lIIII);
    }

    /**
     * Writes version as a required integer column.
     */
    @Override
    public void llI(int value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setLong(l.lIIII, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setLong(l.lIIII, value);
        }
    }

    /**
     * Returns record_at, a required double like startAt and endAt.
     */
    @Override
    @SuppressWarnings("cast")
    public double lllIl() {
        lI.I().checkIfValid();
        return (double) lI.l().getDouble(l.lIIIl);
    }

    /**
     * Writes record_at; the double argument separates it from lI(int) and lI(String).
     */
    @Override
    public void lI(double value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            row.getTable().setDouble(l.lIIIl, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            lI.l().setDouble(l.lIIIl, value);
        }
    }

    /**
     * Returns pauses, a nullable string column.
     */
    @Override
    public String llllI() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.lIIlI);
    }

    /**
     * Writes pauses, storing null through setNull.
     */
    @Override
    public void lll(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.lIIlI, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.lIIlI, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.lIIlI);
                return;
            }
            lI.l().setString(l.lIIlI, value);
        }
    }

    /**
     * Returns scenes, the last of the twenty columns.
     */
    @Override
    public String lllll() {
        lI.I().checkIfValid();
        return (java.lang.String) lI.l().getString(l.lIIll);
    }

    /**
     * Writes scenes, storing null through setNull.
     */
    @Override
    public void lIII(String value) {
        if (lI.lII()) {
            if (!lI.lI()) {
                return;
            }
            final Row row = lI.l();
            if (value == null) {
                row.getTable().setNull(l.lIIll, row.getIndex(), true);
                return;
            }
            row.getTable().setString(l.lIIll, row.getIndex(), value, true);
        } else {
            lI.I().checkIfValid();
            if (value == null) {
                lI.l().setNull(l.lIIll);
                return;
            }
            lI.l().setString(l.lIIll, value);
        }
    }

    /**
     * Describes the "Final_Score" table with twenty persisted and zero computed properties; the
     * three flags of each addPersistedProperty call are primary key, indexed and required, so no
     * column is a key or indexed, numeric columns are required and string columns are nullable.
     */
    private static OsObjectSchemaInfo lIIIIl() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Final_Score", 20, 0);
        builder.addPersistedProperty("startAt", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("endAt", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("duration", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("progress", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("focusMode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("finishType", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("baseScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("negativeScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("positiveScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("totalScore", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("localID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("serverID", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("updatedAt", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("client_platform", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("client_version", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("device_id", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("version", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("record_at", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty("pauses", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("scenes", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * Returns the schema built at class initialisation, the same instance on every call.
     */
    public static OsObjectSchemaInfo lIIIII() {
        return I;
    }

    /**
     * Builds fresh column info from the given schema, which must contain "Final_Score" with all
     * twenty properties for the key lookups to resolve.
     */
    public static I_2 I(OsSchemaInfo schemaInfo) {
        return new I_2(schemaInfo);
    }

    /**
     * Returns a managed object for the given one in this realm. A proxy already bound to a realm
     * on another thread is rejected with IllegalArgumentException, and one bound to a realm at the
     * same path is returned unchanged. Otherwise the cache decides, so an object already copied in
     * this operation maps to the same managed copy, and only an object not yet seen reaches l.
     */
    public static BreathSettings I(Realm realm, BreathSettings object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().I() != null) {
                final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().I();
                // Thread ids are compared before paths, so an object from another thread fails
                // even when its realm file is the same.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.objectContext.get();
        // The cache is keyed by the source object, so within one copy operation a source produces
        // at most one managed row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (BreathSettings) cachedRealmObject;
        } else {
            return l(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row and copies all twenty fields into it through the lIIllI accessors;
     * newObject must implement lIIllI or the cast throws ClassCastException.
     */
    public static BreathSettings l(Realm realm, BreathSettings newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (BreathSettings) cachedRealmObject;
        } else {
            // Passes false as the accept-default flag and an empty exclude list, so setter calls
            // made while the proxy is constructed are dropped and every column gets its value from
            // the copy below.
            BreathSettings realmObject = realm.createObjectInternal(BreathSettings.class, false, Collections.<String>emptyList());
            // The copy is cached before its fields are set, so a lookup of the same source during
            // the copy finds this row instead of creating another.
            cache.put(newObject, (RealmObjectProxy) realmObject);
            lIIllI realmObjectSource = (lIIllI) newObject;
            lIIllI realmObjectCopy = (lIIllI) realmObject;
            // Each setter is chosen by overload from the getter's return type; for example llII
            // returns double, so I(double) receives startAt, while the int from lllI below goes to
            // I(int) as duration.
            realmObjectCopy.I(realmObjectSource.llII());
            realmObjectCopy.l(realmObjectSource.llIl());
            realmObjectCopy.I(realmObjectSource.lllI());
            realmObjectCopy.l(realmObjectSource.llll());
            realmObjectCopy.I(realmObjectSource.lIIII());
            realmObjectCopy.l(realmObjectSource.lIIIl());
            realmObjectCopy.lI(realmObjectSource.lIIlI());
            realmObjectCopy.ll(realmObjectSource.lIIll());
            realmObjectCopy.lII(realmObjectSource.lIlII());
            realmObjectCopy.lIl(realmObjectSource.lIlIl());
            realmObjectCopy.lI(realmObjectSource.lIllI());
            realmObjectCopy.ll(realmObjectSource.lIlll());
            // llIII returns long, so this resolves to I(long) and copies updatedAt without
            // narrowing.
            realmObjectCopy.I(realmObjectSource.llIII());
            realmObjectCopy.lII(realmObjectSource.llIIl());
            realmObjectCopy.lIl(realmObjectSource.llIlI());
            // llI is overloaded here: the String from llIll sets device_id, and the int from lllII
            // on the next line sets version.
            realmObjectCopy.llI(realmObjectSource.llIll());
            realmObjectCopy.llI(realmObjectSource.lllII());
            realmObjectCopy.lI(realmObjectSource.lllIl());
            realmObjectCopy.lll(realmObjectSource.llllI());
            realmObjectCopy.lIII(realmObjectSource.lllll());
            return realmObject;
        }
    }

    /**
     * Produces one {name:value} pair per column in schema order inside "Final_Score = proxy[...]",
     * for example "Final_Score = proxy[{startAt:1.5},{endAt:2.0},...]"; an invalid object yields
     * the fixed text instead, before any getter could throw.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Final_Score = proxy[");
        stringBuilder.append("{startAt:");
        stringBuilder.append(llII());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{endAt:");
        stringBuilder.append(llIl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{duration:");
        stringBuilder.append(lllI());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{progress:");
        stringBuilder.append(llll());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{focusMode:");
        // String columns may be null and then print the text null; a non-null value is read twice,
        // once for the check and once to append.
        stringBuilder.append(lIIII() != null ? lIIII() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{finishType:");
        stringBuilder.append(lIIIl() != null ? lIIIl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{baseScore:");
        stringBuilder.append(lIIlI());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{negativeScore:");
        stringBuilder.append(lIIll());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{positiveScore:");
        stringBuilder.append(lIlII());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{totalScore:");
        stringBuilder.append(lIlIl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{localID:");
        stringBuilder.append(lIllI() != null ? lIllI() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{serverID:");
        stringBuilder.append(lIlll() != null ? lIlll() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{updatedAt:");
        stringBuilder.append(llIII());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{client_platform:");
        stringBuilder.append(llIIl() != null ? llIIl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{client_version:");
        stringBuilder.append(llIlI() != null ? llIlI() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{device_id:");
        stringBuilder.append(llIll() != null ? llIll() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{version:");
        stringBuilder.append(lllII());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{record_at:");
        stringBuilder.append(lllIl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pauses:");
        stringBuilder.append(llllI() != null ? llllI() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scenes:");
        stringBuilder.append(lllll() != null ? lllll() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes the state so other code can reach this object's realm and row; it returns null
     * before realm$injectObjectContext has run.
     */
    @Override
    public lIIll<?> realmGet$proxyState() {
        return lI;
    }

    /**
     * Combines realm path, table name and row index with the 17 and 31 scheme, matching exactly
     * what equals compares, so equal proxies hash alike; for example row index 5 contributes
     * (int)(5 ^ 0) = 5.
     */
    @Override
    public int hashCode() {
        String realmName = lI.I().getPath();
        String tableName = lI.l().getTable().getName();
        long rowIndex = lI.l().getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit index into 32 bits by XOR of its halves, so an index of 2^32 + 1
        // contributes 1 ^ 1 = 0.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share a class and point at the same row index of the
     * same table in a realm at the same path; column values are never compared, so two rows
     * holding identical data are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        lIIlIl aBreathSettings = (lIIlIl)o;

        String path = lI.I().getPath();
        String otherPath = aBreathSettings.lI.I().getPath();
        // A null path equals only another null path, and the table name check below follows the
        // same rule.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = lI.l().getTable().getName();
        String otherTableName = aBreathSettings.lI.l().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (lI.l().getIndex() != aBreathSettings.lI.l().getIndex()) return false;

        return true;
    }

}
