/*
 * Sends one birthday integer as a JSON body under the key "birthday"; two bodies are equal exactly
 * when their integers match.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;

public final class UpdateBirthdayReqBody {
	@Json(name = "birthday"
	)
	private final int birthday;

	public UpdateBirthdayReqBody(int birthday) {
		this.birthday = birthday;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof UpdateBirthdayReqBody) {
				UpdateBirthdayReqBody body = (UpdateBirthdayReqBody)other;
				if (this.birthday == body.birthday) {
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
		// The integer itself serves as the hash, which keeps the hash consistent with equals.
		return this.birthday;
	}

	@Override
	public String toString() {
		return "UpdateBirthdayReqBody(birthday=" + this.birthday + ")";
	}
}
