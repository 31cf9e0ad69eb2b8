/*
 * Lays out seven DayView cells in a row, Sunday first in the inflated order, with direction
 * following the locale. Setting a WeekInfo hands each of its days to the cell at the same
 * position. Setting selectedIndex marks only that cell as selected. The week view listens for
 * clicks on every cell: a click is mapped back to its index and, if a callback is set, reported
 * with this view, the index and that day from the current WeekInfo.
 */
package io.moreless.tide2.view.note.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import io.moreless.tide2.R;
import io.moreless.tide2.model.dailynote.DayInfo;
import io.moreless.tide2.model.dailynote.WeekInfo;

import java.util.HashMap;

import kotlin.Unit;
import kotlin._Assertions;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

final public class WeekView extends LinearLayout implements View.OnClickListener {

    /**
     * -1 means no selection; any index outside 0..6 leaves every cell deselected without error.
     */
    private int selectedIndex = -1;

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int value) {
        selectedIndex = value;
        int index = 0;
        for (DayView item : dayViews) {
            if (value == index) {
                item.setCurSelected(true);
            } else {
                item.setCurSelected(false);
            }
            index++;
        }
    }

    private WeekInfo weekInfo;

    public final WeekInfo getWeekInfo() {
        return weekInfo;
    }

    public final void setWeekInfo(WeekInfo value) {
        // Clearing updates no cell, so each cell keeps showing its last day.
        if (value == null) {
            weekInfo = (WeekInfo) null;
            return;
        }

        final boolean hasSevenDays = value.getWeek().length == 7;
        // The size check throws only when Kotlin assertions are enabled; otherwise a shorter array
        // fails with ArrayIndexOutOfBoundsException in the loop below, and extra entries in a
        // longer one are ignored.
        if (_Assertions.ENABLED && !hasSevenDays) {
            throw new AssertionError("week's size must be 7 !!!");
        }
        weekInfo = value;
        DayInfo[] days = value.getWeek();
        int index = 0;
        for (DayView item : dayViews) {
            // Cell i gets days[i], so the days must be in the same order as dayViews.
            item.setDateInfo(days[index]);
            index++;
        }
    }

    private Function3<? super WeekView, ? super Integer, ? super DayInfo, Unit> itemClickListener;

    public final Function3<WeekView, Integer, DayInfo, Unit> getItemClickListener() {
        return (Function3<WeekView, Integer, DayInfo, Unit>) itemClickListener;
    }

    public final void setItemClickListener(Function3<? super WeekView, ? super Integer, ? super DayInfo, Unit> value) {
        itemClickListener = value;
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        setOrientation(HORIZONTAL);
        // In right-to-left locales the row is mirrored, putting Sunday on the right.
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        inflate(context, R.layout.view_calendar, this);

        // This order defines the index used by selectedIndex, setWeekInfo and the click callback:
        // 0 is Sunday and 6 is Saturday.
        this.dayViews = new DayView[]{
                (DayView) findCachedView(R.id.sundayItem),
                (DayView) findCachedView(R.id.mondayItem),
                (DayView) findCachedView(R.id.tuesdayItem),
                (DayView) findCachedView(R.id.wednesdayItem),
                (DayView) findCachedView(R.id.thursdayItem),
                (DayView) findCachedView(R.id.fridayItem),
                (DayView) findCachedView(R.id.saturdayItem)
        };

        for (DayView item : dayViews) {
            // One listener serves all seven cells; onClick tells them apart by position in
            // dayViews.
            item.setOnClickListener(this);
        }
    }

    private HashMap viewCache;

    private final DayView[] dayViews;

    @Override
    public void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // For views, indexOf matches by identity; a click from any other view gives -1 and is
        // ignored.
        final int position = ArraysKt.indexOf(dayViews, view);
        if (position < 0) {
            return;
        }

        Function3<? super WeekView, ? super Integer, ? super DayInfo, Unit> listener = this.itemClickListener;
        if (listener != null) {
            WeekView weekView = this;
            Integer boxedPosition = position;
            WeekInfo info = this.weekInfo;
            if (info == null) {
                // When a callback is set but no week has been given yet, a click throws
                // NullPointerException here.
                Intrinsics.throwNpe();
            }

            DayInfo day = info.getWeek()[position];
            listener.invoke(weekView, boxedPosition, day);
        }
    }

    /**
     * Same lazy id cache as DayView; the constructor fills it for the seven cells.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
