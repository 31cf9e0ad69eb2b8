/*
 * Holds one immutable statistics entry: a type string, a time, a Duration, a count, a day count, a
 * float score and an optional extra id. It passes between Android components as a Parcelable,
 * written by writeToParcel and rebuilt field by field in the same order by StatSummaryCreator.
 * Instances sort by time alone through compareTo. getIconRes and describeSummary branch on the
 * type string, pairing each hash test with an equals check on a literal so only an exact match
 * picks a branch; describeSummary then turns score or count into localized text.
 */
package io.moreless.tide2.model.stat;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import io.moreless.tide2.R;
import io.moreless.tide2.model.time.Duration;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.TimeFormats;
import io.moreless.tide2.playback.ClockTimeKt;

import java.util.Date;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StatSummary implements Parcelable, Comparable {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Android looks up this static field to rebuild instances from a Parcel; see
     * StatSummaryCreator.
     */
    public static final Parcelable.Creator CREATOR = (Parcelable.Creator) new StatSummaryCreator();
    private final String type;
    private final Date time;
    private final Duration duration;
    private final int count;
    private final int days;
    /**
     * Read only by describeSummary, which shows it as a whole percent for the sleep type.
     */
    private final float score;
    private final String extraId;

    /**
     * Casts to StatSummary, so comparing with another type throws ClassCastException; a null
     * argument is rejected in compareByTime.
     */
    public int compareTo(Object other) {
        return this.compareByTime((StatSummary) other);
    }

    public final String getType() {
        return this.type;
    }

    public final Date getTime() {
        return this.time;
    }

    public final Duration getDuration() {
        return this.duration;
    }

    public final int getCount() {
        return this.count;
    }

    public final int getDays() {
        return this.days;
    }

    public final float getScore() {
        return this.score;
    }

    public final String getExtraId() {
        return this.extraId;
    }

    /**
     * Picks a drawable by exact type: sleep gives the moon, nap the eyelash and breath the daily
     * breath icon; focus and every other string fall through to the target icon.
     */
    public final int getIconRes() {
        String type = this.type;
        int hash = type.hashCode();
        int iconRes;
        if(hash != -1380923296) {
            if(hash != 108829) {
                if(hash != 97604824) {
                    if(hash == 109522647 && type.equals("sleep")) {
                        iconRes = R.drawable.ic_moon_color;
                        return iconRes;
                    }
                } else {
                    type.equals("focus");
                }
            } else if(type.equals("nap")) {
                iconRes = R.drawable.ic_eyelash_color;
                return iconRes;
            }
        } else if(type.equals("breath")) {
            iconRes = R.drawable.ic_daily_breath_32;
            return iconRes;
        }

        iconRes = R.drawable.ic_target_color;
        return iconRes;
    }

    public int compareByTime(StatSummary other) {
        Intrinsics.checkParameterIsNotNull(other, "other");
        // Only the time decides the order, so two summaries at the same moment compare as 0 even
        // when their other fields, and so equals, differ.
        return this.time.compareTo(other.time);
    }

    public final String describeDuration(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Duration duration = this.duration;
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        // The text comes from TimeFormats.formatDuration with the context's resources, so its
        // wording is taken from the app's resources.
        return TimeFormats.formatDuration(duration, resources);
    }

    /**
     * Builds the localized one-line summary for the type; a type other than sleep, focus, nap or
     * breath reaches the IllegalStateException at the end.
     */
    public final String describeSummary(Context context) {
        String summary;
        String timesLabel;
        String sleptAtLabel;
        Intrinsics.checkParameterIsNotNull(context, "context");
        String type = this.type;
        int hash = type.hashCode();
        if (hash != -1380923296) {
            if (hash != 108829) {
                if (hash != 97604824) {
                    if (hash == 109522647 && type.equals("sleep")) {
                        // The time is reduced to its time of day and formatted as a clock time,
                        // then put into the slept-at label.
                        sleptAtLabel = context.getString(R.string.label_slept_at, ClockTimeKt.formatClockTime(new TimeOfDay(this.time), context, false, 2, null));
                        // The score is truncated toward zero before the percent sign is added,
                        // e.g. 87.9 becomes 87%.
                        summary = context.getString(R.string.label_recent_sleep_summary, ((int) this.score) + "%", sleptAtLabel);
                        Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…toInt()}%\", sleptAtLabel)");
                        return summary;
                    }
                } else if (type.equals("focus")) {
                    // count serves both as the quantity that selects the plural form and as the
                    // number in the text, so the wording agrees with the number shown.
                    timesLabel = context.getResources().getQuantityString(R.plurals.label_num_times, this.count, this.count);
                    summary = context.getString(R.string.label_recent_focus_summary, timesLabel);
                    Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…ocus_summary, timesLabel)");
                    return summary;
                }
            } else if (type.equals("nap")) {
                timesLabel = context.getResources().getQuantityString(R.plurals.label_num_times, this.count, this.count);
                summary = context.getString(R.string.label_recent_nap_summary, timesLabel);
                Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…_nap_summary, timesLabel)");
                return summary;
            }
        } else if (type.equals("breath")) {
            timesLabel = context.getResources().getQuantityString(R.plurals.label_num_times, this.count, this.count);
            summary = context.getString(R.string.label_recent_breath_summary, timesLabel);
            Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…eath_summary, timesLabel)");
            return summary;
        }

        // Reached for any type string not matched above; only the four supported types produce a
        // summary.
        throw new IllegalStateException();
    }

    /**
     * Returns a new instance with exactly the given values; type, time and duration are rejected
     * when null, while extraId may be null.
     */
    public final StatSummary copy(String type, Date time, Duration duration, int count, int days,
            float score, String extraId) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(duration, "duration");
        return new StatSummary(type, time, duration, count, days, score, extraId);
    }

    // Each set bit of the mask keeps the receiver's value for that argument.
    public static StatSummary copy$default(StatSummary summary, String type, Date time,
            Duration duration, int count, int days, float score, String extraId, int mask,
            Object marker) {
        // Mask bits map to arguments in order: 1 type, 2 time, 4 duration, 8 count, 16 days, 32
        // score, 64 extraId. Example: mask 9 (1 + 8) keeps this summary's type and count and takes
        // the other five from the arguments; the marker is not read.
        if ((mask & 1) != 0) {
            type = summary.type;
        }

        if ((mask & 2) != 0) {
            time = summary.time;
        }

        if ((mask & 4) != 0) {
            duration = summary.duration;
        }

        if ((mask & 8) != 0) {
            count = summary.count;
        }

        if ((mask & 16) != 0) {
            days = summary.days;
        }

        if ((mask & 32) != 0) {
            score = summary.score;
        }

        if ((mask & 64) != 0) {
            extraId = summary.extraId;
        }

        return summary.copy(type, time, duration, count, days, score, extraId);
    }

    public String toString() {
        return "StatSummary(type=" + this.type + ", time=" + this.time + ", duration=" + this.duration + ", count=" + this.count + ", days=" + this.days + ", score=" + this.score + ", extraId=" + this.extraId + ")";
    }

    /**
     * Folds the seven fields in the same order equals compares them, multiplying by 31 at each
     * step; the score uses Float.hashCode, which agrees with the Float.compare test in equals.
     */
    public int hashCode() {
        String text = this.type;
        int result = (text != null ? text.hashCode() : 0) * 31;
        Date time = this.time;
        result = (result + (time != null ? time.hashCode() : 0)) * 31;
        Duration duration = this.duration;
        int partial = (result + (duration != null ? duration.hashCode() : 0)) * 31;
        int fieldHash = Integer.valueOf(this.count).hashCode();
        result = ((partial + fieldHash) * 31 + Integer.valueOf(this.days).hashCode()) * 31;
        fieldHash = Float.valueOf(this.score).hashCode();
        result = (result + fieldHash) * 31;
        text = this.extraId;
        return result + (text != null ? text.hashCode() : 0);
    }

    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof StatSummary) {
                StatSummary other = (StatSummary) o;
                // Float.compare is used for score, so two NaN scores count as equal while 0.0f and
                // -0.0f do not.
                if (Intrinsics.areEqual(this.type, other.type) && Intrinsics.areEqual(this.time, other.time) && Intrinsics.areEqual(this.duration, other.duration) && this.count == other.count && this.days == other.days && Float.compare(this.score, other.score) == 0 && Intrinsics.areEqual(this.extraId, other.extraId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Writes type, time as a serializable Date, the duration through its own writeToParcel, then
     * count, days, score and extraId; StatSummaryCreator reads in exactly this order, so any
     * change here must be mirrored there. The flags argument is not passed on; the duration always
     * gets 0.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.type);
        parcel.writeSerializable(this.time);
        this.duration.writeToParcel(parcel, 0);
        parcel.writeInt(this.count);
        parcel.writeInt(this.days);
        parcel.writeFloat(this.score);
        parcel.writeString(this.extraId);
    }

    public StatSummary(String type, Date time, Duration duration, int count, int days, float score,
            String extraId) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(time, "time");
        Intrinsics.checkParameterIsNotNull(duration, "duration");
        this.type = type;
        this.time = time;
        this.duration = duration;
        this.count = count;
        this.days = days;
        this.score = score;
        this.extraId = extraId;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class StatSummaryCreator implements Parcelable.Creator {
        /**
         * Reads the fields in the order writeToParcel wrote them, delegating the duration to
         * Duration.CREATOR so its bytes are consumed in place between time and count.
         */
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            return new StatSummary(parcel.readString(),
                    (Date) parcel.readSerializable(),
                    (Duration) Duration.CREATOR.createFromParcel(parcel),
                    parcel.readInt(), parcel.readInt(), parcel.readFloat(),
                    parcel.readString());
        }

        public final Object[] newArray(int size) {
            return new StatSummary[size];
        }
    }
}
