package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

/**
 * The signed-in user's account as the server sends it (UserApi), carried by SessionChangedEvent and
 * ProfileChangeEvent, kept as JSON in the session preferences and passed in bundles as a Parcelable.
 * Strings the server leaves out read as empty.
 */
public final class User implements Parcelable {
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Json(name = "id")
    private final String userId;
    @Json(name = "nickname")
    private final String nickname;
    @Json(name = "email")
    private final String email;
    @Json(name = "avatar")
    private final String avatar;
    @Json(name = "nation_code")
    private final String nationCode;
    @Json(name = "phone_number")
    private final String phoneNumber;
    @Json(name = "is_pwd_set")
    private final boolean pwdSet;
    @Json(name = "is_vip")
    private final boolean vip;

    public User(String userId, String nickname, String email, String avatar, String nationCode,
                String phoneNumber, boolean pwdSet, boolean vip) {
        this.userId = userId;
        this.nickname = nickname;
        this.email = email;
        this.avatar = avatar;
        this.nationCode = nationCode;
        this.phoneNumber = phoneNumber;
        this.pwdSet = pwdSet;
        this.vip = vip;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getNickname() {
        return nickname != null ? nickname : "";
    }

    public final String getEmail() {
        return email != null ? email : "";
    }

    /** The avatar URL, or null when none is set. */
    public final String getAvatar() {
        return avatar;
    }

    public final String getNationCode() {
        return nationCode != null ? nationCode : "";
    }

    public final String getPhoneNumber() {
        return phoneNumber != null ? phoneNumber : "";
    }

    public final boolean hasPhoneNumber() {
        return !getPhoneNumber().isEmpty();
    }

    /** Whether a password is set, so the account can sign in with one. */
    public final boolean isPwdSet() {
        return pwdSet;
    }

    /** Membership, as the server grants it. */
    public final boolean isVip() {
        return vip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(nationCode);
        dest.writeString(phoneNumber);
        dest.writeInt(pwdSet ? 1 : 0);
        dest.writeInt(vip ? 1 : 0);
    }

    @Override
    public String toString() {
        return "User(userId=" + userId + ", nickname=" + nickname + ")";
    }
}
