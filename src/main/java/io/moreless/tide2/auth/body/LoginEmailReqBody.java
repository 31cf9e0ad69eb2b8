/*
 * Holds the email and password sent as one JSON body under the keys email and password. Both are
 * final and checked non-null when built, so the object cannot change after construction.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * 邮箱登录
 */
public final class LoginEmailReqBody {

    @Json(name = "email")
    private final String email;

    @Json(name = "password")
    private final String password;

    @Override
    public boolean equals(Object other) {
        // Identity is checked first; otherwise only another LoginEmailReqBody with an equal email
        // and an equal password matches, compared null-safely.
        if (this != other) {
            if (other instanceof LoginEmailReqBody) {
                LoginEmailReqBody body = (LoginEmailReqBody) other;
                if (Intrinsics.areEqual(this.email, body.email) && Intrinsics.areEqual(this.password, body.password)) {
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
        // Null fields count as 0, so the hash cannot throw; order matters, since email is the term
        // multiplied by 31.
        String value = this.email;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.password;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoginEmailReqBody(email=" + this.email + ", password=" + this.password + ")";
    }

    public LoginEmailReqBody(String email, String password) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.email = email;
        this.password = password;
    }
}
