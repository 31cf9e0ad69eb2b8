/*
 * Carries one notice from JSON, whose field names Moshi takes from @Json, into a Parcel for
 * passing between screens. The content map is written as its size followed by pairs of key and
 * Content, and read back into a LinkedHashMap so the order of languages survives.
 * getLocalizedContent picks one language's Content from that map.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.R;
import io.moreless.tide2.annotation.FloatTimestamp;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * A notice shown on the home screen between validFrom and validTo, stored in announcements.
 * platforms, androidVersions, regions, androidChannels, vipStatus and loginStatus are the rules
 * PicDao.filterPics applies; read is local only and set once the notice was shown.
 */
public final class Announcement implements Parcelable {
    /**
     * Passed to AnnouncementsDialogFragment in its arguments as a Parcelable array.
     */
    public static final Parcelable.Creator<Announcement> CREATOR = new Parcelable.Creator<Announcement>() {
        // Reads every field back in exactly the order writeToParcel wrote it; a change on one side
        // must be made on the other.
        @Override
        public Announcement createFromParcel(Parcel in) {
            String id = in.readString();
            // size is the content.size() written first, and each key and Content pair is read in
            // the order it was written.
            int size = in.readInt();
            Map<String, Content> content = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) {
                content.put(in.readString(), (Content) in.readParcelable(Content.class.getClassLoader()));
            }
            // Dates travel as epoch milliseconds from Date.getTime, so time zones play no part.
            Date validFrom = new Date(in.readLong());
            Date validTo = new Date(in.readLong());
            // createIntArray and createStringArrayList return null where null was written by
            // writeIntArray or writeStringList, so null filter fields survive the trip.
            int[] platforms = in.createIntArray();
            List<String> androidVersions = in.createStringArrayList();
            List<String> regions = in.createStringArrayList();
            List<String> androidChannels = in.createStringArrayList();
            int[] vipStatus = in.createIntArray();
            int loginStatus = in.readInt();
            Date updatedAt = new Date(in.readLong());
            Date createdAt = new Date(in.readLong());
            // The boolean travels as an int, 1 or 0.
            boolean read = in.readInt() != 0;
            return new Announcement(id, content, validFrom, validTo, platforms, androidVersions, regions,
                    androidChannels, vipStatus, loginStatus, updatedAt, createdAt, read);
        }

        @Override
        public Announcement[] newArray(int size) {
            return new Announcement[size];
        }
    };

    @Json(name = "id")
    private final String id;

    @Json(name = "content")
    private final Map<String, Content> content;

    @Json(name = "valid_from")
    @FloatTimestamp
    private final Date validFrom;

    @Json(name = "valid_to")
    @FloatTimestamp
    private final Date validTo;

    /**
     * platforms and vipStatus may be null, since the constructor checks neither.
     */
    @Json(name = "platforms")
    private final int[] platforms;

    @Json(name = "android_versions")
    private final List<String> androidVersions;

    @Json(name = "regions")
    private final List<String> regions;

    @Json(name = "android_channels")
    private final List<String> androidChannels;

    @Json(name = "vip_status")
    private final int[] vipStatus;

    @Json(name = "login_status")
    private final int loginStatus;

    @Json(name = "updated_at")
    @FloatTimestamp
    private final Date updatedAt;

    @Json(name = "created_at")
    @FloatTimestamp
    private final Date createdAt;

    /**
     * transient keeps read out of Moshi's JSON, so it is only ever set locally, yet it still
     * travels in the Parcel.
     */
    private transient boolean read;

    public Announcement(String id, Map<String, Content> content, Date validFrom, Date validTo, int[] platforms,
                        List<String> androidVersions, List<String> regions, List<String> androidChannels,
                        int[] vipStatus, int loginStatus, Date updatedAt, Date createdAt, boolean read) {
        // Only these six are required; a null here throws at once, while the lists and arrays may
        // be null.
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(validFrom, "validFrom");
        Intrinsics.checkParameterIsNotNull(validTo, "validTo");
        Intrinsics.checkParameterIsNotNull(updatedAt, "updatedAt");
        Intrinsics.checkParameterIsNotNull(createdAt, "createdAt");
        this.id = id;
        this.content = content;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.platforms = platforms;
        this.androidVersions = androidVersions;
        this.regions = regions;
        this.androidChannels = androidChannels;
        this.vipStatus = vipStatus;
        this.loginStatus = loginStatus;
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.read = read;
    }

    public final String getId() {
        return this.id;
    }

    /**
     * The map itself is returned, so changes to it show in this Announcement and in its next
     * Parcel.
     */
    public final Map<String, Content> getContent() {
        return this.content;
    }

    public final Date getValidFrom() {
        return this.validFrom;
    }

    public final Date getValidTo() {
        return this.validTo;
    }

    /**
     * The array itself is returned, not a copy.
     */
    public final int[] getPlatforms() {
        return this.platforms;
    }

    public final List<String> getAndroidVersions() {
        return this.androidVersions;
    }

    public final List<String> getRegions() {
        return this.regions;
    }

    public final List<String> getAndroidChannels() {
        return this.androidChannels;
    }

    public final int[] getVipStatus() {
        return this.vipStatus;
    }

    public final int getLoginStatus() {
        return this.loginStatus;
    }

    public final Date getUpdatedAt() {
        return this.updatedAt;
    }

    public final Date getCreatedAt() {
        return this.createdAt;
    }

    public final boolean getRead() {
        return this.read;
    }

    /**
     * read is the one mutable field, so a change is seen by every holder of this same instance.
     */
    public final void setRead(boolean read) {
        this.read = read;
    }

    /**
     * Prefers the app's language, then English, then any entry, as UpdateAlert does.
     */
    @Override
    public int describeContents() {
        // 0, since no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(content.size());
        for (Map.Entry<String, Content> entry : content.entrySet()) {
            dest.writeString(entry.getKey());
            // writeParcelable stores the class name with each Content, which readParcelable
            // resolves through Content's class loader.
            dest.writeParcelable(entry.getValue(), flags);
        }
        // The constructor requires these dates, so getTime never meets null here.
        dest.writeLong(validFrom.getTime());
        dest.writeLong(validTo.getTime());
        dest.writeIntArray(platforms);
        dest.writeStringList(androidVersions);
        dest.writeStringList(regions);
        dest.writeStringList(androidChannels);
        dest.writeIntArray(vipStatus);
        dest.writeInt(loginStatus);
        dest.writeLong(updatedAt.getTime());
        dest.writeLong(createdAt.getTime());
        dest.writeInt(read ? 1 : 0);
    }

    public final Content getLocalizedContent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Example: if the app's key is "de" and the map holds "en" and "fr", the "de" lookup
        // misses and "en" is returned. With only "fr" the first entry in map order is returned,
        // and with an empty map the result is null.
        Content localized = this.content.get(context.getString(R.string.value_language_key_iso639));
        if (localized == null) {
            localized = this.content.get("en");
        }
        return localized != null ? localized : (Content) kotlin.collections.CollectionsKt.firstOrNull((Iterable) this.content.values());
    }

    @Override
    public String toString() {
        // Leaves out the filter lists, updatedAt and createdAt.
        return "Announcement(id=" + this.id + ", content=" + this.content + ", validFrom=" + this.validFrom
                + ", validTo=" + this.validTo + ", loginStatus=" + this.loginStatus + ", read=" + this.read + ")";
    }

    /**
     * The texts and pictures of one language.
     */
    public static final class Content implements Parcelable {
        public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the six reads match the six writes:
                // title, subTitle, picUrl, bannerUrl, buttonTitle, link.
                return new Content(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                        in.readString());
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        @Json(name = "title")
        private final String title;

        @Json(name = "sub_title")
        private final String subTitle;

        @Json(name = "pic_url")
        private final String picUrl;

        @Json(name = "banner_url")
        private final String bannerUrl;

        @Json(name = "button_title")
        private final String buttonTitle;

        @Json(name = "link")
        private final String link;

        /**
         * None of the six texts is checked for null; writeString and readString carry null as it
         * is.
         */
        public Content(String title, String subTitle, String picUrl, String bannerUrl, String buttonTitle, String link) {
            this.title = title;
            this.subTitle = subTitle;
            this.picUrl = picUrl;
            this.bannerUrl = bannerUrl;
            this.buttonTitle = buttonTitle;
            this.link = link;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(subTitle);
            dest.writeString(picUrl);
            dest.writeString(bannerUrl);
            dest.writeString(buttonTitle);
            dest.writeString(link);
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getSubTitle() {
            return this.subTitle;
        }

        public final String getPicUrl() {
            return this.picUrl;
        }

        public final String getBannerUrl() {
            return this.bannerUrl;
        }

        public final String getButtonTitle() {
            return this.buttonTitle;
        }

        /** The page a click opens, or null. */
        public final String getLink() {
            return this.link;
        }

        @Override
        public String toString() {
            // Omits bannerUrl, buttonTitle and link.
            return "Content(title=" + this.title + ", subTitle=" + this.subTitle + ", picUrl=" + this.picUrl + ")";
        }
    }
}
