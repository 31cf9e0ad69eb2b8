/*
 * A NumberPicker that shows an arbitrary int array. The picker's own positions run from 0 to the
 * array's last index, setValues builds one label per entry, and getIntValue and setIntValue
 * translate between positions and array entries. The array is read from the styled attribute at
 * index 0 during construction. An optional touch listener can veto a down event before it reaches
 * the picker.
 */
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IntValuePicker extends NumberPicker {
    private int[] values;

    public final int[] getValues() {
        return this.values;
    }

    public final void setValues(int[] values) {
        this.values = values;
        // Positions are array indices; e.g. values {5, 10, 15} give positions 0..2 labelled from
        // 5, 10 and 15, while a null array gives 0..0 and no labels.
        byte minValue = 0;
        this.setMinValue(minValue);
        int maxValue;
        if(values != null) {
            maxValue = ArraysKt.getLastIndex(values);
        } else {
            maxValue = 0;
        }

        this.setMaxValue(maxValue);
        Object none = null;
        String[] labels;
        int length;
        if(values != null) {
            labels = new String[values.length];
            length = labels.length;

            for(int i = 0; i < length; ++i) {
                int value = values[i];
                String label = null;
                // Labels use the formatter present at the time of this call; a formatter set later
                // applies only after setValues is called again.
                NumberPicker.Formatter formatter = this.getFormatter();
                if(formatter != null) {
                    label = formatter.format(value);
                }

                if(label == null) {
                    label = String.valueOf(value);
                }

                labels[i] = label;
            }
        } else {
            labels = (String[])none;
        }

        this.setDisplayedValues(labels);
    }

    public final int getIntValue() {
        int[] values = this.values;
        if(values == null) {
            Intrinsics.throwNpe();
        }

        // Maps the selected position back to its entry; e.g. position 1 of {5, 10, 15} returns 10.
        return values[this.getValue()];
    }

    public final void setIntValue(int value) {
        int[] values = this.values;
        if(values == null) {
            Intrinsics.throwNpe();
        }

        // indexOf returns -1 for a value that isn't in the array, and that -1 is passed to
        // setValue as is.
        this.setValue(ArraysKt.indexOf(values, value));
    }

    
    public final OnTouchListener getDownPositionChecker() {
        return this.downPositionChecker;
    }

    public final void setDownPositionChecker( OnTouchListener listener) {
        this.downPositionChecker = listener;
    }

     private OnTouchListener downPositionChecker;


    public IntValuePicker( Context context,  AttributeSet attrs)  {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.setDescendantFocusability(393216);
        this.readAttributes(context, attrs);
    }

    public IntValuePicker(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
    }

    private final void readAttributes( Context context,AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IntValuePicker);
        Intrinsics.checkExpressionValueIsNotNull(array, "a");
        this.setValues(TypedArrays.getIntArray2(array,0));
        array.recycle();
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // a down event the checker rejects is not dispatched at all
        if(event.getAction() == 0) {
            OnTouchListener wrapper = this.downPositionChecker;
            if(wrapper != null) {
                // Only down events are checked; later events of a rejected gesture still reach
                // super.dispatchTouchEvent.
                boolean accepted = wrapper.onTouch((View)this, event);
                if(!accepted) {
                    return false;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }
}
