// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, not served on Maven Central): audio attributes (usage, content type, flags) and their builder.
package com.google.android.exoplayer2.audio;

/**
 * Unlike ExoPlayer's class, this stub does not override equals or hashCode, so two built with the
 * same values compare unequal.
 */
public final class AudioAttributes {
    public final int contentType;
    public final int flags;
    public final int usage;

    private AudioAttributes(int contentType, int flags, int usage) {
        this.contentType = contentType;
        this.flags = flags;
        this.usage = usage;
    }

    public static final class Builder {
        private int contentType;
        private int flags;
        private int usage = 1;

        public Builder setContentType(int contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public Builder setUsage(int usage) {
            this.usage = usage;
            return this;
        }

        public AudioAttributes build() {
            return new AudioAttributes(contentType, flags, usage);
        }
    }
}
