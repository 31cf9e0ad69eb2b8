/*
 * Carries a phone number and nation code as an immutable JSON body under phone_number and
 * nation_code, with both values required at construction. Equality and hashing cover the two
 * fields, phone number first.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * 手机验证码
 */
public final class PhoneVerifyCodeReqBody {

    @Json(name = "phone_number")
    private final String phoneNumber;
    @Json(name = "nation_code")
    private final String nationCode;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PhoneVerifyCodeReqBody) {
                PhoneVerifyCodeReqBody body = (PhoneVerifyCodeReqBody) other;
                // Intrinsics.areEqual treats two nulls as equal and otherwise defers to
                // String.equals, so the comparison is case-sensitive.
                if (Intrinsics.areEqual(this.phoneNumber, body.phoneNumber) && Intrinsics.areEqual(this.nationCode, body.nationCode)) {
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
        String value = this.phoneNumber;
        // For phone "1" and nation "a" the result is 49*31 + 97 = 1616.
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.nationCode;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "PhoneVerifyCodeReqBody(phoneNumber=" + this.phoneNumber + ", nationCode=" + this.nationCode + ")";
    }

    public PhoneVerifyCodeReqBody(String phoneNumber, String nationCode) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        Intrinsics.checkParameterIsNotNull(nationCode, "nationCode");
        this.phoneNumber = phoneNumber;
        this.nationCode = nationCode;
    }
}
