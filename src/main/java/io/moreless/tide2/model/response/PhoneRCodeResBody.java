/*
 * Holds the boolean "existed" flag parsed from a JSON response. There is no setter or constructor
 * argument, so the value comes from deserialization; an instance built directly reports false.
 */
package io.moreless.tide2.model.response;

import com.squareup.moshi.Json;

public final class PhoneRCodeResBody {
	@Json(name = "existed")
	private boolean existed;

	public final boolean isExisted() {
		return this.existed;
	}

	@Override
	public boolean equals(Object o) {
		if (this != o) {
			if (o instanceof PhoneRCodeResBody) {
				PhoneRCodeResBody other = (PhoneRCodeResBody)o;
				if (this.existed == other.existed) {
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
		// Maps true to 1 and false to 0, so equal objects share a hash.
		boolean value = this.existed;
		int result;
		if (value) {
			result = 1;
		} else {
			result = 0;
		}

		return result;
	}

	@Override
	public String toString() {
		return "PhoneRCodeResBody(existed=" + this.existed + ")";
	}
}
