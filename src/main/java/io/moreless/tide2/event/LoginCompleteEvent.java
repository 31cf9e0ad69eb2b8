/*
 * Reports the outcome of a login as an immutable value made of an optional request tag and a
 * success flag. Equality, hashing and the text form use both fields.
 */
package io.moreless.tide2.event;

import kotlin.jvm.internal.Intrinsics;

public final class LoginCompleteEvent {
    private final String requestTag;
    private final boolean success;

    /**
     * There is no null check here, so requestTag may be null, and equals treats two null tags as
     * equal.
     */
    public LoginCompleteEvent(String requestTag, boolean success) {
        this.requestTag = requestTag;
        this.success = success;
    }

    public final String getRequestTag() {
        return this.requestTag;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LoginCompleteEvent) {
                LoginCompleteEvent loginCompleteEvent = (LoginCompleteEvent) obj;
                if (!Intrinsics.areEqual((Object) this.requestTag, (Object) loginCompleteEvent.requestTag) || this.success != loginCompleteEvent.success) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.requestTag;
        int i = 0;
        // For example, a null tag with success true hashes to 0 * 31 + 1 = 1, and tag "a" (hash
        // 97) with success false hashes to 97 * 31 + 0 = 3007.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        boolean flag = this.success;
        if (flag) {
            i = 1;
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "LoginCompleteEvent(requestTag=" + this.requestTag + ", success=" + this.success + ")";
    }
}
