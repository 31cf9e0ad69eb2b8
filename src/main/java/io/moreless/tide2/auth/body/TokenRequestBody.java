/*
 * Wraps a single non-null token string as a JSON body under the key token. The value is fixed at
 * construction and is the only input to equality, hashing and text form.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

public final class TokenRequestBody {

    @Json(name = "token")
    private final String token;

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof TokenRequestBody) {
                TokenRequestBody body = (TokenRequestBody) other;
                if (Intrinsics.areEqual(this.token, body.token)) {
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
        String value = this.token;
        // Null maps to 0; otherwise the result is the token's own string hash, so equal tokens
        // always hash alike.
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "TokenRequestBody(token=" + this.token + ")";
    }

    public TokenRequestBody(String token) {
        Intrinsics.checkParameterIsNotNull(token, "token");
        this.token = token;
    }
}
