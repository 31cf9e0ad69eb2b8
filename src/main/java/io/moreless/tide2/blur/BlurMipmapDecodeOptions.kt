/*
 * Decode options that carry a blur level and radius and always set BlurMipmapDecoder as the custom
 * decoder when built. The two values take part in equality, hashing and the string form.
 */
package io.moreless.tide2.blur

import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ImageDecodeOptionsBuilder

class BlurMipmapDecodeOptions private constructor(
    builder: Builder, val blurLevel: Int, val blurRadius: Float
) : ImageDecodeOptions(builder) {

    companion object Factory {

        fun builder(radius: Float): Builder {
            return Builder(radius)
        }

    }

    class Builder(private var radius: Float) : ImageDecodeOptionsBuilder() {

        /**
         * Nothing in Builder changes this, so every built instance has blurLevel 5.
         */
        private var level: Int = 5

        override fun build(): BlurMipmapDecodeOptions {
            setCustomImageDecoder(BlurMipmapDecoder)
            return BlurMipmapDecodeOptions(this, level, radius)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The inherited options must match too, so instances that differ only in base settings
        // stay unequal.
        if (!super.equals(other)) return false

        other as BlurMipmapDecodeOptions

        if (blurLevel != other.blurLevel) return false
        if (blurRadius != other.blurRadius) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Uses the same fields as equals, so equal options always get equal hash codes.
        result = 31 * result + blurLevel
        result = 31 * result + blurRadius.hashCode()
        return result
    }

    override fun toString(): String {
        return super.toString() + "-blurLvl" + blurLevel + "-blurRad" + blurRadius
    }

}
