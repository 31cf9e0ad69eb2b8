/*
 * Holds one optimization guide entry, with an optional list of pages, that Moshi fills from JSON
 * through the @Json names and that Android passes between components as a Parcelable.
 * writeToParcel and OptimizationGuideCreator.createFromParcel must keep exactly the same field
 * order. The nested Page type follows the same rule with its own PageCreator. Only available and
 * actionDone can change after construction, and updateDozeState rewrites them from
 * BatteryOptimization for the "doze" key alone. equals, hashCode and toString cover every field,
 * including those two flags.
 */
package io.moreless.tide2.guide;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import io.moreless.tide2.init.BatteryOptimization;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Guide entry with optional pages and actions. Only key, title and summary go through Intrinsics.l in
 * the constructor; the other strings and pages may be null.
 */
public final class OptimizationGuide implements Parcelable {
    /**
     * The Parcelable contract looks up this public static field by name to rebuild guides from a
     * parcel.
     */
    public static final Creator CREATOR = new OptimizationGuideCreator();
    /**
     * This field and available are not final because updateDozeState rewrites them. Since equals
     * and hashCode include them, a guide's hash changes if it is updated while held as a key in a
     * hash-based collection.
     */
    private boolean actionDone;
    private boolean available;
    @Json(name = "key")
    private final String key;
    @Json(name = "action")
    private final String action;
    @Json(name = "action_label")
    private final String actionLabel;
    @Json(name = "icon")
    private final String icon;
    @Json(name = "pages_action")
    private final String pagesAction;
    @Json(name = "pages_action_label")
    private final String pagesActionLabel;
    /**
     * This may be null, and writeToParcel records that with a 0 flag instead of a size.
     */
    @Json(name = "pages")
    private final List<Page> pages;
    @Json(name = "summary")
    private final String summary;
    @Json(name = "title")
    private final String title;

    @Override
    public int describeContents() {
        return 0;
    }

    public OptimizationGuide(String key, String title, String summary, String icon, String action, String actionLabel, List<Page> pages, String pagesAction, String pagesActionLabel, boolean available, boolean actionDone) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(summary, "summary");
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.icon = icon;
        this.action = action;
        this.actionLabel = actionLabel;
        this.pages = pages;
        this.pagesAction = pagesAction;
        this.pagesActionLabel = pagesActionLabel;
        this.available = available;
        this.actionDone = actionDone;
    }

    public final String getKey() {
        return this.key;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getAction() {
        return this.action;
    }

    public final String getActionLabel() {
        return this.actionLabel;
    }

    public final List<Page> getPages() {
        return this.pages;
    }

    public final String getPagesAction() {
        return this.pagesAction;
    }

    public final String getPagesActionLabel() {
        return this.pagesActionLabel;
    }

    public final boolean isActionDone() {
        return this.actionDone;
    }

    public final void updateDozeState(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The hash comparison only short-circuits the string check, and equals still decides. Only
        // a key exactly equal to "doze" updates the flags, and any other key leaves both
        // unchanged.
        if (this.key.hashCode() == 3089654 && this.key.equals("doze")) {
            BatteryOptimization batteryOptimization = BatteryOptimization.Companion.getInstance(context);
            // Availability is taken directly from BatteryOptimization each time this runs,
            // replacing whatever was set at construction or read from a parcel.
            this.available = batteryOptimization.isAvailable();
            // actionDone becomes true once shouldRequest(false) reports that no request is needed.
            this.actionDone = !batteryOptimization.shouldRequest(false);
        }
    }

    /**
     * One page of a guide, where title and image are required and content is optional. Its parcel
     * layout is three strings in the order title, image, content.
     */
    public static final class Page implements Parcelable {
        public static final Creator CREATOR = new PageCreator();
        @Json(name = "content")
        private final String content;
        @Json(name = "image")
        private final String image;
        @Json(name = "title")
        private final String title;

        @Override
        public int describeContents() {
            return 0;
        }

        public Page(String title, String image, String content) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(image, "image");
            this.title = title;
            this.image = image;
            this.content = content;
        }

        public final String getTitle() {
            return this.title;
        }

        public final String getContent() {
            return this.content;
        }

        /**
         * Appends a fixed query suffix to the stored image string as-is, with no encoding, and
         * parses the result. For example, "x/a.png" becomes
         * "x/a.png?imageView2/0/q/90/format/webp".
         */
        public final Uri getImageUri() {
            Uri parse = Uri.parse(this.image + "?imageView2/0/q/90/format/webp");
            Intrinsics.checkExpressionValueIsNotNull(parse, "Uri.parse(\"$image?imageView2/0/q/90/format/webp\")");
            return parse;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // This order must match PageCreator.createFromParcel, which reads the three strings
            // back by position.
            parcel.writeString(this.title);
            parcel.writeString(this.image);
            parcel.writeString(this.content);
        }

        public static final class PageCreator implements Creator {
            @Override
            public Page[] newArray(int size) {
                return new Page[size];
            }

            @Override
            public Page createFromParcel(Parcel in) {
                Intrinsics.checkParameterIsNotNull(in, "in");
                // Java evaluates arguments left to right, so the three reads map to title, image
                // and content in that order. A null title or image read back is rejected by the
                // constructor's checks.
                return new Page(in.readString(), in.readString(), in.readString());
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if ((obj instanceof Page) && Intrinsics.areEqual((Object) this.title, (Object) ((Page) obj).title) && Intrinsics.areEqual((Object) this.image, (Object) ((Page) obj).image) && Intrinsics.areEqual((Object) this.content, (Object) ((Page) obj).content)) {
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.title;
            int i = 0;
            // The hash is (title * 31 + image) * 31 + content, with a null string counting as 0.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.image;
            int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
            String str3 = this.content;
            if (str3 != null) {
                i = str3.hashCode();
            }
            return hashCode2 + i;
        }

        @Override
        public String toString() {
            return "Page(title=" + this.title + ", image=" + this.image + ", content=" + this.content + ")";
        }
    }

    public static final class OptimizationGuideCreator implements Creator {
        @Override
        public OptimizationGuide[] newArray(int size) {
            return new OptimizationGuide[size];
        }

        /**
         * Fields are read strictly in the order writeToParcel wrote them. A mismatch anywhere
         * shifts every later read.
         */
        @Override
        public OptimizationGuide createFromParcel(Parcel in) {
            ArrayList arrayList;
            Intrinsics.checkParameterIsNotNull(in, "in");
            String key = in.readString();
            String title = in.readString();
            String summary = in.readString();
            String icon = in.readString();
            String action = in.readString();
            String actionLabel = in.readString();
            // A nonzero int means a pages list follows as a size and then that many Page records,
            // while zero means pages is null. For example, two pages arrive as 1, 2 and then six
            // strings.
            if (in.readInt() != 0) {
                int length = in.readInt();
                ArrayList readPages = new ArrayList(length);
                for (int i = 0; i < length; i++) {
                    // Each page is read inline through Page.CREATOR, matching writeToParcel, which
                    // writes pages without any type marker.
                    readPages.add((Page) Page.CREATOR.createFromParcel(in));
                }
                arrayList = readPages;
            } else {
                arrayList = null;
            }
            // Arguments are evaluated left to right, so these reads continue after the pages:
            // pagesAction, pagesActionLabel, then the available and actionDone ints. Any nonzero
            // int counts as true. A null key, title or summary read back fails the constructor's
            // checks.
            return new OptimizationGuide(key, title, summary, icon, action, actionLabel, arrayList, in.readString(), in.readString(), in.readInt() != 0, in.readInt() != 0);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof OptimizationGuide) {
                OptimizationGuide optimizationGuide = (OptimizationGuide) obj;
                // Every one of the eleven fields must match, including the mutable available and
                // actionDone flags. The pages lists are compared with List.equals, which compares
                // elements in order by Page.equals.
                if (!Intrinsics.areEqual((Object) this.key, (Object) optimizationGuide.key) || !Intrinsics.areEqual((Object) this.title, (Object) optimizationGuide.title) || !Intrinsics.areEqual((Object) this.summary, (Object) optimizationGuide.summary) || !Intrinsics.areEqual((Object) this.icon, (Object) optimizationGuide.icon) || !Intrinsics.areEqual((Object) this.action, (Object) optimizationGuide.action) || !Intrinsics.areEqual((Object) this.actionLabel, (Object) optimizationGuide.actionLabel) || !Intrinsics.areEqual(this.pages, optimizationGuide.pages) || !Intrinsics.areEqual((Object) this.pagesAction, (Object) optimizationGuide.pagesAction) || !Intrinsics.areEqual((Object) this.pagesActionLabel, (Object) optimizationGuide.pagesActionLabel) || this.available != optimizationGuide.available || this.actionDone != optimizationGuide.actionDone) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.key;
        int i = 0;
        // The hash chains all eleven fields in constructor order, multiplying the running value by
        // 31 before adding each field. Null fields add 0 and booleans add 1 or 0.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.title;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.summary;
        int hashCode3 = (hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31;
        String str4 = this.icon;
        int hashCode4 = (hashCode3 + (str4 != null ? str4.hashCode() : 0)) * 31;
        String str5 = this.action;
        int hashCode5 = (hashCode4 + (str5 != null ? str5.hashCode() : 0)) * 31;
        String str6 = this.actionLabel;
        int hashCode6 = (hashCode5 + (str6 != null ? str6.hashCode() : 0)) * 31;
        List<Page> list = this.pages;
        int hashCode7 = (hashCode6 + (list != null ? list.hashCode() : 0)) * 31;
        String str7 = this.pagesAction;
        int hashCode8 = (hashCode7 + (str7 != null ? str7.hashCode() : 0)) * 31;
        String str8 = this.pagesActionLabel;
        if (str8 != null) {
            i = str8.hashCode();
        }
        int i2 = (hashCode8 + i) * 31;
        int i3 = this.available ? 1 : 0;
        int i6 = (i2 + i3) * 31;
        return i6 + (this.actionDone ? 1 : 0);
    }

    @Override
    public String toString() {
        return "OptimizationGuide(key=" + this.key + ", title=" + this.title + ", summary=" + this.summary + ", icon=" + this.icon + ", action=" + this.action + ", actionLabel=" + this.actionLabel + ", pages=" + this.pages + ", pagesAction=" + this.pagesAction + ", pagesActionLabel=" + this.pagesActionLabel + ", available=" + this.available + ", actionDone=" + this.actionDone + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The write order below is a contract with OptimizationGuideCreator.createFromParcel.
        // Adding, removing or reordering a field must be mirrored there, or every later field is
        // read out of place.
        parcel.writeString(this.key);
        parcel.writeString(this.title);
        parcel.writeString(this.summary);
        parcel.writeString(this.icon);
        parcel.writeString(this.action);
        parcel.writeString(this.actionLabel);
        List<Page> list = this.pages;
        // An empty list is written as 1 followed by a size of 0, so after the round trip it stays
        // distinct from a null list, which is written as a single 0.
        if (list != null) {
            parcel.writeInt(1);
            parcel.writeInt(list.size());
            for (Page page : list) {
                // Each page writes its own three strings inline, with flags passed as 0.
                page.writeToParcel(parcel, 0);
            }
        } else {
            parcel.writeInt(0);
        }
        parcel.writeString(this.pagesAction);
        parcel.writeString(this.pagesActionLabel);
        // Booleans are stored as ints, 1 for true and 0 for false, to match the nonzero test on
        // the reading side.
        parcel.writeInt(this.available ? 1 : 0);
        parcel.writeInt(this.actionDone ? 1 : 0);
    }
}
