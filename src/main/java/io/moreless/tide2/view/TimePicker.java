/*
 * A time selector that inflates a layout of hour and minute NumberPickers, a colon label, AM and
 * PM indicators and a toggle, and forwards styling setters to those child views. The hour picker
 * always holds 0–23. The 12-hour display comes only from HourFormatter, with the toggle adding or
 * subtracting 12. Value and scroll changes from either picker, plus toggle clicks, are reported to
 * the single OnTimeChangedListener. Every child lookup goes through findViewCached, so inflate
 * must run before any of them.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;

import io.moreless.tide2.R;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.util.ColorStateListKt;
import io.moreless.tide2.util.ViewKt;

import java.util.HashMap;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

/**
 * A widget for selecting the time value.
 *
 * @see NumberPicker
 */
public final class TimePicker extends ConstraintLayout {

    /**
     * Holds the static helpers setRange and padTwoDigits used by the constructor and
     * HourFormatter.
     */
    public static final Companion Companion = new Companion();

    /**
     * State set used to pick the colour for the centre row out of textColor.
     */
    private static final int[] SELECTED_STATE = {android.R.attr.state_selected};

    /**
     * Taken from the system setting in the constructor and on each configuration change; when
     * true, updateAmPmIndicators does nothing.
     */
    private boolean is24HourFormat;

    private float textSize;

    private float selectedTextSize;

    private ColorStateList textColor;

    private Typeface typeface;

    private OnTimeChangedListener listener;


    public TimePicker(Context context,
                      AttributeSet attrs) {
        super(context, attrs);

        textColor = ColorStateList.valueOf(Color.WHITE);

        inflate(context, R.layout.layout_time_picker, this);

        ((NumberPicker) findViewCached(R.id.minutePicker)).setFormatter(TwoDigitFormatter.INSTANCE);

        // Ranges are inclusive, so the hour picker spans 0–23 in both display modes.
        Companion.setRange((NumberPicker) findViewCached(R.id.hourPicker), new IntRange(0, 23));
        Companion.setRange((NumberPicker) findViewCached(R.id.minutePicker), new IntRange(0, 59));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePicker);

        // Falls back to the hour picker's own text size; setTextSize runs first because the next
        // line uses textSize as its default.
        setTextSize(a.getDimension(3, ((NumberPicker) findViewCached(R.id.hourPicker)).getTextSize()));
        setSelectedTextSize(a.getDimension(1, textSize));
        ColorStateList textColor = a.getColorStateList(2);
        // Without a colour attribute, the hour picker's current colour becomes a one-colour list.
        if (textColor == null) {
            textColor = ColorStateList.valueOf(((NumberPicker) findViewCached(R.id.hourPicker)).getTextColor());
        }
        setTextColor(textColor);
        // The family name may be null, which Typeface.create accepts.
        setTypeface(Typeface.create(a.getString(4), Typeface.NORMAL));

        // 0 means no resource, so the indicators keep the background from the layout.
        int indicatorBackgroundResId = a.getResourceId(0, 0);

        if (indicatorBackgroundResId != 0) {
            findViewCached(R.id.amIndicator).setBackgroundResource(indicatorBackgroundResId);
            findViewCached(R.id.pmIndicator).setBackgroundResource(indicatorBackgroundResId);
        }

        a.recycle();

        // Runs after the attributes so the hour formatter and toggle visibility match the system
        // clock format.
        set24HourFormat(DateFormat.is24HourFormat(context));

        // One listener instance is shared by both pickers and only relays the scroll state.
        NumberPicker.OnScrollListener onScrollListener = new NumberPicker.OnScrollListener() {
            @Override
            public final void onScrollStateChange(NumberPicker view, int scrollState) {
                OnTimeChangedListener listener1 = getListener();
                if (listener1 != null) {
                    listener1.onScrollStateChanged(scrollState);
                }
            }
        };
        ((NumberPicker) findViewCached(R.id.hourPicker)).setOnScrollListener(onScrollListener);
        ((NumberPicker) findViewCached(R.id.minutePicker)).setOnScrollListener(onScrollListener);

        // Indicators are refreshed before the listener runs, then getTime combines both pickers
        // into the reported value.
        NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateAmPmIndicators();
                OnTimeChangedListener listener1 = getListener();
                if (listener1 != null) {
                    listener1.onTimeChanged(getTime());
                }
            }
        };
        ((NumberPicker) findViewCached(R.id.hourPicker)).setOnValueChangedListener(onValueChangeListener);
        ((NumberPicker) findViewCached(R.id.minutePicker)).setOnValueChangedListener(onValueChangeListener);

        findViewCached(R.id.amPmToggle).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                switchAmPm();
            }
        });

        // Sets the initial indicator state for the starting hour value.
        updateAmPmIndicators();
    }

    public final TimeOfDay getTime() {
        // This is the raw 0–23 value, so 14 and 5 give 14:05 whatever the display format.
        int hour = ((NumberPicker) findViewCached(R.id.hourPicker)).getValue();
        int minute = ((NumberPicker) findViewCached(R.id.minutePicker)).getValue();
        // 4 is the default-argument mask: the third argument takes its default value
        return new TimeOfDay(hour, minute, 0, 4, null);
    }

    /**
     * Out-of-range values are clamped rather than rejected: hour 25 becomes 23 and minute -3
     * becomes 0.
     */
    public final void setTime(TimeOfDay value) {
        ((NumberPicker) findViewCached(R.id.hourPicker)).setValue(RangesKt.coerceIn(value.getHour(), RangesKt.until(0, 24)));
        ((NumberPicker) findViewCached(R.id.minutePicker)).setValue(RangesKt.coerceIn(value.getMinute(), RangesKt.until(0, 60)));

        updateAmPmIndicators();
    }

    public final float getTextSize() {
        return textSize;
    }

    public final void setTextSize(float textSize) {
        this.textSize = textSize;
        ((NumberPicker) findViewCached(R.id.hourPicker)).setTextSize(textSize);
        ((NumberPicker) findViewCached(R.id.minutePicker)).setTextSize(textSize);
    }

    public final float getSelectedTextSize() {
        return selectedTextSize;
    }

    /**
     * The colon is sized in pixels to the selected size so it matches the centre row of the
     * pickers.
     */
    public final void setSelectedTextSize(float selectedTextSize) {
        this.selectedTextSize = selectedTextSize;
        ((NumberPicker) findViewCached(R.id.hourPicker)).setSelectedTextSize(selectedTextSize);
        ((NumberPicker) findViewCached(R.id.minutePicker)).setSelectedTextSize(selectedTextSize);
        ((TextView) findViewCached(R.id.colonLabel)).setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
    }

    public final ColorStateList getTextColor() {
        return textColor;
    }

    /**
     * Unselected rows get the default colour and the centre row the selected-state colour; the
     * indicators get the whole list so their own states pick their colour.
     */
    public final void setTextColor(ColorStateList value) {
        textColor = value;

        ((NumberPicker) findViewCached(R.id.hourPicker)).setTextColor(value.getDefaultColor());
        ((NumberPicker) findViewCached(R.id.minutePicker)).setTextColor(value.getDefaultColor());

        ((NumberPicker) findViewCached(R.id.hourPicker)).setSelectedTextColor(ColorStateListKt.getColorOrDefault(value, SELECTED_STATE));
        ((NumberPicker) findViewCached(R.id.minutePicker)).setSelectedTextColor(ColorStateListKt.getColorOrDefault(value, SELECTED_STATE));

        ((TextView) findViewCached(R.id.amIndicator)).setTextColor(value);
        ((TextView) findViewCached(R.id.pmIndicator)).setTextColor(value);
    }

    public final Typeface getTypeface() {
        return typeface;
    }

    public final void setTypeface(Typeface value) {
        typeface = value;

        ((NumberPicker) findViewCached(R.id.hourPicker)).setTypeface(value);
        ((NumberPicker) findViewCached(R.id.minutePicker)).setTypeface(value);
        ((TextView) findViewCached(R.id.colonLabel)).setTypeface(value);
    }

    public final OnTimeChangedListener getListener() {
        return listener;
    }

    public final void setListener(OnTimeChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the hour formatter and hides the AM/PM toggle in 24-hour mode.
     */
    private final void set24HourFormat(boolean is24HourFormat) {
        this.is24HourFormat = is24HourFormat;
        ((NumberPicker) findViewCached(R.id.hourPicker)).setFormatter(new HourFormatter(is24HourFormat));
        // 2 is the default-argument mask: the third argument takes its default value
        ViewKt.setVisibilityIf(findViewCached(R.id.amPmToggle), !is24HourFormat);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Touch delegates are built from hit rectangles, so they are rebuilt only when the bounds
        // change.
        if (changed) {
            extendTouchTargets();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-reads the system setting so the picker follows a clock-format change.
        set24HourFormat(DateFormat.is24HourFormat(getContext()));
    }

    /**
     * Each extent view forwards its touches to its picker through a ScaledTouchDelegate.
     */
    private final void extendTouchTargets() {
        findViewCached(R.id.hourPickerExtent).setTouchDelegate(new ScaledTouchDelegate(findViewCached(R.id.hourPickerExtent), findViewCached(R.id.hourPicker)));
        findViewCached(R.id.minutePickerExtent).setTouchDelegate(new ScaledTouchDelegate(findViewCached(R.id.minutePickerExtent), findViewCached(R.id.minutePicker)));
    }

    private final void updateAmPmIndicators() {
        if (is24HourFormat)
            return;

        // Hours 0–11 are AM and 12–23 are PM.
        boolean isAm = ((NumberPicker) findViewCached(R.id.hourPicker)).getValue() < 12;

        findViewCached(R.id.amIndicator).setActivated(isAm);
        findViewCached(R.id.pmIndicator).setActivated(!isAm);
    }

    /**
     * Flips between the halves of the day while keeping the minute, so 9 becomes 21 and 21 becomes
     * 9, then reports the new time to the listener directly.
     */
    private final void switchAmPm() {
        NumberPicker hourPicker = (NumberPicker) findViewCached(R.id.hourPicker);
        if (hourPicker.getValue() < 12) {
            hourPicker.setValue(hourPicker.getValue() + 12);
        } else {
            hourPicker.setValue(hourPicker.getValue() - 12);
        }

        updateAmPmIndicators();
        OnTimeChangedListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onTimeChanged(getTime());
        }
    }

    public interface OnTimeChangedListener {
        void onTimeChanged(TimeOfDay time);

        void onScrollStateChanged(int scrollState);

        /**
         * Holds an empty default for onScrollStateChanged.
         */
        final class DefaultImpls {
            public static void onScrollStateChanged(OnTimeChangedListener listener, int scrollState) {
            }
        }
    }

    public static final class Companion {
        private final void setRange(NumberPicker picker, IntRange range) {
            picker.setMinValue(range.getFirst());
            picker.setMaxValue(range.getLast());
        }

        /**
         * Pads to at least two characters, so 7 becomes "07" and 12 stays "12".
         */
        private final String padTwoDigits(int value) {
            String text = String.valueOf(value);
            return StringsKt.padStart(text, 2, '0');
        }

        private Companion() {
        }
    }

    /**
     * Lazily creates the cache; a null lookup result is stored but looked up again on the next
     * call, because a null entry counts as missing.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    private HashMap viewCache;

    /**
     * Shared stateless formatter that shows minutes as two digits, so 5 is shown as "05".
     */
    public static final class TwoDigitFormatter implements NumberPicker.Formatter {
        public static final TwoDigitFormatter INSTANCE;

        static {
            INSTANCE = new TwoDigitFormatter();
        }

        @Override
        public String format(int value) {
            String text = String.valueOf(value);
            if (text.length() < 2) {
                return StringsKt.padStart(text, 2, '0');
            }
            return text;
        }

        private TwoDigitFormatter() {
        }
    }

    /**
     * Maps touches on the source view's bounds onto the target view.
     */
    private static final class ScaledTouchDelegate extends TouchDelegate {
        private final View targetView;
        private final Matrix matrix;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // transform changes the event in place before it is dispatched to the target.
            event.transform(this.matrix);
            return targetView.dispatchTouchEvent(event);
        }

        public ScaledTouchDelegate(View source, View target) {
            super(new Rect(), target);
            this.targetView = target;
            this.matrix = new Matrix();
            Rect sourceRect = new Rect();
            source.getHitRect(sourceRect);

            Rect targetRect = new Rect();
            this.targetView.getHitRect(targetRect);
            // FILL scales x and y separately, so the whole source hit rectangle maps onto the
            // target's; the matrix is fixed at construction and refreshed only when onLayout
            // builds a new delegate.
            this.matrix.setRectToRect(new RectF(sourceRect), new RectF(targetRect), Matrix.ScaleToFit.FILL);
        }
    }

    public static final class HourFormatter implements NumberPicker.Formatter {
        private final boolean is24Hour;

        @Override
        public String format(int value) {
            if (this.is24Hour) {
                return Companion.padTwoDigits(value);
            } else {
                int mod = value % 12;
                return Companion.padTwoDigits((mod == 0) ? 12 : mod);
            }
        }

        public HourFormatter(boolean is24Hour) {
            this.is24Hour = is24Hour;
        }
    }
}
