/*
 * A server-provided update alert rule, mapped from JSON by Moshi through the @Json key names and
 * passed between components as a Parcelable. It carries targeting lists, a force flag, a show
 * limit, a minimum interval, and a map of localized Content. getLocalizedContent picks one Content
 * for the app's language. writeToParcel and Creator.createFromParcel must keep an identical field
 * order, with a presence flag and entry count for the content map.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.R;
import io.moreless.tide2.annotation.IntSecDuration;
import io.moreless.tide2.model.time.Duration;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class UpdateAlert implements Parcelable {
    @Json(name = "versions")
    private final List<String> versions;
    @Json(name = "regions")
    private final List<String> regions;
    @Json(name = "channels")
    private final List<String> channels;
    @Json(name = "force")
    private final boolean force;
    @Json(name = "max_count")
    private final int maxCount;
    @Json(name = "min_interval")
    @IntSecDuration
    private final Duration minInterval;
    @Json(name = "network")
    private final List<String> network;
    @Json(name = "content")
    private final Map<String, Content> content;

    public UpdateAlert(List<String> versions,
                       List<String> regions,
                       List<String> channels,
                       boolean force,
                       int maxCount,
                       Duration minInterval,
                       List<String> network,
                       Map<String, Content> content) {
        // versions and minInterval are required; the other lists and the content map may be null.
        this.versions = Objects.requireNonNull(versions, "versions");
        this.regions = regions;
        this.channels = channels;
        this.force = force;
        this.maxCount = maxCount;
        this.minInterval = Objects.requireNonNull(minInterval, "minInterval");
        this.network = network;
        this.content = content;
    }

    public final List<String> getVersions() {
        return versions;
    }

    public final List<String> getRegions() {
        return regions;
    }

    public final List<String> getChannels() {
        return channels;
    }

    public final boolean getForce() {
        return force;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final Duration getMinInterval() {
        return minInterval;
    }

    public final List<String> getNetwork() {
        return network;
    }

    // Prefers the app's language, then English, then another available entry.
    public final Content getLocalizedContent(final Context context) {
        Objects.requireNonNull(context, "context");
        if (this.content != null) {
            // The key comes from a string resource, so it follows Android's resource resolution
            // for the current configuration.
            final String langIso639 = context.getString(R.string.value_language_key_iso639);
            // For example, with the resource value "de" and content {"fr": B, "en": A}, the lookup
            // misses, the "en" fallback returns A, and with only {"fr": B} the last step returns
            // B.
            Content localized = this.content.get(langIso639);
            if (localized == null) {
                localized = this.content.get("en");
            }
            // firstOrNull yields null for an empty map, and which entry counts as first depends on
            // the map's iteration order.
            return localized != null ? localized : (Content) kotlin.collections.CollectionsKt.firstOrNull((Iterable) this.content.values());
        } else {
            // With no content map at all, callers receive null, not a default Content.
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Objects.requireNonNull(dest, "parcel");
        // writeStringList records a null list distinctly, so createStringArrayList returns null
        // for it and nullable lists round-trip.
        dest.writeStringList(this.versions);
        dest.writeStringList(this.regions);
        dest.writeStringList(this.channels);
        // The boolean travels as 1 or 0, and Creator treats any nonzero value as true.
        dest.writeInt(this.force ? 1 : 0);
        dest.writeInt(this.maxCount);
        // minInterval has no presence flag because the constructor guarantees it is non-null.
        // Duration.CREATOR reads it back at this position.
        this.minInterval.writeToParcel(dest, 0);
        dest.writeStringList(this.network);
        // A leading 1 marks that the content map is present.
        if (this.content != null) {
            dest.writeInt(1);
            // After the flag come the entry count and then key/value pairs. For example, {"en": A,
            // "zh": B} writes 1, 2, "en", A's strings, "zh", B's strings.
            dest.writeInt(this.content.size());
            for (final Map.Entry<String, Content> entry : this.content.entrySet()) {
                dest.writeString(entry.getKey());
                // Each value is written without its own flag, so a null value in the map would
                // throw here.
                entry.getValue().writeToParcel(dest, 0);
            }
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other instanceof UpdateAlert) {
            final UpdateAlert that = (UpdateAlert) other;
            return Objects.equals(this.versions, that.versions) &&
                    Objects.equals(this.regions, that.regions) &&
                    Objects.equals(this.channels, that.channels) &&
                    this.force == that.force &&
                    this.maxCount == that.maxCount &&
                    Objects.equals(this.minInterval, that.minInterval) &&
                    Objects.equals(this.network, that.network) &&
                    Objects.equals(this.content, that.content);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Fields are folded with multiplier 31 in the same order equals uses, and force counts as
        // 1 or 0.
        int result = versions != null ? versions.hashCode() : 0;
        result = 31 * result + (regions != null ? regions.hashCode() : 0);
        result = 31 * result + (channels != null ? channels.hashCode() : 0);
        result = 31 * result + (force ? 1 : 0);
        result = 31 * result + maxCount;
        result = 31 * result + (minInterval != null ? minInterval.hashCode() : 0);
        result = 31 * result + (network != null ? network.hashCode() : 0);
        result = 31 * result + (content != null ? content.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UpdateAlert(versions=" + versions + ", regions=" + regions + ", channels=" + channels +
                ", force=" + force + ", maxCount=" + maxCount + ", minInterval=" + minInterval +
                ", network=" + network + ", contents=" + content + ')';
    }

    public static final Parcelable.Creator CREATOR = new Creator();

    public static final class Creator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads follow writeToParcel exactly; reordering either side would shift every later
            // value.
            final List<String> versions = in.createStringArrayList();
            final List<String> regions = in.createStringArrayList();
            final List<String> channels = in.createStringArrayList();
            final boolean force = in.readInt() != 0;
            final int maxCount = in.readInt();
            final Duration minInterval = (Duration) Duration.CREATOR.createFromParcel(in);
            final List<String> network = in.createStringArrayList();
            final Map<String, Content> content;
            if (in.readInt() != 0) {
                final int size = in.readInt();
                // A LinkedHashMap keeps entries in the order they were written, so the first-entry
                // fallback in getLocalizedContent sees them in that order.
                content = new LinkedHashMap<>(size);
                for (int i = 0; i < size; i++) {
                    content.put(in.readString(), (Content) Content.CREATOR.createFromParcel(in));
                }
            } else {
                // A zero flag means no count or entries follow, and the alert's content stays
                // null.
                content = null;
            }
            return new UpdateAlert(versions, regions, channels, force, maxCount, minInterval, network, content);
        }

        @Override
        public final Object[] newArray(int size) {
            return new UpdateAlert[size];
        }
    }

    /**
     * One language's alert text; title and subtitle are required, and url is optional.
     */
    public static final class Content implements Parcelable {
        private final String title;
        private final String subtitle;
        private final String url;

        public Content(String title, String subtitle, String url) {
            this.title = Objects.requireNonNull(title, "title");
            this.subtitle = Objects.requireNonNull(subtitle, "subtitle");
            this.url = url;
        }

        public final String getTitle() {
            return title;
        }

        public final String getSubtitle() {
            return subtitle;
        }

        public final String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Objects.requireNonNull(dest, "parcel");
            dest.writeString(this.title);
            dest.writeString(this.subtitle);
            // writeString accepts null and readString returns null for it, so a missing url
            // round-trips.
            dest.writeString(this.url);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (other instanceof Content) {
                final Content that = (Content) other;
                return Objects.equals(this.title, that.title) &&
                        Objects.equals(this.subtitle, that.subtitle) &&
                        Objects.equals(this.url, that.url);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = title != null ? title.hashCode() : 0;
            result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Content(title=" + title + ", subtitle=" + subtitle + ", url=" + url + ')';
        }

        public static final Parcelable.Creator CREATOR = new Creator();

        public static final class Creator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel in) {
                // Strings are read as title, subtitle, url in write order; a null title or
                // subtitle would fail the constructor's non-null checks.
                return new Content(in.readString(), in.readString(), in.readString());
            }

            @Override
            public final Object[] newArray(int size) {
                return new Content[size];
            }
        }
    }
}
