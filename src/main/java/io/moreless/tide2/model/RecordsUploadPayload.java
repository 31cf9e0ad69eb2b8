/*
 * Holds a list of records for Moshi to write under the records key; equals, hashCode and toString
 * all delegate to that list.
 */
package io.moreless.tide2.model;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Wraps a list of records of one UpdateListener subtype; the field carries the Json key records.
 */
public final class RecordsUploadPayload<T extends UpdateListener> {
    @Json(name = "records")
    private final List<T> records;

    public RecordsUploadPayload(List<? extends T> list) {
        Intrinsics.checkParameterIsNotNull(list, "records");
        // The unchecked cast only retypes List<? extends T> as List<T>; the caller's list object
        // itself is kept, so later changes to it show in this payload.
        this.records = (List<T>) (List) list;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecordsUploadPayload)) {
            return false;
        }
        RecordsUploadPayload payload = (RecordsUploadPayload) obj;
        if (!Intrinsics.areEqual(this.records, payload.records)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<T> list = this.records;
        if (list != null) {
            return list.hashCode();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "RecordsUploadPayload(records=" + this.records + ")";
    }
}
