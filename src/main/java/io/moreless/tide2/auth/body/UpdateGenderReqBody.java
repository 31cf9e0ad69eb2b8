/*
 * Sends one integer as a JSON body; the field is named gender but is sent under the key "sex".
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;

public final class UpdateGenderReqBody {
	@Json(name = "sex"
	)
	private final int gender;

	public UpdateGenderReqBody(int gender) {
		this.gender = gender;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof UpdateGenderReqBody) {
				UpdateGenderReqBody body = (UpdateGenderReqBody)other;
				if (this.gender == body.gender) {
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
		// The value is its own hash, so equal values always give equal hashes.
		return this.gender;
	}

	@Override
	public String toString() {
		return "UpdateGenderReqBody(gender=" + this.gender + ")";
	}
}
