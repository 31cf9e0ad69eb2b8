/*
 * Parcelable value types describing one guide screen: an optional image, a title, a summary and an
 * optional button action. Each type writes its fields to a Parcel in a fixed order, and its
 * Creator reads them back in exactly that order, so a change to one side needs the same change to
 * the other. GuidePage writes an int flag before each optional child and reuses the children's own
 * parcel code for their fields. Static Factory objects build images from resource ids and build
 * actions in two button styles.
 */
package io.moreless.tide2.model;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import io.moreless.tide2.R;
import io.moreless.tide2.init.ResourceUris;
import kotlin.jvm.internal.Intrinsics;

public final class GuidePage implements Parcelable {

    public static final class GuideImage implements Parcelable {

        /**
         * Builds images from resource ids. The private constructor leaves GuideImage.Factory as
         * the only instance.
         */
        public static final class GuideImageFactory {
            private GuideImageFactory() {
            }

            public final GuideImage loadImage(Context context, int resId) {
                Intrinsics.checkParameterIsNotNull(context, "context");
                // The id becomes a Uri through ResourceUris, and the size is left unknown as 0 by
                // 0, so getAspectRatio returns the default ratio for these images.
                Uri uri = ResourceUris.resourceUri(context, resId);
                return new GuideImage(uri, 0, 0);
            }
        }

        public static final GuideImageFactory Factory;
        public static final Creator CREATOR;

        private final Uri uri;
        private final int width;
        private final int height;

        /**
         * Only uri is required to be non-null; width and height of 0 or less count as unknown.
         */
        public GuideImage(Uri uri, int width, int height) {
            Intrinsics.checkParameterIsNotNull(uri, "uri");
            this.uri = uri;
            this.width = width;
            this.height = height;
        }

        public final Uri getUri() {
            return uri;
        }

        /**
         * Builds "H,width:height" only when both sizes are positive; for example, 1200 by 800
         * gives "H,1200:800", and any other case gives "H,3:2".
         */
        public final String getAspectRatio() {
            return width > 0 && height > 0 ? new StringBuilder("H,")
                    .append(width)
                    .append(":")
                    .append(height)
                    .toString() : "H,3:2";
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object other) {
            // The fields are compared only for distinct objects, and the same object falls through
            // to true. Intrinsics.areEqual is a null-safe equals.
            if (this != other) {
                if (other instanceof GuideImage) {
                    GuideImage o = (GuideImage) other;
                    return Intrinsics.areEqual(uri, o.uri)
                            && width == o.width
                            && height == o.height;
                }

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = uri != null ? uri.hashCode() : 0;
            result = 31 * result + width;
            result = 31 * result + height;
            return result;
        }

        @Override
        public String toString() {
            return "Image(uri=" + uri + ", width=" + width + ", height=" + height + ")";
        }

        public static final class GuideImageCreator implements Creator {
            @Override
            public final GuideImage createFromParcel(Parcel in) {
                Intrinsics.checkParameterIsNotNull(in, "in");
                // Reads uri, width and height in the order writeToParcel writes them; Java
                // evaluates constructor arguments left to right, so the first readInt is the
                // width.
                Parcelable uri = in.readParcelable(GuideImage.class.getClassLoader());
                return new GuideImage((Uri) uri, in.readInt(), in.readInt());
            }

            @Override
            public final GuideImage[] newArray(int size) {
                return new GuideImage[size];
            }
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // This field order must match GuideImageCreator.createFromParcel.
            parcel.writeParcelable(uri, flags);
            parcel.writeInt(width);
            parcel.writeInt(height);
        }

        static {
            // Creates the single factory and the Creator that Android looks up through the CREATOR
            // field.
            Factory = new GuideImageFactory();
            CREATOR = new GuideImageCreator();
        }
    }

    /**
     * Button description: label text, colors for the text, fill and border, and elevation. text
     * and textColor are checked non-null; the fill and border colors may be null.
     */
    public static final class GuideAction implements Parcelable {
        private final CharSequence text;


        private final ColorStateList textColor;
        private final ColorStateList backgroundColor;
        private final ColorStateList backgroundBorderColor;
        private final float buttonElevation;
        public static final Creator CREATOR;

        public GuideAction(CharSequence text, ColorStateList textColor,
                           ColorStateList backgroundColor, ColorStateList backgroundBorderColor,
                           float buttonElevation) {
            Intrinsics.checkParameterIsNotNull(text, "text");
            Intrinsics.checkParameterIsNotNull(textColor, "textColor");
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.backgroundBorderColor = backgroundBorderColor;
            this.buttonElevation = buttonElevation;
        }

        public final CharSequence getText() {
            return text;
        }

        public final ColorStateList getTextColor() {
            return textColor;
        }

        public final ColorStateList getBackgroundColor() {
            return backgroundColor;
        }

        public final ColorStateList getBackgroundBorderColor() {
            return backgroundBorderColor;
        }

        public final float getButtonElevation() {
            return buttonElevation;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof GuideAction) {
                    GuideAction o = (GuideAction) other;
                    // Compares all five fields, using Float.compare for elevation so that equals
                    // agrees with the floatToIntBits in hashCode.
                    return Intrinsics.areEqual(text, o.text)
                            && Intrinsics.areEqual(textColor, o.textColor)
                            && Intrinsics.areEqual(backgroundColor, o.backgroundColor)
                            && Intrinsics.areEqual(backgroundBorderColor, o.backgroundBorderColor)
                            && Float.compare(buttonElevation, o.buttonElevation) == 0;
                }

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            int result = text != null ? text.hashCode() : 0;
            result = 31 * result + (textColor != null ? textColor.hashCode() : 0);
            result = 31 * result + (backgroundColor != null ? backgroundColor.hashCode() : 0);
            result = 31 * result + (backgroundBorderColor != null
                    ? backgroundBorderColor.hashCode()
                    : 0);
            result = 31 * result + Float.floatToIntBits(buttonElevation);
            return result;
        }

        @Override
        public String toString() {
            return "Action(text=" + text + ", textColor=" + textColor + ", backgroundColor="
                    + backgroundColor + ", backgroundBorderColor=" + backgroundBorderColor
                    + ", buttonElevation=" + buttonElevation + ")";
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Writes the CharSequence in the form that TextUtils.CHAR_SEQUENCE_CREATOR reads back
            // in GuideActionCreator.
            TextUtils.writeToParcel(text, parcel, 0);
            // writeParcelable records a null marker for a null color, and readParcelable turns it
            // back into null, so the optional fill and border survive the round trip.
            parcel.writeParcelable(textColor, flags);
            parcel.writeParcelable(backgroundColor, flags);
            parcel.writeParcelable(backgroundBorderColor, flags);
            parcel.writeFloat(buttonElevation);
        }

        public static final class GuideActionCreator implements Creator {
            @Override
            public final GuideAction createFromParcel(Parcel in) {
                Intrinsics.checkParameterIsNotNull(in, "in");
                // Reads the text, then the three colors, then the elevation, the same order
                // writeToParcel uses; the float is read last, inside the argument list.
                CharSequence charSequence = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
                Parcelable textColor = in.readParcelable(GuideAction.class.getClassLoader());
                ColorStateList textColor1 = (ColorStateList) textColor;
                Parcelable backgroundColor = in.readParcelable(GuideAction.class.getClassLoader());
                ColorStateList backgroundColor1 = (ColorStateList) backgroundColor;
                Parcelable backgroundBorderColor = in.readParcelable(GuideAction.class.getClassLoader());
                ColorStateList backgroundBorderColor1 = (ColorStateList) backgroundBorderColor;
                return new GuideAction(charSequence, textColor1, backgroundColor1, backgroundBorderColor1,
                        in.readFloat());
            }

            @Override
            public final GuideAction[] newArray(int size) {
                return new GuideAction[size];
            }
        }

        static {
            CREATOR = new GuideActionCreator();
        }
    }

    /**
     * Builds GuideAction values in two preset button styles. The private constructor leaves
     * GuidePage.Factory as the only instance.
     */
    public static final class GuidePageFactory {
        public final GuideAction createHighlighted(Context context, CharSequence text) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(text, "text");
            // GuideAction requires a text color, so a null lookup throws NullPointerException here
            // rather than in the constructor.
            Object textColor = ContextCompat.getColorStateList(context, R.color.tide_primary_text_light);
            if (textColor == null) {
                Intrinsics.throwNpe();
            }
            Object backgroundColor = ContextCompat.getColorStateList(context, R.color.TideRed);
            // Highlighted style: a filled background, no border and an elevation of 6.
            return new GuideAction(text, (ColorStateList)textColor, (ColorStateList)backgroundColor, null, 6F);
        }

        public final GuideAction createSecondary(Context context, CharSequence text) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(text, "text");
            Object textColor = ContextCompat.getColorStateList(context, R.color.tide_secondary_text_dark);
            if (textColor == null) {
                Intrinsics.throwNpe();
            }
            Object backgroundBorderColor = ContextCompat.getColorStateList(context, R.color.tide_secondary_text_dark);
            // Secondary style is an outline only: the border and text share one color, with no
            // fill and an elevation of 0.
            return new GuideAction(text, (ColorStateList)textColor, null, (ColorStateList)backgroundBorderColor, 0F);
        }

        private GuidePageFactory() {
        }
    }

    /**
     * Mirrors GuidePage.writeToParcel: a flag, the optional image, the title, the summary, a flag,
     * and the optional action; a nonzero flag means the part is present.
     */
    public static final class GuidePageCreator implements Creator {
        @Override
        public final GuidePage createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            GuideImage image;
            if (in.readInt() != 0) {
                image = (GuideImage) GuideImage.CREATOR.createFromParcel(in);
            } else {
                image = null;
            }

            GuideAction action;
            CharSequence title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            CharSequence summary = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
            if (in.readInt() != 0) {
                action = (GuideAction) GuideAction.CREATOR.createFromParcel(in);
            } else {
                action = null;
            }

            return new GuidePage(image, title, summary, action);
        }

        @Override
        public final GuidePage[] newArray(int size) {
            return new GuidePage[size];
        }
    }

    private final GuideImage image;

    private final CharSequence title;

    private final CharSequence summary;

    private final GuideAction action;

    public static final GuidePageFactory Factory;
    public static final Creator CREATOR;

    /**
     * Any of the four parts may be null; writeToParcel flags the image and action as absent.
     */
    public GuidePage(GuideImage image, CharSequence title, CharSequence summary, GuideAction action) {
        this.image = image;
        this.title = title;
        this.summary = summary;
        this.action = action;
    }

    public final GuideImage getImage() {
        return image;
    }

    public final CharSequence getTitle() {
        return title;
    }

    public final CharSequence getSummary() {
        return summary;
    }

    public final GuideAction getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GuidePage) {
                GuidePage o = (GuidePage) other;
                return Intrinsics.areEqual(image, o.image)
                        && Intrinsics.areEqual(title, o.title)
                        && Intrinsics.areEqual(summary, o.summary)
                        && Intrinsics.areEqual(action, o.action);
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = image != null ? image.hashCode() : 0;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (action != null ? action.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "GuidePage(image=" + image + ", title=" + title + ", summary=" + summary + ", "
                + "action=" + action + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The 1 or 0 flag tells GuidePageCreator whether image fields follow. The nested parts are
        // written with flags 0 rather than the caller's flags.
        if (image != null) {
            parcel.writeInt(1);
            image.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }

        // Title and summary sit between the two optional blocks; the reader expects them in this
        // exact position.
        TextUtils.writeToParcel(title, parcel, 0);
        TextUtils.writeToParcel(summary, parcel, 0);
        if (action != null) {
            parcel.writeInt(1);
            action.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
    }

    static {
        // Creates the single factory and the Creator that Android finds through the CREATOR field.
        Factory = new GuidePageFactory();
        CREATOR = new GuidePageCreator();
    }
}
