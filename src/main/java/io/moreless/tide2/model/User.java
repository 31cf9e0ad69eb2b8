/*
 * Models the account in two forms. Moshi fills the fields from the JSON name on each field. The
 * Parcelable code copies every field, the nested bound accounts included, in one fixed order, and
 * the four nested types follow the same pattern on a smaller scale. The string getters other than
 * getUserId and getAvatar turn null into an empty string. getBirthday converts the stored number
 * on each call, and getDaysSinceCreated reads the clock each time it runs.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.model.time.GregorianDate;

/**
 * The signed-in user's account as the server sends it (UserApi), carried by SessionChangedEvent and
 * ProfileChangeEvent, kept as JSON in the session preferences and passed in bundles as a Parcelable.
 * Strings the server leaves out read as empty.
 */
public final class User implements Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored in the other, or every later field is read wrong.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            // Booleans come back as ints, with any nonzero value reading as true; nested accounts
            // are read with their own class loaders so their CREATORs can be found.
            User user = new User(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0,
                    in.readInt() != 0, (WeChat) in.readParcelable(WeChat.class.getClassLoader()),
                    (Weibo) in.readParcelable(Weibo.class.getClassLoader()),
                    (QQ) in.readParcelable(QQ.class.getClassLoader()), in.readInt(), in.readInt(), in.readLong(),
                    (Linked) in.readParcelable(Linked.class.getClassLoader()), (Linked) in.readParcelable(Linked.class.getClassLoader()));
            // vipExpiresAt is not final and no constructor takes it, so it is set here after
            // construction; it is read last because writeToParcel writes it last.
            user.vipExpiresAt = in.readLong();
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * getUserId returns this as stored, with no empty-string default.
     */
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
    @Json(name = "email_verified")
    private final boolean emailVerified;
    @Json(name = "wechat")
    private final WeChat weChat;
    @Json(name = "weibo")
    private final Weibo weibo;
    @Json(name = "qq")
    private final QQ qq;
    @Json(name = "facebook")
    private final Linked facebook;
    @Json(name = "google")
    private final Linked google;
    /** One of R.array.values_profile_gender; 0 when unset. */
    @Json(name = "sex")
    private final int sex;
    /** yyyymmdd, as UpdateBirthdayReqBody sends it; 0 when unset. */
    @Json(name = "birthday")
    private final int birthday;

    @Json(name = "created_at")
    private final long createdAt;
    /** When membership ends, in seconds as the server sends it; 0 for an account never a member. */
    @Json(name = "vip_expires_at")
    private long vipExpiresAt;

    /**
     * Leaves emailVerified false, every bound account null, sex, birthday and createdAt 0, and
     * vipExpiresAt at its default 0.
     */
    public User(String userId, String nickname, String email, String avatar, String nationCode,
                String phoneNumber, boolean pwdSet, boolean vip) {
        this(userId, nickname, email, avatar, nationCode, phoneNumber, pwdSet, vip, false, null, null, null);
    }

    public User(String userId, String nickname, String email, String avatar, String nationCode,
                String phoneNumber, boolean pwdSet, boolean vip, boolean emailVerified,
                WeChat weChat, Weibo weibo, QQ qq) {
        // Fills sex, birthday and createdAt with 0, and the Facebook and Google accounts with
        // null.
        this(userId, nickname, email, avatar, nationCode, phoneNumber, pwdSet, vip, emailVerified, weChat, weibo, qq, 0, 0, 0L, null, null);
    }

    public User(String userId, String nickname, String email, String avatar, String nationCode,
                String phoneNumber, boolean pwdSet, boolean vip, boolean emailVerified,
                WeChat weChat, Weibo weibo, QQ qq, int sex, int birthday, long createdAt, Linked facebook, Linked google) {
        // vipExpiresAt is not among the parameters; it stays 0 unless Moshi or the parcel CREATOR
        // sets it.
        this.facebook = facebook;
        this.google = google;
        this.sex = sex;
        this.birthday = birthday;
        this.createdAt = createdAt;
        this.userId = userId;
        this.nickname = nickname;
        this.email = email;
        this.avatar = avatar;
        this.nationCode = nationCode;
        this.phoneNumber = phoneNumber;
        this.pwdSet = pwdSet;
        this.vip = vip;
        this.emailVerified = emailVerified;
        this.weChat = weChat;
        this.weibo = weibo;
        this.qq = qq;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getNickname() {
        // A missing nickname reads as empty, so callers can use String methods without a null
        // check.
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
        // Goes through getPhoneNumber, so both a null and an empty phone number count as none.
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

    public final long getVipExpiresAt() {
        return vipExpiresAt;
    }

    /** The bound WeChat account, or null. */
    public final WeChat getWeChat() {
        return weChat;
    }

    /** The bound Weibo account, or null. */
    public final Weibo getWeibo() {
        return weibo;
    }

    /** The bound QQ account, or null. */
    public final QQ getQq() {
        return qq;
    }

    /** The bound Facebook account, or null. */
    public final Linked getFacebook() {
        return facebook;
    }

    /** The bound Google account, or null. */
    public final Linked getGoogle() {
        return google;
    }

    public final int getSex() {
        return sex;
    }

    /** The birthday, or null when unset. */
    public final GregorianDate getBirthday() {
        // Converted from the stored number on every call; no GregorianDate is kept in the object.
        return GregorianDate.companion.fromNumber(birthday);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here defines the parcel layout that CREATOR reads back.
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeString(email);
        dest.writeString(avatar);
        dest.writeString(nationCode);
        dest.writeString(phoneNumber);
        // Each flag is written as 1 or 0 and read back as nonzero.
        dest.writeInt(pwdSet ? 1 : 0);
        dest.writeInt(vip ? 1 : 0);
        dest.writeInt(emailVerified ? 1 : 0);
        // writeParcelable records the class name with the object, or a null marker, so an unbound
        // account comes back as null.
        dest.writeParcelable(weChat, flags);
        dest.writeParcelable(weibo, flags);
        dest.writeParcelable(qq, flags);
        dest.writeInt(sex);
        dest.writeInt(birthday);
        dest.writeLong(createdAt);
        dest.writeParcelable(facebook, flags);
        dest.writeParcelable(google, flags);
        // Written last, after the fields the constructors take, because CREATOR sets it after
        // building the User.
        dest.writeLong(vipExpiresAt);
    }

    /** Whole days since the account was created (the server's created_at, in seconds); 0 when unknown. */
    public final int getDaysSinceCreated() {
        // Covers both a missing value (0) and a negative one.
        if (createdAt <= 0) {
            return 0;
        }
        // Whole days by integer division: an account created 100000 seconds ago gives 100000 /
        // 86400 = 1. A createdAt ahead of the device clock makes the difference negative, and
        // Math.max turns that into 0.
        return (int) Math.max(0L, (System.currentTimeMillis() / 1000 - createdAt) / 86400);
    }

    @Override
    public String toString() {
        // Only userId and nickname are printed; contact details and bound accounts are left out of
        // the text.
        return "User(userId=" + userId + ", nickname=" + nickname + ")";
    }
    /** A bound WeChat account: the server sends its nickname, openid and unionid. */
    public static final class WeChat implements Parcelable {
        /**
         * Reads nickname, openId and unionId in the order writeToParcel writes them.
         */
        public static final Parcelable.Creator<WeChat> CREATOR = new Parcelable.Creator<WeChat>() {
            @Override
            public WeChat createFromParcel(Parcel in) {
                return new WeChat(in.readString(), in.readString(), in.readString());
            }

            @Override
            public WeChat[] newArray(int size) {
                return new WeChat[size];
            }
        };

        @Json(name = "nickname")
        private final String nickname;
        @Json(name = "openid")
        private final String openId;
        @Json(name = "unionid")
        private final String unionId;

        public WeChat(String nickname, String openId, String unionId) {
            this.nickname = nickname;
            this.openId = openId;
            this.unionId = unionId;
        }

        /**
         * openId is the only field with a getter; nickname and unionId travel only through JSON
         * and parcels.
         */
        public final String getOpenId() {
            return openId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(openId);
            dest.writeString(unionId);
        }
    }

    /** A bound Weibo account: its access token and uid. */
    public static final class Weibo implements Parcelable {
        /**
         * Reads accessToken then uid, the order writeToParcel uses.
         */
        public static final Parcelable.Creator<Weibo> CREATOR = new Parcelable.Creator<Weibo>() {
            @Override
            public Weibo createFromParcel(Parcel in) {
                return new Weibo(in.readString(), in.readString());
            }

            @Override
            public Weibo[] newArray(int size) {
                return new Weibo[size];
            }
        };

        @Json(name = "access_token")
        private final String accessToken;
        @Json(name = "uid")
        private final String uid;

        public Weibo(String accessToken, String uid) {
            this.accessToken = accessToken;
            this.uid = uid;
        }

        /**
         * uid is the only field with a getter; the access token is carried through JSON and
         * parcels but not exposed.
         */
        public final String getUid() {
            return uid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accessToken);
            dest.writeString(uid);
        }
    }

    /** A bound QQ account: the server sends its nickname, openid and unionid. */
    public static final class QQ implements Parcelable {
        /**
         * Same layout as WeChat: nickname, openId, unionId.
         */
        public static final Parcelable.Creator<QQ> CREATOR = new Parcelable.Creator<QQ>() {
            @Override
            public QQ createFromParcel(Parcel in) {
                return new QQ(in.readString(), in.readString(), in.readString());
            }

            @Override
            public QQ[] newArray(int size) {
                return new QQ[size];
            }
        };

        @Json(name = "nickname")
        private final String nickname;
        @Json(name = "openid")
        private final String openId;
        @Json(name = "unionid")
        private final String unionId;

        public QQ(String nickname, String openId, String unionId) {
            this.nickname = nickname;
            this.openId = openId;
            this.unionId = unionId;
        }

        /**
         * As with WeChat, only openId has a getter.
         */
        public final String getOpenId() {
            return openId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nickname);
            dest.writeString(openId);
            dest.writeString(unionId);
        }
    }

    /** A bound Facebook or Google account: the server sends its id. */
    public static final class Linked implements Parcelable {
        /**
         * Holds a single string, so the parcel carries just the id.
         */
        public static final Parcelable.Creator<Linked> CREATOR = new Parcelable.Creator<Linked>() {
            @Override
            public Linked createFromParcel(Parcel in) {
                return new Linked(in.readString());
            }

            @Override
            public Linked[] newArray(int size) {
                return new Linked[size];
            }
        };

        @Json(name = "id")
        private final String id;

        /**
         * id has no getter here; it is kept only for JSON and parcel round trips.
         */
        public Linked(String id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
        }
    }
}
