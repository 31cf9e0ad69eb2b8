/*
 * Immutable carrier of the id of the focus scene that became current. The id must be non-null, and
 * equals and hashCode delegate to the string, so two events match exactly when their ids are equal
 * strings.
 */
package io.moreless.tide2.event;

import kotlin.jvm.internal.Intrinsics;

public final class FocusSceneChangeEvent {
    private final String sceneId;

    public final String getSceneId() {
        return this.sceneId;
    }

    public FocusSceneChangeEvent(String sceneId) {
        // Null is rejected before the field is set, so getSceneId never returns null.
        Intrinsics.checkParameterIsNotNull(sceneId, "sceneId");
        this.sceneId = sceneId;
    }

    @Override
    public String toString() {
        return "FocusSceneChangeEvent(sceneId=" + this.sceneId + ")";
    }

    @Override
    public int hashCode() {
        String sceneId = this.sceneId;
        return sceneId != null ? sceneId.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FocusSceneChangeEvent) {
                FocusSceneChangeEvent that = (FocusSceneChangeEvent) other;
                if (Intrinsics.areEqual((Object) this.sceneId, (Object) that.sceneId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
