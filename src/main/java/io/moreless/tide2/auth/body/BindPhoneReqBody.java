/*
 * Holds phone number, nation code, verification code and password as one JSON body whose keys come
 * from the @Json names, and it can also travel inside an Android Parcel. The first two fields are
 * fixed at construction and must be non-null. The code and password may be null, and the password
 * can be replaced later with setPassword. writeToParcel and the nested Creator form a pair: the
 * four strings are written and read back in the same order, so that order must stay the same in
 * both places.
 */
package io.moreless.tide2.auth.body;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.moshi.Json;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 绑定手机号
 */
public final class BindPhoneReqBody implements Parcelable {

    @Json(name = "phone_number")
    private final String phoneNumber;
    @Json(name = "nation_code")
    private final String nationCode;
    @Json(name = "verify_code")
    private String verifyCode;
    @Json(name = "password")
    private String password;

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    /**
     * There is no null check, so the password may be cleared to null; because equals and hashCode
     * read it, changing it alters both results for this object.
     */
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
            if (other instanceof BindPhoneReqBody) {
                BindPhoneReqBody body = (BindPhoneReqBody) other;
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
        // Folds the four fields left to right as result*31 + next, with null counting as 0; if all
        // four are null the result is 0.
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
        return "BindPhoneReqBody(phoneNumber=" + this.phoneNumber + ", nationCode=" + this.nationCode + ", verifyCode=" + this.verifyCode + ", password=" + this.password + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.phoneNumber);
        parcel.writeString(this.nationCode);
        parcel.writeString(this.verifyCode);
        parcel.writeString(this.password);
    }

    public BindPhoneReqBody(String phoneNumber, String nationCode, String verifyCode, String password) {
        Intrinsics.checkParameterIsNotNull(phoneNumber, "phoneNumber");
        Intrinsics.checkParameterIsNotNull(nationCode, "nationCode");
        this.phoneNumber = phoneNumber;
        this.nationCode = nationCode;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    // Default-arguments constructor: bit 4 of the mask nulls verifyCode, bit 8 nulls password
    public BindPhoneReqBody(String phoneNumber, String nationCode, String verifyCode, String password, int defaults, DefaultConstructorMarker marker) {
        // With defaults = 12 (4 + 8) both optional values become null whatever was passed; with 0
        // all four arguments pass through.
        this(phoneNumber, nationCode, (defaults & 4) != 0 ? null : verifyCode, (defaults & 8) != 0 ? null : password);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads in write order: phone, nation code, code, password; a null read for either of
            // the first two makes the constructor throw.
            return new BindPhoneReqBody(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new BindPhoneReqBody[size];
        }
    }
}
