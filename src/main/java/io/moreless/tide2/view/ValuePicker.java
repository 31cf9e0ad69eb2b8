package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.shawnlin.numberpicker.NumberPicker;

import io.moreless.tide2.R;
import io.moreless.tide2.util.TypedArrays;

import kotlin.collections.ArraysKt;

/**
 * @see NumberPicker
 */
public final class ValuePicker extends NumberPicker {

    public String[] getEntries() {
        return getDisplayedValues();
    }

    public void setEntries(String[] value) {
        // The range is set before the labels, so it already matches the array length when the
        // labels are applied.
        setMinValue(0);
        // The maximum is the last index; three entries give 0–2, and null gives 0–0 with no
        // labels.
        setMaxValue((value != null) ? ArraysKt.getLastIndex(value) : 0);
        setDisplayedValues(value);
    }

    private View.OnTouchListener downPositionChecker;

    public final View.OnTouchListener getDownPositionChecker() {
        return downPositionChecker;
    }

    public final void setDownPositionChecker(View.OnTouchListener value) {
        downPositionChecker = value;
    }

    private void readEntries(Context context,
                             AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ValuePicker);
        setEntries(TypedArrays.getStringArray2(a, 0));
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the down event is checked. Returning false for it declines the whole gesture, so
        // its later events are not dispatched here.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View.OnTouchListener downPositionChecker = this.downPositionChecker;
            if (downPositionChecker != null) {
                if (!downPositionChecker.onTouch(this, event)) {
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public ValuePicker(Context context,
                       AttributeSet attrs) {
        super(context, attrs);
        // Child views cannot take focus.
        setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        readEntries(context, attrs);
    }
}
