package io.moreless.tide2.model;

import com.squareup.moshi.Json;

import io.moreless.tide2.annotation.FloatTimestamp;

import java.util.Date;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

/**
 * The picture and words of one day, stored in dailypics under its "yyyy-MM-dd" date. content is
 * keyed by language, as for UpdateAlert; watermark is optional.
 */
public final class DailyPic {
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

    /** The like state read for this day (not part of the JSON or the row). */
    private transient DailyPicState playbackState;

    /** Placeholders for days that have no picture are marked seen. */
    private transient boolean seen;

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

    public final Map<String, Content> getContent() {
        return this.content;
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

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DailyPic)) {
            return false;
        }
        DailyPic that = (DailyPic) other;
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
        result = 31 * result + (int) (this.likeCount ^ (this.likeCount >>> 32));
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
    public static final class Content {
        @Json(name = "quote")
        private final StyledString quote;

        @Json(name = "author")
        private final String author;

        @Json(name = "festival")
        private final StyledString festival;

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

        public final StyledString getFestival() {
            return this.festival;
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
    public static final class Watermark {
        @Json(name = "url")
        private final String url;

        @Json(name = "width")
        private final int width;

        @Json(name = "height")
        private final int height;

        @Json(name = "position")
        private final Position position;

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
            result = 31 * (31 * result + this.width) + this.height;
            return 31 * result + (this.position != null ? this.position.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Watermark(url=" + this.url + ", width=" + this.width + ", height=" + this.height
                    + ", position=" + this.position + ")";
        }
    }

    public enum Position {
        @Json(name = "top")
        TOP,
        @Json(name = "bottom")
        BOTTOM
    }
}
