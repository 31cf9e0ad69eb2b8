/*
 * Immutable value holder for the pixel sizes of the splash background and layers areas, with
 * value-based equality so two measurements can be compared.
 */
package io.moreless.tide2.playback;

public final class SplashDimensions {
    private final int backgroundHeight;
    private final int backgroundWidth;
    private final int layersHeight;
    private final int layersWidth;

    /**
     * Arguments go width before height for each area, unlike the field declaration order; swapping
     * them would request images at transposed sizes.
     */
    public SplashDimensions(int backgroundWidth, int backgroundHeight, int layersWidth, int layersHeight) {
        this.backgroundWidth = backgroundWidth;
        this.backgroundHeight = backgroundHeight;
        this.layersWidth = layersWidth;
        this.layersHeight = layersHeight;
    }

    public final int getBackgroundWidth() {
        return this.backgroundWidth;
    }

    public final int getBackgroundHeight() {
        return this.backgroundHeight;
    }

    public final int getLayersWidth() {
        return this.layersWidth;
    }

    public final int getLayersHeight() {
        return this.layersHeight;
    }

    /**
     * Equal only when all four sizes match; an object of another class, or null, is never equal.
     */
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SplashDimensions) {
                SplashDimensions splashDimensions = (SplashDimensions) o;
                if ((this.backgroundWidth == splashDimensions.backgroundWidth) && (this.backgroundHeight == splashDimensions.backgroundHeight) && (this.layersWidth == splashDimensions.layersWidth) && (this.layersHeight == splashDimensions.layersHeight)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Standard 31-multiplier combination in constructor order, e.g. (1, 2, 3, 4) gives
        // ((1*31+2)*31+3)*31+4 = 31810; large sizes wrap around silently in int arithmetic.
        return (((((this.backgroundWidth * 31) + this.backgroundHeight) * 31) + this.layersWidth) * 31) + this.layersHeight;
    }

    public final String toString() {
        return "SplashDimensions(backgroundWidth=" + this.backgroundWidth + ", backgroundHeight=" + this.backgroundHeight + ", layersWidth=" + this.layersWidth + ", layersHeight=" + this.layersHeight + ")";
    }
}
