/*
 * Carries a key and a hash string for a JSON request, sent under "key" and "hash"; both must be
 * non-null when the object is built and cannot change afterwards.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class UpdateAvatarReqBody {
	@Json(name = "key"
	)
	private final String key;

	@Json(name = "hash"
	)
	private final String hash;

	public UpdateAvatarReqBody(String key, String hash) {
		Intrinsics.checkParameterIsNotNull(key, "key");
		Intrinsics.checkParameterIsNotNull(hash, "hash");
		this.key = key;
		this.hash = hash;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof UpdateAvatarReqBody) {
				UpdateAvatarReqBody body = (UpdateAvatarReqBody)other;
				if (Intrinsics.areEqual(this.key, body.key) && Intrinsics.areEqual(this.hash, body.hash)) {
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
		String value = this.key;
		// Example: key "a" (hash 97) and hash "b" (hash 98) give 97*31 + 98 = 3105.
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.hash;
		return result + (value != null ? value.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "UpdateAvatarReqBody(key=" + this.key + ", hash=" + this.hash + ")";
	}
}
