/*
 * Parcelable label for an app, in two concrete forms. MapLabel keeps label text per language key,
 * and ResourceLabel points at an Android string resource. Callers get the display text through
 * resolveLabel with a Context. Each form writes itself to a Parcel in its own format and is read
 * back through its own CREATOR.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import io.moreless.tide2.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AppLabel implements Parcelable {

    /**
     * Label text keyed by language code. It is parcelled as an entry count followed by alternating
     * key and value strings.
     */
    public static final class MapLabel extends AppLabel {
        public static final Parcelable.Creator CREATOR = new Creator();
        private final Map<String, String> map;

        public static final class Creator implements Parcelable.Creator<MapLabel> {
            @Override
            public final MapLabel createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull((Object) parcel, "");
                int readInt = parcel.readInt();
                // Entries are read back in the order writeToParcel wrote them, and the
                // LinkedHashMap keeps that order. After a round trip, firstOrNull in resolveLabel
                // therefore sees the same first value.
                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>(readInt);
                while (readInt != 0) {
                    // Java evaluates arguments left to right, so the first string read becomes the
                    // key and the second its value, matching the write order.
                    linkedHashMap.put(parcel.readString(), parcel.readString());
                    readInt--;
                }
                return new MapLabel(linkedHashMap);
            }

            @Override
            public final MapLabel[] newArray(int i) {
                return new MapLabel[i];
            }
        }

        public MapLabel(Map<String, String> map2) {
            super(null);
            Intrinsics.checkParameterIsNotNull((Object) map2, "map");
            this.map = map2;
        }

        public final Map<String, String> getMap() {
            return this.map;
        }

        public String resolveLabel(Context context) {
            Intrinsics.checkParameterIsNotNull((Object) context, "context");
            Map<String, String> map2 = this.map;
            // Lookup order is the entry for the current language key, then the empty-string key,
            // then the first value in iteration order. For map {en=Mail, zh=Post}, a locale whose
            // key resource is zh returns Post. With fr, neither key matches, so the result is the
            // first value, Mail.
            String str = map2.get(context.getString(R.string.value_language_key_iso639));
            if (str == null) {
                str = map2.get("");
            }
            if (str == null) {
                str = (String) kotlin.collections.CollectionsKt.firstOrNull((Iterable) map2.values());
            }
            // Reached only when the map is empty or its first value is null; the label cannot be
            // resolved and a NullPointerException is thrown.
            if (str == null) {
                Intrinsics.throwNpe();
            }
            return str;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof MapLabel) && Intrinsics.areEqual((Object) this.map, (Object) ((MapLabel) obj).map);
            }
            return true;
        }

        public int hashCode() {
            Map<String, String> map2 = this.map;
            if (map2 != null) {
                return map2.hashCode();
            }
            return 0;
        }

        public String toString() {
            return "Map(map=" + this.map + ")";
        }

        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkParameterIsNotNull((Object) parcel, "parcel");
            Map<String, String> map2 = this.map;
            // The count must come before the pairs, because createFromParcel reads it to learn how
            // many pairs follow.
            parcel.writeInt(map2.size());
            for (Map.Entry<String, String> next : map2.entrySet()) {
                parcel.writeString(next.getKey());
                parcel.writeString(next.getValue());
            }
        }
    }

    /**
     * Label resolved from an Android string resource id; parcelled as that single int.
     */
    public static final class ResourceLabel extends AppLabel {
        public static final Parcelable.Creator CREATOR = new Creator();
        private final int resId;

        public static final class Creator implements Parcelable.Creator<ResourceLabel> {
            @Override
            public final ResourceLabel createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull((Object) parcel, "");
                return new ResourceLabel(parcel.readInt());
            }

            @Override
            public final ResourceLabel[] newArray(int i) {
                return new ResourceLabel[i];
            }
        }

        public ResourceLabel(int i) {
            super(null);
            this.resId = i;
        }

        public String resolveLabel(Context context) {
            Intrinsics.checkParameterIsNotNull((Object) context, "context");
            // Resolved on each call, so the text follows the Context's current configuration.
            String string = context.getString(this.resId);
            Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(resId)");
            return string;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object obj) {
            if (this != obj) {
                return (obj instanceof ResourceLabel) && this.resId == ((ResourceLabel) obj).resId;
            }
            return true;
        }

        /**
         * Uses the id itself as the hash, which agrees with equals comparing only resId.
         */
        public int hashCode() {
            return this.resId;
        }

        public String toString() {
            return "Resource(resId=" + this.resId + ")";
        }

        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkParameterIsNotNull((Object) parcel, "parcel");
            parcel.writeInt(this.resId);
        }
    }

    private AppLabel() {
    }

    public AppLabel(DefaultConstructorMarker marker) {
        this();
    }

    public abstract String resolveLabel(Context context);
}
