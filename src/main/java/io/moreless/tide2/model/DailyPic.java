/*
 * Holds one day's picture: a date string, per-language Content, the picture URL, update time, like
 * count and an optional Watermark. It is read from JSON through its Moshi names and passed around
 * as a Parcelable. Like state comes from two places: the liked flag sent with the picture, and a
 * DailyPicState set later through setPlaybackState. isLiked and getDisplayLikeCount prefer the
 * DailyPicState once it is set. Content and Watermark are nested Parcelables written inside the
 * outer Parcel, so each class's read and write order must stay in step, while equals and hashCode
 * cover only the six constructor fields.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.annotation.FloatTimestamp;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * The picture and words of one day, stored in dailypics under its "yyyy-MM-dd" date. content is
 * keyed by language, as for UpdateAlert; watermark is optional. Passed in bundles as a Parcelable.
 */
public final class DailyPic implements Parcelable {
    /**
     * Reads in writeToParcel's order: the date, the entry count, that many key and Content pairs,
     * then picUrl, update time, like count, watermark and the liked flag.
     */
    public static final Parcelable.Creator<DailyPic> CREATOR = new Parcelable.Creator<DailyPic>() {
        @Override
        public DailyPic createFromParcel(Parcel in) {
            String date = in.readString();
            // A count of 0 gives an empty map. getLocalizedContent then answers such a map with
            // null.
            int size = in.readInt();
            // LinkedHashMap keeps the languages in the order they were written.
            Map<String, Content> content = new LinkedHashMap<>(size);
            for (int i = 0; i < size; i++) {
                // Content's class loader is passed so the nested Parcelable class can be found
                // while unmarshalling.
                content.put(in.readString(), (Content) in.readParcelable(Content.class.getClassLoader()));
            }
            // The watermark may come back null, because writeParcelable accepts null and
            // readParcelable returns it as such.
            DailyPic pic = new DailyPic(date, content, in.readString(), new Date(in.readLong()), in.readLong(),
                    (Watermark) in.readParcelable(Watermark.class.getClassLoader()));
            // liked is set after construction because the constructor does not take it.
            // playbackState and seen are not in the Parcel, so they start as null and false.
            pic.liked = in.readInt() != 0;
            return pic;
        }

        @Override
        public DailyPic[] newArray(int size) {
            return new DailyPic[size];
        }
    };

    @Json(name = "date")
    private final String date;

    @Json(name = "content")
    private final Map<String, Content> content;

    @Json(name = "pic_url")
    private final String picUrl;

    @Json(name = "updated_at")
    @FloatTimestamp
    private final Date updatedAt;

    @Json(name = "like_count")
    private final long likeCount;

    @Json(name = "watermark")
    private final Watermark watermark;

    /** Liked by the signed-in user, when the server sends it (not part of the row). */
    @Json(name = "liked")
    private boolean liked;

    /** The like state read for this day (not part of the JSON or the row). */
    private transient DailyPicState playbackState;

    /** Placeholders for days that have no picture are marked seen. */
    private transient boolean seen;

    /**
     * Rejects a null date, content, picUrl or updatedAt, while watermark may be null. The map is
     * kept by reference, so later changes to it by the caller show through this object.
     */
    public DailyPic(String date, Map<String, Content> content, String picUrl, Date updatedAt, long likeCount, Watermark watermark) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        Intrinsics.checkParameterIsNotNull(content, "content");
        Intrinsics.checkParameterIsNotNull(picUrl, "picUrl");
        Intrinsics.checkParameterIsNotNull(updatedAt, "updatedAt");
        this.date = date;
        this.content = content;
        this.picUrl = picUrl;
        this.updatedAt = updatedAt;
        this.likeCount = likeCount;
        this.watermark = watermark;
    }

    public final String getDate() {
        return this.date;
    }

    /** The picture's day (its date string read as a Gregorian date). */
    public final Date parseDate() {
        return io.moreless.tide2.util.DateKt.parseGregorian(this.date);
    }

    public final Map<String, Content> getContent() {
        return this.content;
    }

    /**
     * Prefers the app's language, then English, then any entry, as Announcement does.
     */
    public final Content getLocalizedContent(Context context) {
        // The lookup key is the value of the value_language_key_iso639 string resource for the
        // context's current configuration.
        Content localized = this.content.get(context.getString(io.moreless.tide2.R.string.value_language_key_iso639));
        if (localized == null) {
            localized = this.content.get("en");
        }
        // Falls back to the first value in the map's iteration order. For example, a map holding
        // only "ja" with the app in another non-English language returns the "ja" entry. An empty
        // map returns null, so callers must allow a null Content.
        return localized != null ? localized : (Content) kotlin.collections.CollectionsKt.firstOrNull((Iterable) this.content.values());
    }

    public final String getPicUrl() {
        return this.picUrl;
    }

    public final Date getUpdatedAt() {
        return this.updatedAt;
    }

    public final long getLikeCount() {
        return this.likeCount;
    }

    public final DailyPicState getPlaybackState() {
        return this.playbackState;
    }

    public final void setPlaybackState(DailyPicState playbackState) {
        this.playbackState = playbackState;
    }

    public final void setSeen(boolean seen) {
        this.seen = seen;
    }

    public final Watermark getWatermark() {
        return this.watermark;
    }

    /** The watermark when it has an image and a size to show it at, else null. */
    public final Watermark getValidWatermark() {
        Watermark mark = this.watermark;
        // Tests run left to right, so getUrl is only called on a non-null mark. For example, width
        // 300 with height 0 returns null, and so does an empty url.
        if (mark == null || mark.getUrl() == null || mark.getUrl().isEmpty()
                || mark.getWidth() <= 0 || mark.getHeight() <= 0) {
            return null;
        }
        return mark;
    }

    /** Liked by the signed-in user, as the day's like state says, else as the server sent it. */
    public final boolean isLiked() {
        // Once a DailyPicState has been set it decides the answer, even when it disagrees with the
        // liked flag the server sent.
        return this.playbackState != null ? this.playbackState.isLiked() : this.liked;
    }

    /** The like count of the day's like state once read, else the picture's own. */
    public final long getDisplayLikeCount() {
        // Same rule as isLiked: a set DailyPicState's count wins over the likeCount parsed with
        // the picture.
        return this.playbackState != null ? this.playbackState.getLikeCount() : this.likeCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        // The entry count is written first so the reader knows how many key and Content pairs
        // follow.
        dest.writeInt(content.size());
        // Pairs go out in the map's own iteration order, and the reader rebuilds them into a
        // LinkedHashMap in that same order.
        for (Map.Entry<String, Content> entry : content.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeString(picUrl);
        dest.writeLong(updatedAt.getTime());
        dest.writeLong(likeCount);
        // writeParcelable also handles a null watermark, which readParcelable returns as null.
        dest.writeParcelable(watermark, flags);
        // playbackState and seen are not written, so a DailyPic rebuilt from a Parcel has neither
        // until they are set again.
        dest.writeInt(liked ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DailyPic)) {
            return false;
        }
        DailyPic that = (DailyPic) other;
        // liked, playbackState and seen are not compared, so two pictures that differ only in like
        // state are equal.
        return Intrinsics.areEqual(this.date, that.date) && Intrinsics.areEqual(this.content, that.content)
                && Intrinsics.areEqual(this.picUrl, that.picUrl) && Intrinsics.areEqual(this.updatedAt, that.updatedAt)
                && this.likeCount == that.likeCount && Intrinsics.areEqual(this.watermark, that.watermark);
    }

    @Override
    public int hashCode() {
        int result = this.date.hashCode();
        result = 31 * result + this.content.hashCode();
        result = 31 * result + this.picUrl.hashCode();
        result = 31 * result + this.updatedAt.hashCode();
        // Folds the 64-bit count into 32 bits by XOR of its halves, as Long.hashCode does. For
        // example, likeCount 5 contributes 5.
        result = 31 * result + (int) (this.likeCount ^ (this.likeCount >>> 32));
        // A null watermark contributes 0, which matches equals treating two null watermarks as
        // equal.
        return 31 * result + (this.watermark != null ? this.watermark.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "DailyPic(date=" + this.date + ", content=" + this.content + ", picUrl=" + this.picUrl
                + ", updatedAt=" + this.updatedAt + ", likeCount=" + this.likeCount + ", watermark=" + this.watermark + ")";
    }

    /**
     * The words of one language: the quote, who said it, and an optional festival line.
     */
    public static final class Content implements Parcelable {
        /**
         * Reads quote, author and festival in the order Content.writeToParcel writes them, and any
         * of the three may be null.
         */
        public static final Parcelable.Creator<Content> CREATOR = new Parcelable.Creator<Content>() {
            @Override
            public Content createFromParcel(Parcel in) {
                return new Content((StyledString) in.readParcelable(StyledString.class.getClassLoader()), in.readString(),
                        (StyledString) in.readParcelable(StyledString.class.getClassLoader()));
            }

            @Override
            public Content[] newArray(int size) {
                return new Content[size];
            }
        };

        @Json(name = "quote")
        private final StyledString quote;

        @Json(name = "author")
        private final String author;

        @Json(name = "festival")
        private final StyledString festival;

        /**
         * No argument is checked, so quote, author and festival may all be null; equals, hashCode
         * and the Parcel methods allow for that.
         */
        public Content(StyledString quote, String author, StyledString festival) {
            this.quote = quote;
            this.author = author;
            this.festival = festival;
        }

        public final StyledString getQuote() {
            return this.quote;
        }

        public final String getAuthor() {
            return this.author;
        }

        /** The author line shown under the quote. */
        public final String getDisplayAuthor(Context context) {
            return this.author;
        }

        public final StyledString getFestival() {
            return this.festival;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match Content.CREATOR: quote, author, then festival.
            dest.writeParcelable(quote, flags);
            dest.writeString(author);
            dest.writeParcelable(festival, flags);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Content)) {
                return false;
            }
            Content that = (Content) other;
            return Intrinsics.areEqual(this.quote, that.quote) && Intrinsics.areEqual(this.author, that.author)
                    && Intrinsics.areEqual(this.festival, that.festival);
        }

        @Override
        public int hashCode() {
            // Null parts hash as 0, in step with Intrinsics.areEqual treating two nulls as equal
            // in equals.
            int result = this.quote != null ? this.quote.hashCode() : 0;
            result = 31 * result + (this.author != null ? this.author.hashCode() : 0);
            return 31 * result + (this.festival != null ? this.festival.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Content(quote=" + this.quote + ", author=" + this.author + ", festival=" + this.festival + ")";
        }
    }

    /**
     * An image laid over the picture, at the top or the bottom.
     */
    public static final class Watermark implements Parcelable {
        public static final Parcelable.Creator<Watermark> CREATOR = new Parcelable.Creator<Watermark>() {
            @Override
            public Watermark createFromParcel(Parcel in) {
                String url = in.readString();
                int width = in.readInt();
                int height = in.readInt();
                String position = in.readString();
                // position travels as its enum name or as null. Position.valueOf accepts only
                // "TOP" or "BOTTOM" and throws on any other name.
                return new Watermark(url, width, height, position != null ? Position.valueOf(position) : null);
            }

            @Override
            public Watermark[] newArray(int size) {
                return new Watermark[size];
            }
        };

        @Json(name = "url")
        private final String url;

        @Json(name = "width")
        private final int width;

        @Json(name = "height")
        private final int height;

        @Json(name = "position")
        private final Position position;

        /**
         * Only url is required to be non-null. width and height are not checked here, and
         * getValidWatermark tests them before the mark is used.
         */
        public Watermark(String url, int width, int height, Position position) {
            Intrinsics.checkParameterIsNotNull(url, "url");
            this.url = url;
            this.width = width;
            this.height = height;
            this.position = position;
        }

        public final String getUrl() {
            return this.url;
        }

        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }

        public final Position getPosition() {
            return this.position;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(width);
            dest.writeInt(height);
            // Writes the constant's name, for example "BOTTOM", which createFromParcel turns back
            // into the constant with Position.valueOf.
            dest.writeString(position != null ? position.name() : null);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Watermark)) {
                return false;
            }
            Watermark that = (Watermark) other;
            return Intrinsics.areEqual(this.url, that.url) && this.width == that.width && this.height == that.height
                    && this.position == that.position;
        }

        @Override
        public int hashCode() {
            int result = this.url.hashCode();
            // Continues the usual 31-multiplier chain, first over width and then over height.
            result = 31 * (31 * result + this.width) + this.height;
            return 31 * result + (this.position != null ? this.position.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Watermark(url=" + this.url + ", width=" + this.width + ", height=" + this.height
                    + ", position=" + this.position + ")";
        }
    }

    /**
     * JSON uses the lowercase names "top" and "bottom", while the Parcel uses the constant names
     * TOP and BOTTOM.
     */
    public enum Position {
        @Json(name = "top")
        TOP,
        @Json(name = "bottom")
        BOTTOM
    }
}
