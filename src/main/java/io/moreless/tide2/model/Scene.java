/*
 * Holds one sound scene. Moshi reads it from JSON through the @Json keys, and Android passes it
 * between components as a Parcelable. The static block builds three shared scenes for the alarm,
 * wakeup and breath types, and Companion.forType returns them by type string. Access rules read
 * the access list: requiresSubscription checks only its first entry, and isFree checks any entry.
 * writeToParcel and SceneCreator must keep the same field order. equals, hashCode, toString, copy
 * and the parcel all cover the 21 constructor fields, and none of them covers visible, pinned or
 * downloaded.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import io.moreless.tide2.R;
import io.moreless.tide2.annotation.RgbaColor;
import io.moreless.tide2.init.ResourceUris;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class Scene implements Parcelable {
    /**
     * Created before the three shared scenes are assigned. Its getters read the static fields only
     * when they are called, so once class initialisation finishes they see the finished scenes.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * One shared instance is returned by alarmScene() and forType("alarm"). Its visible and
     * downloaded flags are mutable, so a change made through one caller is seen by every other
     * caller.
     */
    private static final Scene alarmScene;

    private static final Scene wakeupScene;

    private static final Scene breathScene;

    /**
     * Android uses this raw Creator to rebuild scenes from a Parcel. It is assigned last in the
     * static block.
     */
    public static final Parcelable.Creator CREATOR;

    static {
        // 1835008 (0x1C0000) leaves position, deleted and purchased at their defaults.
        final Scene alarm = new Scene("",
                new AppLabel.ResourceLabel(R.string.label_scene_shuffle),
                kotlin.collections.CollectionsKt.listOf("alarm"), null, null,
                null, null, null, null,
                new AppLabel.ResourceLabel(R.string.label_alarm_scene_shuffle_description), null,
                null, null, 0, 0,
                -1L, null,
                true, 0,
                false, false, 1835008, null);
        // The primary constructor always sets downloaded to true and leaves visible false. These
        // lines flip both flags, so the shared scenes start shown and not downloaded.
        alarm.visible = true;
        alarm.downloaded = false;
        alarmScene = alarm;

        // Unlike the alarm scene, this one has a cover URL, which is the string form of a drawable
        // resource URI.
        final Scene wakeup = new Scene("",
                new AppLabel.ResourceLabel(R.string.label_scene_shuffle),
                kotlin.collections.CollectionsKt.listOf("wakeup"), null, null,
                ResourceUris.resourceUri("io.moreless.tide", R.drawable.preset_wakeup_random)
                        .toString(),
                null, null, null,
                new AppLabel.ResourceLabel(R.string.label_wake_scene_shuffle_description), null, null,
                null, 0, 0,
                -1L, null,
                true, 0,
                false, false, 1835008, null);
        wakeup.visible = true;
        wakeup.downloaded = false;
        wakeupScene = wakeup;

        // This scene has neither a cover nor a description label. Apart from those, only its name
        // label and type list differ from the alarm scene.
        final Scene breath = new Scene("",
                new AppLabel.ResourceLabel(R.string.label_item_none),
                kotlin.collections.CollectionsKt.listOf("breath"), null, null,
                null, null, null, null,
                null, null, null, null, 0, 0, -1L,
                null, true, 0, false, false, 1835008, null);
        breath.visible = true;
        breath.downloaded = false;
        breathScene = breath;

        CREATOR = new SceneCreator();
    }

    /**
     * Moshi skips transient fields, and equals, hashCode and the parcel leave this flag out too.
     * It stays false on every newly constructed scene until setVisible is called.
     */
    private transient boolean visible;

    /**
     * Only written through setPinned in this class. Like visible, it is transient and takes no
     * part in equals, hashCode or parceling.
     */
    private transient boolean pinned;

    /**
     * Must not be null: the primary constructor and copy both reject null here.
     */
    @com.squareup.moshi.Json(name = "id")
    private final String id;

    /**
     * Must not be null, checked the same way as id.
     */
    @com.squareup.moshi.Json(name = "name")
    private final AppLabel name;

    @com.squareup.moshi.Json(name = "types")
    private final List<String> types;

    /**
     * May be null. requiresSubscription reads only its first entry, and isFree looks at every
     * entry.
     */
    @com.squareup.moshi.Json(name = "access")
    private final List<String> access;

    @com.squareup.moshi.Json(name = "features")
    private final List<Feature> features;

    @com.squareup.moshi.Json(name = "cover_url")
    private final String coverUrl;

    @com.squareup.moshi.Json(name = "thumb_url")
    private final String thumbUrl;

    @com.squareup.moshi.Json(name = "icon_url")
    private final String iconUrl;

    @com.squareup.moshi.Json(name = "demo_sound_url")
    private final String demoSoundUrl;

    @com.squareup.moshi.Json(name = "description")
    private final AppLabel description;

    @com.squareup.moshi.Json(name = "description_author")
    private final AppLabel descriptionAuthor;

    @com.squareup.moshi.Json(name = "sub_title")
    private final AppLabel subTitle;

    /**
     * Stored as the given reference without copying. equals compares this array by identity, while
     * hashCode and toString use its contents.
     */
    @RgbaColor
    @com.squareup.moshi.Json(name = "scene_masks")
    private final int[] sceneMasks;

    @RgbaColor
    @com.squareup.moshi.Json(name = "primary_color")
    private final int primaryColor;

    @RgbaColor
    @com.squareup.moshi.Json(name = "secondary_color")
    private final int secondaryColor;

    /**
     * The default-argument constructor sets this to -1 when bit 0x8000 is set.
     */
    @com.squareup.moshi.Json(name = "updated_at")
    private final long updatedAt;

    @com.squareup.moshi.Json(name = "playlist")
    private final List<Playlist> playlist;

    @com.squareup.moshi.Json(name = "preset")
    private final boolean preset;

    /**
     * Unlike visible and pinned, position, deleted and purchased do take part in equals, hashCode
     * and the parcel even though they are transient. The shared scenes get -1 here from the
     * defaults mask.
     */
    private transient int position;

    private transient boolean deleted;

    private transient boolean purchased;

    /**
     * The primary constructor sets this to true, so every copy and every scene read back from a
     * Parcel reports downloaded. It is never written to the parcel.
     */
    private transient boolean downloaded;

    /**
     * The shared built-in scene of a type, as Companion.forType gives it (null for other types).
     */
    public static Scene fromType(final String type) {
        return Companion.forType(type);
    }

    public static final Scene alarmScene() {
        return alarmScene;
    }

    public static final Scene wakeupScene() {
        return wakeupScene;
    }

    public static final Scene breathScene() {
        return breathScene;
    }

    public final String getId() {
        return this.id;
    }

    public final AppLabel getName() {
        return this.name;
    }

    public final List<String> getTypes() {
        return this.types;
    }

    public final List<String> getAccess() {
        return this.access;
    }

    public final List<Feature> getFeatures() {
        return this.features;
    }

    public final String getCoverUrl() {
        return this.coverUrl;
    }

    public final String getThumbUrl() {
        return this.thumbUrl;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final String getDemoSoundUrl() {
        return this.demoSoundUrl;
    }

    public final AppLabel getDescription() {
        return this.description;
    }

    public final AppLabel getDescriptionAuthor() {
        return this.descriptionAuthor;
    }

    public final AppLabel getSubTitle() {
        return this.subTitle;
    }

    public final int[] getSceneMasks() {
        return this.sceneMasks;
    }

    public final int getPrimaryColor() {
        return this.primaryColor;
    }

    public final int getSecondaryColor() {
        return this.secondaryColor;
    }

    public final long getUpdatedAt() {
        return this.updatedAt;
    }

    public final List<Playlist> getPlaylist() {
        return this.playlist;
    }

    public final boolean getPreset() {
        return this.preset;
    }

    public final int getPosition() {
        return this.position;
    }

    public final boolean getDeleted() {
        return this.deleted;
    }

    /**
     * Only id and name are checked for null. Any list, label, URL or array may be null and is
     * stored as given. After assigning the fields the constructor marks the scene downloaded, and
     * visible and pinned keep their false default.
     */
    public Scene(final String id, final AppLabel name, final List<String> types,
            final List<String> access, final List<Feature> features, final String coverUrl,
            final String thumbUrl, final String iconUrl, final String demoSoundUrl,
            final AppLabel description, final AppLabel descriptionAuthor,
            final AppLabel subTitle, final int[] sceneMasks, final int primaryColor,
            final int secondaryColor, final long updatedAt, final List<Playlist> playlist,
            final boolean preset, final int position, final boolean deleted,
            final boolean purchased) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.id = id;
        this.name = name;
        this.types = types;
        this.access = access;
        this.features = features;
        this.coverUrl = coverUrl;
        this.thumbUrl = thumbUrl;
        this.iconUrl = iconUrl;
        this.demoSoundUrl = demoSoundUrl;
        this.description = description;
        this.descriptionAuthor = descriptionAuthor;
        this.subTitle = subTitle;
        this.sceneMasks = sceneMasks;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.updatedAt = updatedAt;
        this.playlist = playlist;
        this.preset = preset;
        this.position = position;
        this.deleted = deleted;
        this.purchased = purchased;
        this.downloaded = true;
    }

    // Default-argument constructor: each set bit in defaults replaces that argument by its default.
    public Scene(String id, AppLabel name, List types, List access, List features, String coverUrl,
            String thumbUrl, String iconUrl, String demoSoundUrl, AppLabel description,
            AppLabel descriptionAuthor, AppLabel subTitle, int[] sceneMasks, int primaryColor,
            int secondaryColor, long updatedAt, List playlist, boolean preset, int position,
            boolean deleted, boolean purchased, int defaults, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Only primaryColor through purchased can take a default. Bits 0x2000, 0x4000, 0x8000,
        // 0x20000, 0x40000, 0x80000 and 0x100000 stand for primaryColor, secondaryColor,
        // updatedAt, preset, position, deleted and purchased, and no other bit is tested. For
        // example, with 0x40000 set, a position argument of 0 becomes -1. The marker argument is
        // never read.
        this(id, name, types, access, features, coverUrl, thumbUrl, iconUrl, demoSoundUrl,
                description, descriptionAuthor, subTitle, sceneMasks,
                (defaults & 0x2000) != 0 ? 0 : primaryColor,
                (defaults & 0x4000) != 0 ? 0 : secondaryColor,
                (0x8000 & defaults) != 0 ? -1L : updatedAt, playlist,
                (0x20000 & defaults) != 0 ? false : preset,
                (0x40000 & defaults) != 0 ? -1 : position,
                (0x80000 & defaults) != 0 ? false : deleted,
                (defaults & 0x100000) != 0 ? false : purchased);
    }

    public final boolean isPurchased() {
        return purchased;
    }

    /**
     * With access null, firstOrNull is not called and null is compared with "subscribe".
     */
    public final boolean requiresSubscription() {
        // Only the first entry decides. ["subscribe","free"] gives true, ["free","subscribe"]
        // gives false, and an empty list makes firstOrNull return null, which gives false.
        final List<String> access = this.access;
        final String firstAccess =
                access != null ? (String) kotlin.collections.CollectionsKt.firstOrNull(access) : null;
        return Intrinsics.areEqual(firstAccess, "subscribe");
    }

    public final boolean isFree() {
        // True when access is null or empty, or when any entry is "free". A list such as
        // ["subscribe","free"] therefore counts as free here and also as requiring a subscription
        // in requiresSubscription.
        return this.access == null || this.access.isEmpty() || this.access.contains("free");
    }

    /** A member scene that was not bought: the wake scene cards offer its preview and the unlock guide. */
    public final boolean isLocked() {
        // The three shared scenes have null access, so requiresSubscription is false for them and
        // they are never locked.
        return requiresSubscription() && !purchased;
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public final boolean getVisible() {
        return this.visible;
    }

    public final void setPinned(final boolean pinned) {
        this.pinned = pinned;
    }

    public final void setDownloaded(final boolean downloaded) {
        this.downloaded = downloaded;
    }

    public final boolean getDownloaded() {
        return this.downloaded;
    }

    // Each set bit in mask keeps the scene's own value instead of the argument.
    public static Scene copy(final Scene scene, String id, AppLabel name, List types,
            List access, List features, String coverUrl, String thumbUrl,
            String iconUrl, String demoSoundUrl, AppLabel description, AppLabel descriptionAuthor,
            AppLabel subTitle, int[] sceneMasks, int primaryColor, int secondaryColor,
            long updatedAt, List playlist, boolean preset, int position, boolean deleted,
            boolean purchased, int mask, Object ignored) {
        // Bit values double along the parameter list: 1 keeps id, 2 keeps name, and so on up to
        // 0x80000 for deleted and 0x100000 for purchased. For example, mask 0x1FFFFE with a new id
        // yields a scene equal to the old one except for its id. The result goes through the
        // instance copy, so visible and pinned reset and downloaded becomes true. The last
        // argument is never read.
        String newId = (mask & 1) != 0 ? scene.id : id;
        AppLabel newName = (mask & 2) != 0 ? scene.name : name;
        List newTypes = (mask & 4) != 0 ? scene.types : types;
        List newAccess = (mask & 8) != 0 ? scene.access : access;
        List newFeatures = (mask & 16) != 0 ? scene.features : features;
        String newCoverUrl = (mask & 32) != 0 ? scene.coverUrl : coverUrl;
        String newThumbUrl = (mask & 64) != 0 ? scene.thumbUrl : thumbUrl;
        String newIconUrl = (mask & 128) != 0 ? scene.iconUrl : iconUrl;
        String newDemoSoundUrl = (mask & 256) != 0 ? scene.demoSoundUrl : demoSoundUrl;
        AppLabel newDescription = (mask & 512) != 0 ? scene.description : description;
        AppLabel newDescriptionAuthor = (mask & 1024) != 0 ? scene.descriptionAuthor : descriptionAuthor;
        AppLabel newSubTitle = (mask & 2048) != 0 ? scene.subTitle : subTitle;
        int[] newSceneMasks = (mask & 4096) != 0 ? scene.sceneMasks : sceneMasks;
        int newPrimaryColor = (mask & 8192) != 0 ? scene.primaryColor : primaryColor;
        int newSecondaryColor = (mask & 16384) != 0 ? scene.secondaryColor : secondaryColor;
        long newUpdatedAt = (mask & 32768) != 0 ? scene.updatedAt : updatedAt;
        List newPlaylist = (mask & 65536) != 0 ? scene.playlist : playlist;
        boolean newPreset = (mask & 131072) != 0 ? scene.preset : preset;
        int newPosition = (mask & 262144) != 0 ? scene.position : position;
        boolean newDeleted = (mask & 524288) != 0 ? scene.deleted : deleted;
        return scene
                .copy(newId, newName, newTypes, newAccess, newFeatures,
                        newCoverUrl, newThumbUrl, newIconUrl, newDemoSoundUrl, newDescription,
                        newDescriptionAuthor, newSubTitle,
                        newSceneMasks, newPrimaryColor, newSecondaryColor, newUpdatedAt, newPlaylist,
                        newPreset, newPosition, newDeleted,
                        (mask & 0x100000) != 0 ? scene.purchased : purchased);
    }

    public final Scene copy(final String id, final AppLabel name, final List<String> types,
            final List<String> access, final List<Feature> features, final String coverUrl,
            final String thumbUrl, final String iconUrl, final String demoSoundUrl,
            final AppLabel description, final AppLabel descriptionAuthor,
            final AppLabel subTitle, final int[] sceneMasks, final int primaryColor,
            final int secondaryColor, final long updatedAt, final List<Playlist> playlist,
            final boolean preset, final int position, final boolean deleted,
            final boolean purchased) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        // Builds a fresh Scene through the primary constructor. Whatever this scene's flags are,
        // the copy has visible and pinned false and downloaded true. Lists and arrays are passed
        // on as the same references.
        return new Scene(id, name, types, access, features, coverUrl, thumbUrl, iconUrl,
                demoSoundUrl, description, descriptionAuthor, subTitle, sceneMasks, primaryColor,
                secondaryColor, updatedAt, playlist, preset, position, deleted, purchased);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Compares the 21 constructor fields and ignores visible, pinned and downloaded. areEqual
     * falls back to equals, which for the int[] sceneMasks is reference identity. Two scenes
     * holding distinct arrays with the same contents therefore compare unequal.
     */
    public boolean equals(final Object other) {
        if (this != other) {
            if (other instanceof Scene) {
                final Scene scene = (Scene) other;
                if (Intrinsics.areEqual(this.id, scene.id) && Intrinsics.areEqual(this.name, scene.name)
                        && Intrinsics.areEqual(this.types, scene.types)
                        && Intrinsics.areEqual(this.access, scene.access)
                        && Intrinsics.areEqual(this.features, scene.features)
                        && Intrinsics.areEqual(this.coverUrl, scene.coverUrl)
                        && Intrinsics.areEqual(this.thumbUrl, scene.thumbUrl)
                        && Intrinsics.areEqual(this.iconUrl, scene.iconUrl)
                        && Intrinsics.areEqual(this.demoSoundUrl, scene.demoSoundUrl)
                        && Intrinsics.areEqual(this.description, scene.description)
                        && Intrinsics.areEqual(this.descriptionAuthor, scene.descriptionAuthor)
                        && Intrinsics.areEqual(this.subTitle, scene.subTitle)
                        && Intrinsics.areEqual(this.sceneMasks, scene.sceneMasks)
                        && this.primaryColor == scene.primaryColor
                        && this.secondaryColor == scene.secondaryColor
                        && this.updatedAt == scene.updatedAt
                        && Intrinsics.areEqual(this.playlist, scene.playlist)
                        && this.preset == scene.preset && this.position == scene.position
                        && this.deleted == scene.deleted
                        && this.purchased == scene.purchased) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the same fields as equals, in declaration order, using the multiply-by-31 scheme.
        // A null counts as 0 and a boolean as 1 or 0. updatedAt contributes its high and low 32
        // bits XORed, so -1 gives 0xFFFFFFFF00000000, which casts to 0. Hashing sceneMasks by
        // contents stays consistent with equals, because arrays that equals accepts are the same
        // array.
        final String id = this.id;
        int result = ((id != null) ? id.hashCode() : 0) * 31;
        final AppLabel name = this.name;
        result = (result + ((name != null) ? name.hashCode() : 0)) * 31;
        final List<String> types = this.types;
        result = (result + ((types != null) ? types.hashCode() : 0)) * 31;
        final List<String> access = this.access;
        result = (result + ((access != null) ? access.hashCode() : 0)) * 31;
        final List<Feature> features = this.features;
        result = (result + ((features != null) ? features.hashCode() : 0)) * 31;
        final String coverUrl = this.coverUrl;
        result = (result + ((coverUrl != null) ? coverUrl.hashCode() : 0)) * 31;
        final String thumbUrl = this.thumbUrl;
        result = (result + ((thumbUrl != null) ? thumbUrl.hashCode() : 0)) * 31;
        final String iconUrl = this.iconUrl;
        result = (result + ((iconUrl != null) ? iconUrl.hashCode() : 0)) * 31;
        final String demoSoundUrl = this.demoSoundUrl;
        result = (result + ((demoSoundUrl != null) ? demoSoundUrl.hashCode() : 0)) * 31;
        final AppLabel description = this.description;
        result = (result + ((description != null) ? description.hashCode() : 0)) * 31;
        final AppLabel descriptionAuthor = this.descriptionAuthor;
        result = (result + ((descriptionAuthor != null) ? descriptionAuthor.hashCode() : 0)) * 31;
        final AppLabel subTitle = this.subTitle;
        result = (result + ((subTitle != null) ? subTitle.hashCode() : 0)) * 31;
        final int[] sceneMasks = this.sceneMasks;
        result = (((result + ((sceneMasks != null) ? Arrays.hashCode(sceneMasks) : 0)) * 31
                + this.primaryColor) * 31 + this.secondaryColor) * 31;
        final long updatedAt = this.updatedAt;
        final List<Playlist> playlist = this.playlist;
        result = ((result + (int) (updatedAt ^ updatedAt >>> 32)) * 31
                + ((playlist != null) ? playlist.hashCode() : 0)) * 31;
        result = ((result + (this.preset ? 1 : 0)) * 31 + this.position) * 31;
        result = (result + (this.deleted ? 1 : 0)) * 31;
        return result + (this.purchased ? 1 : 0);
    }

    public String toString() {
        // Uses Arrays.toString so the mask contents are printed rather than the array reference.
        // visible, pinned and downloaded are not shown.
        return "Scene(id=" + this.id + ", name=" + this.name + ", types="
                + this.types + ", access=" + this.access + ", features="
                + this.features + ", coverUrl=" + this.coverUrl + ", thumbUrl="
                + this.thumbUrl + ", iconUrl=" + this.iconUrl + ", demoSoundUrl="
                + this.demoSoundUrl + ", description=" + this.description + ", descriptionAuthor="
                + this.descriptionAuthor + ", subTitle=" + this.subTitle + ", sceneMasks="
                + Arrays.toString(this.sceneMasks) + ", primaryColor=" + this.primaryColor
                + ", secondaryColor=" + this.secondaryColor + ", updatedAt=" + this.updatedAt
                + ", playlist=" + this.playlist + ", preset=" + this.preset + ", position="
                + this.position + ", deleted=" + this.deleted + ", purchased=" + this.purchased
                + ")";
    }

    public void writeToParcel(final Parcel parcel, final int flags) {
        // The write order here is the parcel format. SceneCreator reads fields back in exactly
        // this order, so adding or moving a field needs the same change there. visible, pinned and
        // downloaded are not written.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.id);
        // A null label casts and writes without error, and readParcelable returns null for it on
        // the reading side.
        parcel.writeParcelable((Parcelable) this.name, flags);
        parcel.writeStringList(this.types);
        parcel.writeStringList(this.access);
        final Collection<Feature> features = this.features;
        // A nullable list is framed as a presence int (1 or 0), then its size, then each item's
        // own writeToParcel. A null list is written as a single 0, so the reader can restore null
        // rather than an empty list.
        if (features != null) {
            parcel.writeInt(1);
            parcel.writeInt(features.size());
            final Iterator<Feature> iterator = features.iterator();
            while (iterator.hasNext()) {
                iterator.next().writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(this.coverUrl);
        parcel.writeString(this.thumbUrl);
        parcel.writeString(this.iconUrl);
        parcel.writeString(this.demoSoundUrl);
        parcel.writeParcelable((Parcelable) this.description, flags);
        parcel.writeParcelable((Parcelable) this.descriptionAuthor, flags);
        parcel.writeParcelable((Parcelable) this.subTitle, flags);
        parcel.writeIntArray(this.sceneMasks);
        parcel.writeInt(this.primaryColor);
        parcel.writeInt(this.secondaryColor);
        parcel.writeLong(this.updatedAt);
        final Collection<Playlist> playlist = this.playlist;
        if (playlist != null) {
            parcel.writeInt(1);
            parcel.writeInt(playlist.size());
            final Iterator<Playlist> iterator2 = playlist.iterator();
            while (iterator2.hasNext()) {
                iterator2.next().writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }
        // Booleans travel as 1 or 0, and the reader turns any non-zero value back into true.
        parcel.writeInt((int) (this.preset ? 1 : 0));
        parcel.writeInt(this.position);
        parcel.writeInt((int) (this.deleted ? 1 : 0));
        parcel.writeInt((int) (this.purchased ? 1 : 0));
    }

    /**
     * Pairs an icon URL with a text label. Scene writes each Feature inline, one after another,
     * inside its features list in the parcel.
     */
    public static final class Feature implements Parcelable {
        @com.squareup.moshi.Json(name = "icon_url")
        private final String iconUrl;
        @com.squareup.moshi.Json(name = "text")
        private final AppLabel text;
        public static final Parcelable.Creator CREATOR = new FeatureCreator();

        public Feature(final String iconUrl, final AppLabel text) {
            // Both values must be non-null, so createFromParcel throws if the parcel holds a null
            // string or label for either of them.
            Intrinsics.checkParameterIsNotNull(iconUrl, "iconUrl");
            Intrinsics.checkParameterIsNotNull(text, "text");
            this.iconUrl = iconUrl;
            this.text = text;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof Feature) {
                    final Feature feature = (Feature) other;
                    if (Intrinsics.areEqual((Object) this.iconUrl, (Object) feature.iconUrl)
                            && Intrinsics.areEqual(this.text, feature.text)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * The result is the iconUrl hash times 31 plus the text hash, with a null counting as 0.
         */
        public int hashCode() {
            final String iconUrl = this.iconUrl;
            int textHash = 0;
            int hashCode;
            if (iconUrl != null) {
                hashCode = iconUrl.hashCode();
            } else {
                hashCode = 0;
            }
            final AppLabel text = this.text;
            if (text != null) {
                textHash = text.hashCode();
            }
            return hashCode * 31 + textHash;
        }

        public String toString() {
            return "Feature(iconUrl=" + this.iconUrl + ", text=" + this.text + ")";
        }

        public void writeToParcel(final Parcel parcel, final int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            parcel.writeString(this.iconUrl);
            parcel.writeParcelable((Parcelable) this.text, flags);
        }

        public static final class FeatureCreator implements Parcelable.Creator {
            public Feature createFromParcel(final Parcel in) {
                Intrinsics.checkParameterIsNotNull(in, "in");
                // Reads the string first and then the label, matching the write order, and uses
                // Feature's class loader to resolve the label class.
                return new Feature(in.readString(),
                        (AppLabel) in.readParcelable(Feature.class.getClassLoader()));
            }

            public Feature[] newArray(final int size) {
                return new Feature[size];
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is never read. The Scene static initializer calls this constructor
         * with null.
         */
        public Companion(final kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final Scene forType(final String type) {
            Intrinsics.checkParameterIsNotNull(type, "type");
            // Compares the string's hash first and then confirms the match with equals. Only
            // exactly "alarm", "wakeup" or "breath" map to a shared scene. Any other string gets
            // null, including one that shares a hash. A null type is rejected with an exception by
            // the check above.
            final int hashCode = type.hashCode();
            if (hashCode != -1380923296) {
                if (hashCode != -795228353) {
                    if (hashCode == 92895825 && type.equals("alarm")) {
                        return getAlarmScene();
                    }
                } else if (type.equals("wakeup")) {
                    return getWakeupScene();
                }
            } else if (type.equals("breath")) {
                return getBreathScene();
            }
            return null;
        }

        public final Scene getAlarmScene() {
            return Scene.alarmScene();
        }

        public final Scene getWakeupScene() {
            return Scene.wakeupScene();
        }

        public final Scene getBreathScene() {
            return Scene.breathScene();
        }
    }

    public static final class SceneCreator implements Parcelable.Creator {
        /**
         * Mirrors writeToParcel field for field. A mismatch in order would shift every value read
         * after it.
         */
        public Scene createFromParcel(final Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            final String id = in.readString();
            final AppLabel name = (AppLabel) in.readParcelable(Scene.class.getClassLoader());
            final List<String> types = in.createStringArrayList();
            final List<String> access = in.createStringArrayList();
            ArrayList<Feature> features;
            // A presence flag of 0 restores null. Otherwise the reader takes the count and then
            // reads that many items, counting down to zero.
            if (in.readInt() != 0) {
                final int featureCount = in.readInt();
                features = new ArrayList<Feature>(featureCount);
                for (int i = featureCount; i != 0; --i) {
                    features.add((Feature) Feature.CREATOR.createFromParcel(in));
                }
            } else {
                features = null;
            }
            final String coverUrl = in.readString();
            final String thumbUrl = in.readString();
            final String iconUrl = in.readString();
            final String demoSoundUrl = in.readString();
            final AppLabel description = (AppLabel) in.readParcelable(Scene.class.getClassLoader());
            final AppLabel descriptionAuthor = (AppLabel) in.readParcelable(Scene.class.getClassLoader());
            final AppLabel subTitle = (AppLabel) in.readParcelable(Scene.class.getClassLoader());
            final int[] sceneMasks = in.createIntArray();
            final int primaryColor = in.readInt();
            final int secondaryColor = in.readInt();
            final long updatedAt = in.readLong();
            ArrayList<Playlist> playlist;
            if (in.readInt() != 0) {
                final int playlistCount = in.readInt();
                playlist = new ArrayList<Playlist>(playlistCount);
                for (int j = playlistCount; j != 0; --j) {
                    playlist.add((Playlist) Playlist.CREATOR.createFromParcel(in));
                }
            } else {
                playlist = null;
            }
            // Java evaluates arguments left to right, so the four trailing readInt calls consume
            // preset, position, deleted and purchased in the order they were written. The
            // constructor marks the rebuilt scene as downloaded, and visible and pinned start
            // false, because none of them were parceled.
            return new Scene(id, name, types, access, features, coverUrl,
                    thumbUrl, iconUrl, demoSoundUrl, description, descriptionAuthor, subTitle,
                    sceneMasks, primaryColor, secondaryColor,
                    updatedAt, playlist, (in.readInt() != 0), in.readInt(), (in.readInt() != 0),
                    in.readInt() != 0);
        }

        public Scene[] newArray(final int size) {
            return new Scene[size];
        }
    }
}
