/*
 * Packs the old and new password into an immutable JSON body, with originPsw written under the key
 * old_password and password under the key password. Both are required at construction.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * 修改密码
 */
public final class ChangePswReqBody {

    @Json(name = "old_password")
    private final String originPsw;

    @Json(name = "password")
    private final String password;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ChangePswReqBody) {
                ChangePswReqBody body = (ChangePswReqBody) other;
                if (Intrinsics.areEqual(this.originPsw, body.originPsw) && Intrinsics.areEqual(this.password, body.password)) {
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
        // The hash is hash(originPsw)*31 + hash(password); for "a" and "a" that is 97*31 + 97 =
        // 3104.
        String value = this.originPsw;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.password;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ChangePswReqBody(originPsw=" + this.originPsw + ", password=" + this.password + ")";
    }

    /**
     * Argument order is old password first, then new; swapping them at a call site still compiles,
     * since both are strings.
     */
    public ChangePswReqBody(String originPsw, String password) {
        Intrinsics.checkParameterIsNotNull(originPsw, "originPsw");
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.originPsw = originPsw;
        this.password = password;
    }
}
