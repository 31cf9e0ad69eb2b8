/*
 * Pairs a SparseIntArray of movements with the list of FocusRecord.UsedScene entries, both
 * required non-null at construction and held in final fields. equals, hashCode and toString
 * combine the two fields. The hash is 31 times the movements hash plus the scenes hash.
 */
package io.moreless.tide2.model;

import android.util.SparseIntArray;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SessionLog {
    private final SparseIntArray movements;
    private final List<FocusRecord.UsedScene> scenes;

    /**
     * Stores the given array and list by reference, so later changes the caller makes through them
     * show up here.
     */
    public SessionLog(SparseIntArray sparseIntArray, List<FocusRecord.UsedScene> list) {
        Intrinsics.checkParameterIsNotNull(sparseIntArray, "movements");
        Intrinsics.checkParameterIsNotNull(list, "scenes");
        this.movements = sparseIntArray;
        this.scenes = list;
    }

    public final SparseIntArray getMovements() {
        return this.movements;
    }

    public final List<FocusRecord.UsedScene> getScenes() {
        return this.scenes;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SessionLog) && Intrinsics.areEqual((Object) this.movements, (Object) ((SessionLog) obj).movements) && Intrinsics.areEqual((Object) this.scenes, (Object) ((SessionLog) obj).scenes);
        }
        return true;
    }

    public int hashCode() {
        SparseIntArray sparseIntArray = this.movements;
        int i = 0;
        int hashCode = (sparseIntArray != null ? sparseIntArray.hashCode() : 0) * 31;
        List<FocusRecord.UsedScene> list = this.scenes;
        if (list != null) {
            i = list.hashCode();
        }
        return hashCode + i;
    }

    public String toString() {
        return "SessionLog(movements=" + this.movements + ", scenes=" + this.scenes + ")";
    }
}
