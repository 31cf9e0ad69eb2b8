/*
 * Carries a token string taken from the JSON field "token". The field has no setter, so it stays
 * null unless deserialization fills it.
 */
package io.moreless.tide2.model.response;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class UploadToken {
	@Json(name = "token")
	private String token;

	public final String getToken() {
		return this.token;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof UploadToken) {
				UploadToken other = (UploadToken)o;
				// Intrinsics.areEqual treats two null tokens as equal, which matches hashCode
				// returning 0 for null.
				if (Intrinsics.areEqual((Object) this.token, (Object) other.token)) {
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
		return value != null ? value.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "UploadToken(token=" + this.token + ")";
	}
}
