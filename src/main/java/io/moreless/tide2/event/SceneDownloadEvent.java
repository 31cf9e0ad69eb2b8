/*
 * Immutable progress report for downloading one scene: its non-null id, a DownloadState stage, a
 * double progress value and an optional exception. All four fields feed equals, hashCode and
 * toString. Repeated reports at the same stage therefore differ whenever their progress differs.
 */
package io.moreless.tide2.event;

import kotlin.jvm.internal.Intrinsics;

public final class SceneDownloadEvent {
    private final String id;
    private final DownloadState state;
    private final double progress;
    private final Exception error;

    public final String getId() {
        return this.id;
    }

    public final DownloadState getState() {
        return this.state;
    }

    public final double getProgress() {
        return this.progress;
    }

    public final Exception getError() {
        return this.error;
    }

    /**
     * error is the only nullable field; progress is stored as given, with no range check.
     */
    public SceneDownloadEvent(String id, DownloadState state, double progress, Exception error) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(state, "state");
        this.id = id;
        this.state = state;
        this.progress = progress;
        this.error = error;
    }

    @Override
    public String toString() {
        return "SceneDownloadEvent(id=" + this.id + ", state=" + this.state + ", progress=" + this.progress + ", error=" + this.error + ")";
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int result = (id != null ? id.hashCode() : 0) * 31;
        DownloadState state = this.state;
        result = (result + (state != null ? state.hashCode() : 0)) * 31;
        // The double is hashed by its raw IEEE bits, XOR-folding the high and low 32-bit halves,
        // the same scheme Double.hashCode uses.
        long progressBits = Double.doubleToLongBits(this.progress);
        result += (int)(progressBits ^ progressBits >>> 32);
        Exception error = this.error;
        return result * 31 + (error != null ? error.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof SceneDownloadEvent) {
                SceneDownloadEvent that = (SceneDownloadEvent) other;
                // Double.compare rather than == makes NaN equal to NaN and 0.0 differ from -0.0,
                // which keeps equals consistent with the bit-based hash.
                if (Intrinsics.areEqual((Object) this.id, (Object) that.id) && Intrinsics.areEqual(this.state, that.state) && Double.compare(this.progress, that.progress) == 0 && Intrinsics.areEqual(this.error, that.error)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public static enum DownloadState {
        STARTED,
        IN_PROGRESS,
        FINISHED;

        private DownloadState() {
        }
    }
}
