package io.moreless.tide2.livedata.dailypic;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.Response2;
import io.moreless.tide2.model.time.GregorianDate;

/** TEMPORARY shim for the home part: the real LiveDailyPic belongs to the dailynote part. */
public class LiveDailyPic extends LiveData<Response2<DailyPic>> {
    public LiveDailyPic(Context context) {
    }

    public void setDate(GregorianDate date) {
    }

    public void setForceRefresh(boolean forceRefresh) {
    }

    public void setRefreshImage(boolean refreshImage) {
    }

    public void setRefreshFestival(boolean refreshFestival) {
    }

    public void load() {
    }
}
