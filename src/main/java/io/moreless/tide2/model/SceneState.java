/*
 * Value object for one scene's saved state: a long row id, a non-null scene id and type, a
 * position and a deleted flag. A second constructor fills defaults from a bit mask. copy$default
 * merges chosen fields from an existing instance and then calls copy, which builds a fresh object
 * through the checked constructor. equals and hashCode cover all five fields.
 */
package io.moreless.tide2.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SceneState {
    private final long id;
    private final String sceneId;
    private final String sceneType;
    private int position;
    private boolean deleted;

    public final long getId() {
        return this.id;
    }

    public final String getSceneId() {
        return this.sceneId;
    }

    public final String getSceneType() {
        return this.sceneType;
    }

    public final int getPosition() {
        return this.position;
    }

    /**
     * sceneId and sceneType are rejected if null; id, position and deleted accept any value.
     */
    public SceneState(long id, String sceneId, String sceneType, int position, boolean deleted) {
        Intrinsics.checkParameterIsNotNull(sceneId, "sceneId");
        Intrinsics.checkParameterIsNotNull(sceneType, "sceneType");
        this.id = id;
        this.sceneId = sceneId;
        this.sceneType = sceneType;
        this.position = position;
        this.deleted = deleted;
    }

    // Default-argument constructor: bit 8 of the mask defaults position to -1, bit 16 defaults deleted to false.
    public SceneState(long id, String sceneId, String sceneType, int position, boolean deleted, int mask, DefaultConstructorMarker marker) {
        // Mask bits 1, 2 and 4 are ignored here, so id, sceneId and sceneType always come from the
        // arguments; e.g. mask 24 with position 5 and deleted true gives position -1 and deleted
        // false.
        this(id, sceneId, sceneType, (mask & 8) != 0 ? -1 : position, (mask & 16) != 0 ? false : deleted);
    }

    public final boolean getDeleted() {
        return this.deleted;
    }

    // Copy with default arguments: each set mask bit keeps the source's value for that field.
    public static SceneState copy$default(SceneState source, long id, String sceneId, String sceneType, int position, boolean deleted, int mask, Object unused) {
        // E.g. mask 8 with position 0 ignores that 0 and reuses source.position, while id,
        // sceneId, sceneType and deleted come from the arguments; mask 31 reproduces the source
        // exactly.
        if ((mask & 1) != 0) {
            id = source.id;
        }

        if ((mask & 2) != 0) {
            sceneId = source.sceneId;
        }

        if ((mask & 4) != 0) {
            sceneType = source.sceneType;
        }

        if ((mask & 8) != 0) {
            position = source.position;
        }

        if ((mask & 16) != 0) {
            deleted = source.deleted;
        }

        return source.copy(id, sceneId, sceneType, position, deleted);
    }

    /**
     * Both strings pass through the same Intrinsics.l calls as the constructor, and copy$default always
     * ends in this call.
     */
    public final SceneState copy(long id, String sceneId, String sceneType, int position, boolean deleted) {
        Intrinsics.checkParameterIsNotNull(sceneId, "sceneId");
        Intrinsics.checkParameterIsNotNull(sceneType, "sceneType");
        return new SceneState(id, sceneId, sceneType, position, deleted);
    }

    @Override
    public String toString() {
        return "SceneState(id=" + this.id + ", sceneId=" + this.sceneId + ", sceneType=" + this.sceneType + ", position=" + this.position + ", deleted=" + this.deleted + ")";
    }

    @Override
    public int hashCode() {
        long id = this.id;
        String sceneId = this.sceneId;
        // The long id is folded to an int as id XOR (id >>> 32), then each later field is
        // multiplied in by 31 and added; e.g. id 1 with both string hashes 0, position 0 and not
        // deleted gives 31^4 = 923521.
        int result = ((int)(id ^ id >>> 32) * 31 + (sceneId != null ? sceneId.hashCode() : 0)) * 31;
        String sceneType = this.sceneType;
        result = ((result + (sceneType != null ? sceneType.hashCode() : 0)) * 31 + this.position) * 31;
        boolean deleted = this.deleted;
        return result + (deleted ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SceneState) {
                SceneState that = (SceneState) other;
                if (this.id == that.id && Intrinsics.areEqual((Object) this.sceneId, (Object) that.sceneId) && Intrinsics.areEqual((Object) this.sceneType, (Object) that.sceneType) && this.position == that.position && this.deleted == that.deleted) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
