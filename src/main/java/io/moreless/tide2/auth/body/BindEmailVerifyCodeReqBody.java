/*
 * Carries the single email value sent when asking for a verification code to bind an email, and
 * Moshi writes it under the JSON key email. Equality, hash and text form all depend on that one
 * field, and the constructor rejects a null email.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * 绑定邮箱 - 发送验证码
 */
public final class BindEmailVerifyCodeReqBody {

    @Json(name = "email")
    private final String email;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof BindEmailVerifyCodeReqBody) {
                BindEmailVerifyCodeReqBody body = (BindEmailVerifyCodeReqBody) other;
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
        // Null maps to 0, so the hash never throws; for the email "a" the result is 97, the
        // string's own hash.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "BindEmailVerifyCodeReqBody(email=" + this.email + ")";
    }

    public BindEmailVerifyCodeReqBody(String email) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        this.email = email;
    }
}
