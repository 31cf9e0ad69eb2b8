/*
 * Holds an email, a verification code and a password for a JSON body, and can be flattened into
 * and rebuilt from an Android Parcel. Email and code are required and fixed; the password may
 * start null and be supplied later with setPassword. writeToParcel and the nested Creator share
 * one order, email, code, password, and both must change together.
 */
package io.moreless.tide2.auth.body;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.moshi.Json;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 通过邮箱重置密码
 */
public final class ResetPswByEmailReqBody implements Parcelable {

    @Json(name = "email")
    private final String email;

    @Json(name = "verify_code")
    private final String verifyCode;

    @Json(name = "password")
    private String password;
    /**
     * Android's Parcel code finds this static field by name.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    /**
     * Accepts null without complaint; equals and hashCode include the password, so setting it
     * changes both for this object.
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
            if (other instanceof ResetPswByEmailReqBody) {
                ResetPswByEmailReqBody body = (ResetPswByEmailReqBody) other;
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
        // Three-field fold with null as 0: email "a", code "1" and a null password give (97*31 +
        // 49)*31 = 94736.
        String value = this.email;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.verifyCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.password;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ResetPswByEmailReqBody(email=" + this.email + ", verifyCode=" + this.verifyCode + ", password=" + this.password + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.email);
        parcel.writeString(this.verifyCode);
        parcel.writeString(this.password);
    }

    public ResetPswByEmailReqBody(String email, String verifyCode, String password) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(verifyCode, "verifyCode");
        this.email = email;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    // Default-arguments constructor: bit 4 of the mask nulls password
    public ResetPswByEmailReqBody(String email, String verifyCode, String password, int defaults, DefaultConstructorMarker marker) {
        // defaults = 4 forces a null password; email and code always pass through and are still
        // checked by the main constructor.
        this(email, verifyCode, (defaults & 4) != 0 ? null : password);
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // A null email or code read from the parcel makes the constructor throw, while a null
            // password is kept.
            return new ResetPswByEmailReqBody(in.readString(), in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new ResetPswByEmailReqBody[size];
        }
    }
}
