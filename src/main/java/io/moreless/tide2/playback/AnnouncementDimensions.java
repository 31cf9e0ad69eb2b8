/*
 * Immutable value holding the width and height of a picture and of a banner, all as plain ints
 * with no range checks. Equality, hashing and the text form all cover the same four values in the
 * same order, so two instances with equal fields behave the same as map keys.
 */
package io.moreless.tide2.playback;

public final class AnnouncementDimensions {
    private final int pictureWidth;
    private final int pictureHeight;
    private final int bannerWidth;
    private final int bannerHeight;

    public AnnouncementDimensions(
            int pictureWidth,
            int pictureHeight,
            int bannerWidth,
            int bannerHeight) {
        this.pictureWidth = pictureWidth;
        this.pictureHeight = pictureHeight;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;

    }

    public final int getPictureWidth() {
        return pictureWidth;
    }


    public final int getPictureHeight() {
        return pictureHeight;
    }


    public final int getBannerWidth() {
        return bannerWidth;
    }


    public final int getBannerHeight() {
        return bannerHeight;
    }


    /**
     * The same reference returns true at once; otherwise the other object must be this type with
     * all four fields equal.
     */
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof AnnouncementDimensions) {
                AnnouncementDimensions that = (AnnouncementDimensions) other;
                if ((this.pictureWidth == that.pictureWidth) && (this.pictureHeight == that.pictureHeight) && (this.bannerWidth == that.bannerWidth) && (this.bannerHeight == that.bannerHeight)) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier fold; for (1, 2, 3, 4) it gives ((1*31+2)*31+3)*31+4 = 31810, and
        // large values wrap silently on int overflow.
        return ((this.pictureWidth * 31 + this.pictureHeight) * 31 + this.bannerWidth) * 31 + this.bannerHeight;
    }

    @Override
    public String toString() {
        return "AnnouncementDimensions(pictureWidth=" + this.pictureWidth + ", pictureHeight=" + this.pictureHeight + ", bannerWidth=" + this.bannerWidth + ", bannerHeight=" + this.bannerHeight + ")";
    }

}
