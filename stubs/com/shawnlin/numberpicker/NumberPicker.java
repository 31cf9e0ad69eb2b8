// Stand-in for ShawnLin's NumberPicker widget (com.shawnlin:number-picker, not served here). A
// vertical wheel of three rows: the value before, the selected value, the value after. The value
// runs from the minimum to the maximum; each row shows the displayed value for it when those are
// set, else the formatter's text, else the number. Dragging a row's height up or down, or tapping
// the row above or below, steps the value (wrapping past either end) and tells the value listener;
// a drag also tells the scroll listener (1 while the finger scrolls, 0 when it lifts). setValue
// moves the value without telling the listener.
package com.shawnlin.numberpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NumberPicker extends LinearLayout {
    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public interface OnScrollListener {
        void onScrollStateChange(NumberPicker view, int scrollState);
    }

    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;

    private final TextView previousView;
    private final TextView selectedView;
    private final TextView nextView;
    private final int touchSlop;

    private int minValue;
    private int maxValue;
    private int value;
    private String[] displayedValues;
    private Formatter formatter;
    private OnValueChangeListener onValueChangeListener;
    private OnScrollListener onScrollListener;
    private float textSize;
    private int textColor;

    private float downY;
    private float lastStepY;
    private boolean scrolling;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        previousView = addRow(context);
        selectedView = addRow(context);
        nextView = addRow(context);
        textSize = selectedView.getTextSize();
        textColor = selectedView.getCurrentTextColor();
        refresh();
    }

    private TextView addRow(Context context) {
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        refresh();
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (maxValue < minValue) {
            maxValue = minValue;
        }
        setValue(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (minValue > maxValue) {
            minValue = maxValue;
        }
        setValue(value);
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        refresh();
    }

    public Formatter getFormatter() {
        return formatter;
    }

    public void setFormatter(Formatter formatter) {
        this.formatter = formatter;
        refresh();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.onValueChangeListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    /** The text size of the rows beside the selected one, in pixels. */
    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        previousView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setSelectedTextSize(float selectedTextSize) {
        selectedView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedTextSize);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        previousView.setTextColor(textColor);
        nextView.setTextColor(textColor);
    }

    public void setSelectedTextColor(int selectedTextColor) {
        selectedView.setTextColor(selectedTextColor);
    }

    public void setTypeface(Typeface typeface) {
        previousView.setTypeface(typeface);
        selectedView.setTypeface(typeface);
        nextView.setTypeface(typeface);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastStepY = y;
                scrolling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling && Math.abs(y - downY) > touchSlop) {
                    scrolling = true;
                    notifyScrollState(SCROLL_STATE_TOUCH_SCROLL);
                }
                if (scrolling) {
                    int rowHeight = Math.max(selectedView.getHeight(), touchSlop + 1);
                    // Moving the finger up brings the following values to the middle.
                    while (y - lastStepY <= -rowHeight) {
                        step(1);
                        lastStepY -= rowHeight;
                    }
                    while (y - lastStepY >= rowHeight) {
                        step(-1);
                        lastStepY += rowHeight;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    scrolling = false;
                    notifyScrollState(SCROLL_STATE_IDLE);
                } else if (y < selectedView.getTop()) {
                    step(-1);
                } else if (y >= selectedView.getBottom()) {
                    step(1);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    notifyScrollState(SCROLL_STATE_IDLE);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void step(int delta) {
        int oldValue = value;
        int newValue = wrap(value + delta);
        if (newValue == oldValue) {
            return;
        }
        value = newValue;
        refresh();
        if (onValueChangeListener != null) {
            onValueChangeListener.onValueChange(this, oldValue, newValue);
        }
    }

    private void notifyScrollState(int state) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChange(this, state);
        }
    }

    private int wrap(int candidate) {
        int count = maxValue - minValue + 1;
        return minValue + Math.floorMod(candidate - minValue, count);
    }

    private void refresh() {
        selectedView.setText(label(value));
        boolean single = minValue == maxValue;
        previousView.setText(single ? "" : label(wrap(value - 1)));
        nextView.setText(single ? "" : label(wrap(value + 1)));
    }

    private String label(int forValue) {
        int index = forValue - minValue;
        // While the range grows ahead of new displayed values, a value past them shows its number.
        if (displayedValues != null && index < displayedValues.length) {
            return displayedValues[index];
        }
        if (formatter != null) {
            return formatter.format(forValue);
        }
        return String.valueOf(forValue);
    }
}
