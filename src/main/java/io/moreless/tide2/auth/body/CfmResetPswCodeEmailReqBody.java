/*
 * Holds an email and a verification code for a JSON request, sent under the keys "email" and
 * "verify_code", and can be written to and rebuilt from a Parcel. Only the email is checked for
 * null when the object is built, so the verify code may be null. writeToParcel and the nested
 * creator use the same field order, so a parceled copy is equal to its source by equals.
 */
package io.moreless.tide2.auth.body;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class CfmResetPswCodeEmailReqBody implements Parcelable {
	@Json(name = "email"
	)
	private final String email;

	@Json(name = "verify_code"
	)
	private String verifyCode;

	public CfmResetPswCodeEmailReqBody(String email, String verifyCode) {
		Intrinsics.checkParameterIsNotNull(email, "email");
		this.email = email;
		// verifyCode is stored without a null check, so hashCode and toString must handle a null
		// value here.
		this.verifyCode = verifyCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			if (other instanceof CfmResetPswCodeEmailReqBody) {
				CfmResetPswCodeEmailReqBody body = (CfmResetPswCodeEmailReqBody)other;
				if (Intrinsics.areEqual(this.email, body.email) && Intrinsics.areEqual(this.verifyCode, body.verifyCode)) {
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
		int result = (value != null ? value.hashCode() : 0) * 31;
		value = this.verifyCode;
		return result + (value != null ? value.hashCode() : 0);
	}

	@Override
	public String toString() {
		return "CfmResetPswCodeEmailReqBody(email=" + this.email + ", verifyCode=" + this.verifyCode + ")";
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		Intrinsics.checkParameterIsNotNull(parcel, "parcel");
		parcel.writeString(this.email);
		parcel.writeString(this.verifyCode);
	}

		public static final class CfmResetPswCodeEmailReqBodyCreator implements Parcelable.Creator {

		@Override
		public final Object createFromParcel(Parcel in) {
			Intrinsics.checkParameterIsNotNull(in, "in");
			// Reads the email and then the verify code, mirroring writeToParcel; a null email from
			// the parcel fails the constructor's check.
			return new CfmResetPswCodeEmailReqBody(in.readString(), in.readString());
		}

		@Override
		public final Object[] newArray(int size) {
			return new CfmResetPswCodeEmailReqBody[size];
		}
	}

	public static final Parcelable.Creator CREATOR = new CfmResetPswCodeEmailReqBodyCreator();
}
