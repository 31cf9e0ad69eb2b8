/*
 * Immutable pair of the new and old sleep sound type strings, with no null checks, so either may
 * be null. equals, hashCode and toString each use both strings. A change from one type to another
 * is therefore not equal to the reverse change.
 */
package io.moreless.tide2.event;

import kotlin.jvm.internal.Intrinsics;

public final class SleepSoundTypeChangeEvent {
    private final String type;
    private final String oldType;

    public SleepSoundTypeChangeEvent(String type, String oldType) {
        super();
        // Both values are stored as given; toString prints a null as the text null.
        this.type = type;
        this.oldType = oldType;
    }

    @Override
    public String toString() {
        return "SleepSoundTypeChangeEvent(type=" + this.type + ", oldType=" + this.oldType + ")";
    }

    /**
     * A null type counts as 0, so both null gives 0 * 31 + 0 = 0; equals compares each field with
     * Intrinsics.I.
     */
    @Override
    public int hashCode() {
        String text = this.type;
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.oldType;
        return result + (text != null ? text.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SleepSoundTypeChangeEvent) {
                SleepSoundTypeChangeEvent that = (SleepSoundTypeChangeEvent) other;
                if (Intrinsics.areEqual((Object) this.type, (Object) that.type) && Intrinsics.areEqual((Object) this.oldType, (Object) that.oldType)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
