/*
 * Immutable carrier of a non-null User whose profile changed. equals and hashCode defer entirely
 * to the User, so two events are equal when their users are equal.
 */
package io.moreless.tide2.event;

import io.moreless.tide2.model.User;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileChangeEvent {
    private final User user;

    public final User getUser() {
        return this.user;
    }

    public ProfileChangeEvent(User user) {
        // Null is rejected before the field is set, so getUser never returns null.
        Intrinsics.checkParameterIsNotNull(user, "user");
        this.user = user;
    }

    @Override
    public String toString() {
        return "ProfileChangeEvent(user=" + this.user + ")";
    }

    @Override
    public int hashCode() {
        User user = this.user;
        return user != null ? user.hashCode() : 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProfileChangeEvent) {
                ProfileChangeEvent that = (ProfileChangeEvent) other;
                if (Intrinsics.areEqual(this.user, that.user)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
