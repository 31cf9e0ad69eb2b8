/*
 * Immutable pair of a non-null type string and a count, with equality, hashing and toString over
 * both.
 */
package io.moreless.tide2.model;

import kotlin.jvm.internal.Intrinsics;

public final class TypeCount {
    private final String type;

    public final String getType() {
        return this.type;
    }

    private final int count;

    public final int getCount() {
        return this.count;
    }

    /**
     * The type must be non-null; the count may be any int, zero and negatives included.
     */
    public TypeCount(String str, int i) {
        Intrinsics.checkParameterIsNotNull(str, "type");
        this.type = str;
        this.count = i;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeCount)) {
            return false;
        }
        TypeCount typeCount = (TypeCount) obj;
        if (Intrinsics.areEqual(this.type, typeCount.type) && this.count == typeCount.count) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        String str = this.type;
        // Type hash times 31 plus the count: type a (hash 97) with count 2 gives 97 * 31 + 2 =
        // 3009.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        return hashCode + this.count;
    }

    @Override
    public String toString() {
        return "TypeCount(type=" + this.type + ", count=" + this.count + ")";
    }
}
