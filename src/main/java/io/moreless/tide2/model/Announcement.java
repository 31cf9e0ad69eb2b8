package io.moreless.tide2.model;

import android.content.Context;

import com.squareup.moshi.Json;

import io.moreless.tide2.R;
import io.moreless.tide2.annotation.FloatTimestamp;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * A notice shown on the home screen between validFrom and validTo, stored in announcements.
 * platforms, androidVersions, regions, androidChannels, vipStatus and loginStatus are the rules
 * PicDao.filterPics applies; read is local only and set once the notice was shown.
 */
public final class Announcement {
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

    private final transient boolean read;

    public Announcement(String id, Map<String, Content> content, Date validFrom, Date validTo, int[] platforms,
                        List<String> androidVersions, List<String> regions, List<String> androidChannels,
                        int[] vipStatus, int loginStatus, Date updatedAt, Date createdAt, boolean read) {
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

    public final Map<String, Content> getContent() {
        return this.content;
    }

    public final Date getValidFrom() {
        return this.validFrom;
    }

    public final Date getValidTo() {
        return this.validTo;
    }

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
     * Prefers the app's language, then English, then any entry, as UpdateAlert does.
     */
    public final Content getLocalizedContent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Content localized = this.content.get(context.getString(R.string.value_language_key_iso639));
        if (localized == null) {
            localized = this.content.get("en");
        }
        return localized != null ? localized : (Content) kotlin.collections.CollectionsKt.firstOrNull((Iterable) this.content.values());
    }

    @Override
    public String toString() {
        return "Announcement(id=" + this.id + ", content=" + this.content + ", validFrom=" + this.validFrom
                + ", validTo=" + this.validTo + ", loginStatus=" + this.loginStatus + ", read=" + this.read + ")";
    }

    /**
     * The texts and pictures of one language.
     */
    public static final class Content {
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

        public Content(String title, String subTitle, String picUrl, String bannerUrl, String buttonTitle) {
            this.title = title;
            this.subTitle = subTitle;
            this.picUrl = picUrl;
            this.bannerUrl = bannerUrl;
            this.buttonTitle = buttonTitle;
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

        @Override
        public String toString() {
            return "Content(title=" + this.title + ", subTitle=" + this.subTitle + ", picUrl=" + this.picUrl + ")";
        }
    }
}
