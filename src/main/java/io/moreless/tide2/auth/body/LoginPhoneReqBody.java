/*
 * Bundles a phone number, nation code and password as a JSON request body under the keys
 * "phone_number", "nation_code" and "password"; all three must be non-null at construction, stay
 * fixed afterwards and are covered by equals and hashCode.
 */
package io.moreless.tide2.auth.body;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class LoginPhoneReqBody {
	@Json(name = "phone_number"
	)
	private final String phoneNumber;

	@Json(name = "nation_code"
	)
	private final String nationCode;

	@Json(name = "password"
	)
	private final String password;

	public LoginPhoneReqBody(String phoneNumber, String nationCode, String password) {
		Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
		Intrinsics.checkParameterIsNotNull(nationCode, "nationCode");
		Intrinsics.checkParameterIsNotNull(password, "password");
		this.phoneNumber = phoneNumber;
		this.nationCode = nationCode;
		this.password = password;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof LoginPhoneReqBody) {
				LoginPhoneReqBody body = (LoginPhoneReqBody)other;
				if (Intrinsics.areEqual(this.phoneNumber, body.phoneNumber) && Intrinsics.areEqual(this.nationCode, body.nationCode) && Intrinsics.areEqual(this.password, body.password)) {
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
		// Combines the three fields in declaration order with multiplier 31, giving ((h(phone)*31
		// + h(nation))*31 + h(password)); a null field would add 0.
		String value = this.phoneNumber;
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.nationCode;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.password;
		return result + (value != null ? value.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "LoginPhoneReqBody(phoneNumber=" + this.phoneNumber + ", nationCode=" + this.nationCode + ", password=" + this.password + ")";
	}
}
