/*
 * Carries an email, a verification code and an optional password as a JSON request body, with the
 * @Json names giving the wire keys "email", "verify_code" and "password". It also implements
 * Parcelable, so it can travel in a Parcel: writeToParcel writes the three strings, and the nested
 * creator reads them back in the same order. Email and verify code are fixed at construction and
 * checked for null, while setPassword can replace the password later.
 */
package io.moreless.tide2.auth.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class BindEmailReqBody implements Parcelable {
	@Json(name = "email"
	)
	private final String email;

	@Json(name = "verify_code"
	)
	private final String verifyCode;

	@Json(name = "password"
	)
	private String password;

	/**
	 * Password is the only mutable field, so results from equals and hashCode can change after
	 * this call.
	 */
	public final void setPassword(String password) {
		this.password = password;
	}

	public BindEmailReqBody(String email, String verifyCode, String password) {
		Intrinsics.checkParameterIsNotNull(email, "email");
		Intrinsics.checkParameterIsNotNull(verifyCode, "verifyCode");
		this.email = email;
		this.verifyCode = verifyCode;
		this.password = password;
	}

	// Default-arguments constructor: bit 4 of the mask leaves the password null.
	public BindEmailReqBody(String email, String verifyCode, String password, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
		this(email, verifyCode, (mask & 4) != 0 ? (String) null : password);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof BindEmailReqBody) {
				BindEmailReqBody body = (BindEmailReqBody) other;
				if (Intrinsics.areEqual(this.email, body.email) && Intrinsics.areEqual(this.verifyCode, body.verifyCode) && Intrinsics.areEqual(this.password, body.password)) {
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
		String value = this.email;
		// Example: with a null password the last step adds 0, so the hash is (email.hashCode()*31
		// + verifyCode.hashCode())*31.
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.verifyCode;
		result = (result + (value != null ? value.hashCode() : 0)) * 31;
		value = this.password;
		return result + (value != null ? value.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "BindEmailReqBody(email=" + this.email + ", verifyCode=" + this.verifyCode + ", password=" + this.password + ")";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");
		// The write order email, verifyCode, password must match the reads in createFromParcel; if
		// either side were reordered, values would land in the wrong fields.
		parcel.writeString(this.email);
		parcel.writeString(this.verifyCode);
		parcel.writeString(this.password);
	}

		public static final class BindEmailReqBodyCreator implements Parcelable.Creator  {
		@Override
		public final Object createFromParcel(Parcel in) {
			Intrinsics.checkParameterIsNotNull(in, "in");
			// Java evaluates arguments left to right, so the three readString calls take the
			// strings in write order; a null email or verify code from the parcel makes the
			// constructor's check throw, while a null password is accepted.
			return new BindEmailReqBody(in.readString(), in.readString(), in.readString());
		}

		@Override
		public final Object[] newArray(int size) {
			return new BindEmailReqBody[size];
		}
	}

	/**
	 * Parcelable lookup goes through this static CREATOR field.
	 */
	public static final Parcelable.Creator CREATOR = new BindEmailReqBodyCreator();
}
