/*
 * Holds a phone number, its nation code and an entered verification code, all readable through
 * getters. Moshi serializes it under snake_case keys, and it passes between Android components as
 * a Parcelable. Phone number and nation code are fixed and non-null; the code is optional at
 * construction and can be filled in later. writeToParcel and Creator must agree on the
 * three-string order.
 */
package io.moreless.tide2.auth.body;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.moshi.Json;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 验证手机验证码
 */
public final class CfmVerifyCodeReqBody implements Parcelable {

    @Json(name = "phone_number")
    private final String phoneNumber;

    public final String getPhoneNumber() {
        return this.phoneNumber;
    }

    @Json(name = "nation_code")
    private final String nationCode;

    public final String getNationCode() {
        return this.nationCode;
    }

    @Json(name = "verify_code")
    private String verifyCode;
    /**
     * The Android Parcel machinery looks up this exact name to recreate instances.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    public final String getVerifyCode() {
        return this.verifyCode;
    }

    /**
     * Accepts null; equals and hashCode both read verifyCode, so setting it changes their results
     * for the same object.
     */
    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CfmVerifyCodeReqBody) {
                CfmVerifyCodeReqBody body = (CfmVerifyCodeReqBody) other;
                if (Intrinsics.areEqual(this.phoneNumber, body.phoneNumber) && Intrinsics.areEqual(this.nationCode, body.nationCode) && Intrinsics.areEqual(this.verifyCode, body.verifyCode)) {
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
        // Three-field fold, ((hash(phone)*31) + hash(nation))*31 + hash(code), with null as 0; for
        // phone "a", nation "a" and a null code it is (97*31 + 97)*31 = 96224.
        String value = this.phoneNumber;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.nationCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.verifyCode;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "CfmVerifyCodeReqBody(phoneNumber=" + this.phoneNumber + ", nationCode=" + this.nationCode + ", verifyCode=" + this.verifyCode + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The parcel argument is required, and the strings follow constructor order so Creator can
        // pass them straight back.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.phoneNumber);
        parcel.writeString(this.nationCode);
        parcel.writeString(this.verifyCode);
    }

    public CfmVerifyCodeReqBody(String phoneNumber, String nationCode, String verifyCode) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        Intrinsics.checkParameterIsNotNull(nationCode, "nationCode");
        this.phoneNumber = phoneNumber;
        this.nationCode = nationCode;
        this.verifyCode = verifyCode;
    }

    // Default-arguments constructor: bit 4 of the mask nulls verifyCode
    public CfmVerifyCodeReqBody(String phoneNumber, String nationCode, String verifyCode, int defaults, DefaultConstructorMarker marker) {
        // With bit 4 set the code starts as null; without it the code is passed as given.
        this(phoneNumber, nationCode, (defaults & 4) != 0 ? null : verifyCode);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // A null string read for phone number or nation code makes the constructor throw,
            // while a null code is accepted.
            return new CfmVerifyCodeReqBody(in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new CfmVerifyCodeReqBody[size];
        }
    }
}
