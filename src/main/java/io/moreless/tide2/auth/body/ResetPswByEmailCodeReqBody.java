/*
 * Wraps one email string as a JSON body under the key email, checked non-null on construction and
 * never changed afterwards.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * 通过邮箱重置密码 - 发送验证码
 */
public final class ResetPswByEmailCodeReqBody {

    @Json(name = "email")
    private final String email;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ResetPswByEmailCodeReqBody) {
                ResetPswByEmailCodeReqBody body = (ResetPswByEmailCodeReqBody) other;
                if (Intrinsics.areEqual(this.email, body.email)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        String value = this.email;
        // The hash is simply the email's hash, or 0 if null; for "a" it is 97.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ResetPswByEmailCodeReqBody(email=" + this.email + ")";
    }

    /**
     * Passing null throws from the check before the field is assigned.
     */
    public ResetPswByEmailCodeReqBody(String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        this.email = email;
    }
}
