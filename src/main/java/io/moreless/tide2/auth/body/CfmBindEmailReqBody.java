/*
 * Pairs an email with the verification code received for it, both required at construction, as an
 * immutable JSON body keyed email and verify_code. Equality and hashing cover both fields in that
 * order.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * 确认绑定邮箱
 */
public final class CfmBindEmailReqBody {

    @Json(name = "email")
    private final String email;

    @Json(name = "verify_code")
    private final String verifyCode;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CfmBindEmailReqBody) {
                CfmBindEmailReqBody body = (CfmBindEmailReqBody) other;
                if (Intrinsics.areEqual(this.email, body.email) && Intrinsics.areEqual(this.verifyCode, body.verifyCode)) {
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
        // The hash is hash(email)*31 + hash(verifyCode), with null as 0; for email "a" and code
        // "a" it is 97*31 + 97 = 3104.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.verifyCode;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CfmBindEmailReqBody(email=" + this.email + ", verifyCode=" + this.verifyCode + ")";
    }

    /**
     * Both arguments are checked, so an instance built here never holds null in either field.
     */
    public CfmBindEmailReqBody(String email, String verifyCode) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(verifyCode, "verifyCode");
        this.email = email;
        this.verifyCode = verifyCode;
    }
}
