/*
 * Pairs a non-null scene id with a purchased flag. equals, hashCode and toString use both fields,
 * so the same scene with different flags gives unequal objects.
 */
package io.moreless.tide2.model;

import kotlin.jvm.internal.Intrinsics;

public final class ScenePurchase {
    private final String sceneId;
    private boolean purchased;

    public final String getSceneId() {
        return this.sceneId;
    }

    public final boolean getPurchased() {
        return this.purchased;
    }

    public ScenePurchase(String sceneId, boolean purchased) {
        // A null id throws before any field is set.
        Intrinsics.checkParameterIsNotNull(sceneId, "sceneId");
        this.sceneId = sceneId;
        this.purchased = purchased;
    }

    @Override
    public String toString() {
        return "ScenePurchase(sceneId=" + this.sceneId + ", purchased=" + this.purchased + ")";
    }

    @Override
    public int hashCode() {
        String sceneId = this.sceneId;
        int result = (sceneId != null ? sceneId.hashCode() : 0) * 31;
        boolean purchased = this.purchased;
        // The id hash times 31, plus 1 when purchased or 0 otherwise; e.g. an id hashing to 10
        // gives 311 when purchased and 310 when not.
        return result + (purchased ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ScenePurchase) {
                ScenePurchase that = (ScenePurchase) other;
                if (Intrinsics.areEqual((Object) this.sceneId, (Object) that.sceneId) && this.purchased == that.purchased) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
