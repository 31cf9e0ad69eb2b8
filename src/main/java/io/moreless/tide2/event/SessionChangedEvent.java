/*
 * Announces the session's user as an immutable value whose equality and hash follow the user's own
 * equals and hashCode. The user may be null.
 */
package io.moreless.tide2.event;

import io.moreless.tide2.model.User;

import kotlin.jvm.internal.Intrinsics;

public final class SessionChangedEvent {
    private final User user;

    public SessionChangedEvent(User user) {
        this.user = user;
    }

    public final User getUser() {
        return this.user;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SessionChangedEvent) && Intrinsics.areEqual(this.user, ((SessionChangedEvent) obj).user);
        }
        return true;
    }

    @Override
    public int hashCode() {
        User currentUser = this.user;
        // A null user hashes to 0, so all events without a user are equal to each other and share
        // that hash.
        return currentUser != null ? currentUser.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "SessionChangedEvent(user=" + this.user + ")";
    }
}
