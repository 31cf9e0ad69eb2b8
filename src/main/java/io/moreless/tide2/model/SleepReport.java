package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Today's sleep and nap records, as SleepSettingsFragment2 loads them for the sleep report; either
 * is null when none was recorded. Passed in bundles as a Parcelable.
 */
public final class SleepReport implements Parcelable {
    public static final Parcelable.Creator<SleepReport> CREATOR = new Parcelable.Creator<SleepReport>() {
        @Override
        public SleepReport createFromParcel(Parcel in) {
            return new SleepReport((SleepRecord) in.readParcelable(SleepRecord.class.getClassLoader()),
                    (SleepRecord) in.readParcelable(SleepRecord.class.getClassLoader()));
        }

        @Override
        public SleepReport[] newArray(int size) {
            return new SleepReport[size];
        }
    };

    private final SleepRecord sleep;
    private final SleepRecord nap;

    public SleepReport(SleepRecord sleep, SleepRecord nap) {
        this.sleep = sleep;
        this.nap = nap;
    }

    public final SleepRecord getSleep() {
        return sleep;
    }

    public final SleepRecord getNap() {
        return nap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(sleep, flags);
        dest.writeParcelable(nap, flags);
    }
}
