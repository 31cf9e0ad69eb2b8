package io.moreless.tide2.auth.body;

import com.lI.I.llI_2;

import lI.lll.l.llII;

public final class LoginPhoneReqBody {
	@llI_2(
			I = "phone_number"
	)
	private final String phoneNumber;

	@llI_2(
			I = "nation_code"
	)
	private final String nationCode;

	@llI_2(
			I = "password"
	)
	private final String password;

	/**
	 * All three values are required, and the nation code travels apart from the phone number.
	 */
	public LoginPhoneReqBody(String phoneNumber, String nationCode, String password) {
		llII.l(phoneNumber, "phoneNumber");
		llII.l(nationCode, "nationCode");
		llII.l(password, "password");
		this.phoneNumber = phoneNumber;
		this.nationCode = nationCode;
		this.password = password;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof LoginPhoneReqBody) {
				LoginPhoneReqBody body = (LoginPhoneReqBody)other;
				if (llII.I(this.phoneNumber, body.phoneNumber) && llII.I(this.nationCode, body.nationCode) && llII.I(this.password, body.password)) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Computed as ((hash(phone) * 31 + hash(nationCode)) * 31) + hash(password), covering exactly
	 * the fields equals compares.
	 */
	@Override
	public int hashCode() {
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
