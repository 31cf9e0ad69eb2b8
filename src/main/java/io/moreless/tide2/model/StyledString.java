/*
 * Holds text with its colour, background colour, font size and line spacing, mapped to JSON keys
 * by Moshi annotations and passed between components as a Parcelable. writeToParcel and
 * StyledStringCreator must agree on field order: four ints, then the text.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;
import io.moreless.tide2.annotation.RgbaColor;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Text run with its colours and sizes, passed through a Parcel. Each field carries an Json key.
 */
public final class StyledString implements Parcelable {
    @Json(name = "color")
    @RgbaColor
    private int color;

    public final int getColor() {
        return this.color;
    }

    @Json(name = "background_color")
    @RgbaColor
    private int backgroundColor;

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    /**
     * fontSize and lineSpacing have no getters; inside this class they are used only by equality,
     * hashing, toString and the Parcel.
     */
    @Json(name = "font_size")
    private int fontSize;

    @Json(name = "line_spacing")
    private int lineSpacing;

    @Json(name = "text")
    private String text;

    public final String getText() {
        return this.text;
    }

    /**
     * Argument order is color, backgroundColor, fontSize, lineSpacing, text; text must be
     * non-null.
     */
    public StyledString(int i, int i2, int i3, int i4, String str) {
        Intrinsics.checkParameterIsNotNull(str, "text");
        this.color = i;
        this.backgroundColor = i2;
        this.fontSize = i3;
        this.lineSpacing = i4;
        this.text = str;
    }

    // Bits of the mask select zero for omitted int arguments.
    public StyledString(int i, int i2, int i3, int i4, String str, int i5, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, a mask of 12 zeroes fontSize and lineSpacing and keeps both colours; text
        // has no bit and must always be passed.
        this((i5 & 1) != 0 ? 0 : i, (i5 & 2) != 0 ? 0 : i2, (i5 & 4) != 0 ? 0 : i3, (i5 & 8) != 0 ? 0 : i4, str);
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances.
     */
    public static final Creator CREATOR = new StyledStringCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyledString)) {
            return false;
        }
        StyledString styledString = (StyledString) obj;
        if (this.color == styledString.color && this.backgroundColor == styledString.backgroundColor && this.fontSize == styledString.fontSize && this.lineSpacing == styledString.lineSpacing && Intrinsics.areEqual(this.text, styledString.text)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A multiply-by-31 chain runs over the four ints, then the text hash is added, so two
        // instances that are equal by equals get the same hash.
        int result = ((((((this.color * 31) + this.backgroundColor) * 31) + this.fontSize) * 31) + this.lineSpacing) * 31;
        String it = this.text;
        return result + (it != null ? it.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "StyledString(color=" + this.color + ", backgroundColor=" + this.backgroundColor + ", fontSize=" + this.fontSize + ", lineSpacing=" + this.lineSpacing + ", text=" + this.text + ")";
    }

    /**
     * Writes the four ints in declaration order and then the text; createFromParcel reads them
     * back in exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.color);
        parcel.writeInt(this.backgroundColor);
        parcel.writeInt(this.fontSize);
        parcel.writeInt(this.lineSpacing);
        parcel.writeString(this.text);
    }

    public static final class StyledStringCreator implements Creator {
        @Override
        public final StyledString createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // Java evaluates the reads left to right, matching the write order; a null string read
            // back fails the text check in the constructor.
            return new StyledString(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readString());
        }

        @Override
        public final StyledString[] newArray(int i) {
            return new StyledString[i];
        }
    }
}
