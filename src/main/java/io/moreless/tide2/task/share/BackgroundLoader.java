/*
 * A zero-argument function that ShareImageTask runs as a background task. It gathers the data for
 * a share image: the daily picture for the record's time and a count from the stats table. Both
 * are returned as one Pair for ShareImageRenderer.
 */
package io.moreless.tide2.task.share;

import android.content.Context;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.dailypic.DailyPicLoader;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class BackgroundLoader extends Lambda implements Function0 {
    final Context context;
    final StatSummary record;

    @Override
    public Object invoke() {
        return loadBackground();
    }

    public final Pair<DailyPic, Integer> loadBackground() {
        DailyPic dailyPic = DailyPicLoader.Companion.loadForDate(context, record.getTime(), true);
        // count() takes no argument, so this number does not depend on the record; the binder
        // shows it as an ordinal in the subtitle.
        int breathCount = TideDatabase.Companion.getInstance(context).getStatsDao().count();
        return new Pair<>(dailyPic, breathCount);
    }

    BackgroundLoader(Context context, StatSummary record) {
        super(0);
        this.context = context;
        this.record = record;
    }
}
