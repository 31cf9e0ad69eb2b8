/*
 * Shows one calendar day by inflating its layout into itself. setDateInfo fills in the
 * day-of-month number, a weekday label or the "today" string, and a background image request sized
 * to a small square target. setCurSelected shows or hides a cursor and bolds the date. Child views
 * are looked up by id once and kept in a lazily created map, so repeated updates skip
 * findViewById.
 */
package io.moreless.tide2.view.note.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import io.moreless.tide2.R;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.dailynote.DayInfo;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.util.ViewKt;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

final public class DayView extends ConstraintLayout {

    /**
     * A fixed English locale keeps the digits and weekday text the same whatever the device
     * locale.
     */
    private final SimpleDateFormat dayOfMonthFormat = new SimpleDateFormat("d", Locale.ENGLISH);
    private final SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEEE", Locale.ENGLISH);

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        inflate(context, R.layout.view_calendar_day, this);
        // WeekView later sets a click listener on each day, and Android's setOnClickListener makes
        // the view clickable again.
        setClickable(false);
    }

    public final DayInfo getDateInfo() {
        return dateInfo;
    }

    /**
     * A null value is stored, but the text and image from the previous day stay on screen.
     */
    public final void setDateInfo(DayInfo value) {
        dateInfo = value;
        final DayInfo it = value;
        if (it == null) {
            return;
        }
        TextView dateOfMonthTv = (TextView) this.findCachedView(R.id.dateOfMonthTv);
        Intrinsics.checkExpressionValueIsNotNull(dateOfMonthTv, "dateOfMonthTv");
        dateOfMonthTv.setText((CharSequence) dayOfMonthFormat.format(it.getDate()));
        TextView dateOfWeekTv = (TextView) this.findCachedView(R.id.dateOfWeekTv);
        Intrinsics.checkExpressionValueIsNotNull(dateOfWeekTv, "dateOfWeekTv");
        // The current day shows the label string resource instead of the formatted weekday.
        dateOfWeekTv.setText(
                DateUtils.isToday(it.getDate().getTime())
                        ? getContext().getString(R.string.label_daily_today)
                        : dayOfWeekFormat.format(it.getDate())
        );
        // The target decode size comes from DimensionsKt.dipToPx with 32; the int cast drops any
        // fraction, and the same value is used for width and height.
        int target = (int) DimensionsKt.dipToPx(getResources(), 32);
        SimpleDraweeView image = (SimpleDraweeView) this.findCachedView(R.id.bgImageView);
        final DailyPic dailyPic = it.getDailyPic();
        ImageRequest thumbnail;
        if (dailyPic != null) {
            thumbnail = ImageRequestBuilder.newBuilderWithSource(Uri.parse(dailyPic.getPicUrl()))
                    .setResizeOptions(new ResizeOptions(target, target)).build();
        } else {
            thumbnail = null;
        }
        // A day without a picture passes a null request.
        image.setImageRequest(thumbnail);
    }

    private DayInfo dateInfo;

    private HashMap viewCache;

    public final void setCurSelected(boolean selected) {
        View cursorView = this.findCachedView(R.id.cursorView);
        Intrinsics.checkExpressionValueIsNotNull(cursorView, "cursorView");
        // Default-argument bridge: mask 2 keeps the last argument at its default value
        ViewKt.setVisibilityIf(cursorView, selected);
        TextView it = (TextView) this.findCachedView(R.id.dateOfMonthTv);
        Intrinsics.checkExpressionValueIsNotNull(it, "dateOfMonthTv");
        it.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * Caches child lookups by boxed id. A missing id stores null, so that id is looked up again on
     * every call.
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
