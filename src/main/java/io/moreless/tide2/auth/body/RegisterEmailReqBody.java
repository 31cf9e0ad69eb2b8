/*
 * Holds an email and password for a JSON body and can be written into and rebuilt from an Android
 * Parcel. The email can be replaced after construction through setEmail, which keeps the
 * constructor's non-null rule, while the password stays fixed. writeToParcel and the nested
 * Creator must agree on order: email, then password.
 */
package io.moreless.tide2.auth.body;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.moshi.Json;
import kotlin.jvm.internal.Intrinsics;

/**
 * 注册邮箱
 */
public final class RegisterEmailReqBody implements Parcelable {

    @Json(name = "email")
    private String email;

    public final String getEmail() {
        return this.email;
    }

    /**
     * Rejects null, naming the parameter "<set-?>" in the error; a new email changes equals and
     * hashCode for this object.
     */
    public final void setEmail(String email) {
        Intrinsics.checkParameterIsNotNull(email, "<set-?>");
        this.email = email;
    }

    @Json(name = "password")
    private final String password;
    /**
     * Android's Parcel code looks up this public static field by its name to recreate instances.
     */
    public static final Parcelable.Creator CREATOR = new Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof RegisterEmailReqBody) {
                RegisterEmailReqBody body = (RegisterEmailReqBody) other;
                if (Intrinsics.areEqual(this.email, body.email) && Intrinsics.areEqual(this.password, body.password)) {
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
        value = this.password;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RegisterEmailReqBody(email=" + this.email + ", password=" + this.password + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fails fast on a null parcel before writing anything.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.email);
        parcel.writeString(this.password);
    }

    public RegisterEmailReqBody(String email, String password) {
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(password, "password");
        this.email = email;
        this.password = password;
    }

    public static final class Creator implements android.os.Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Reads email then password, matching writeToParcel; a null string for either makes
            // the constructor throw.
            return new RegisterEmailReqBody(in.readString(), in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new RegisterEmailReqBody[size];
        }
    }
}
