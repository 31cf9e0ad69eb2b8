/*
 * Collects phone number, nation code, verification code and password into one JSON body and lets
 * it pass through an Android Parcel. Only the phone number is required; nation code, code and
 * password may be null. The code and password can be filled in later through setters, while the
 * phone number and nation code stay fixed. writeToParcel and the nested Creator must keep the same
 * four-string order, and equals and hashCode read all four fields.
 */
package io.moreless.tide2.auth.body;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.moshi.Json;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 注册手机号
 */
public final class RegisterPhoneReqBody implements Parcelable {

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
    @Json(name = "password")
    private String password;
    public static final Parcelable.Creator CREATOR = new Creator();

    /**
     * Neither setter checks for null, so either value can be cleared; because all four fields feed
     * hashCode, changing them changes the hash.
     */
    public final void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RegisterPhoneReqBody) {
                RegisterPhoneReqBody body = (RegisterPhoneReqBody) other;
                if (Intrinsics.areEqual(this.phoneNumber, body.phoneNumber) && Intrinsics.areEqual(this.nationCode, body.nationCode) && Intrinsics.areEqual(this.verifyCode, body.verifyCode) && Intrinsics.areEqual(this.password, body.password)) {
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
        // Four-field fold with null as 0: for phone "1" and all other fields null the result is
        // 49*31*31*31 = 1459759.
        String value = this.phoneNumber;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.nationCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.verifyCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.password;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RegisterPhoneReqBody(phoneNumber=" + this.phoneNumber + ", nationCode=" + this.nationCode + ", verifyCode=" + this.verifyCode + ", password=" + this.password + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.phoneNumber);
        parcel.writeString(this.nationCode);
        parcel.writeString(this.verifyCode);
        parcel.writeString(this.password);
    }

    /**
     * Only phoneNumber is checked here, so a null nation code, code or password is stored as is.
     */
    public RegisterPhoneReqBody(String phoneNumber, String nationCode, String verifyCode, String password) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        this.phoneNumber = phoneNumber;
        this.nationCode = nationCode;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    // Default-arguments constructor: mask bits 2, 4 and 8 null nationCode, verifyCode and password
    public RegisterPhoneReqBody(String phoneNumber, String nationCode, String verifyCode, String password, int defaults, DefaultConstructorMarker marker) {
        // Each set bit replaces its argument with null: defaults = 14 (2 + 4 + 8) keeps only the
        // phone number, and defaults = 0 passes all four through.
        this(phoneNumber, (defaults & 2) != 0 ? null : nationCode, (defaults & 4) != 0 ? null : verifyCode, (defaults & 8) != 0 ? null : password);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads phone, nation code, code and password in write order; only a null phone number
            // makes the constructor throw.
            return new RegisterPhoneReqBody(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new RegisterPhoneReqBody[size];
        }
    }
}
