/*
 * Draws the letters A to Z as a vertical strip and turns touches on it into letter selections.
 * onDraw splits the height into 26 equal rows and centres each letter horizontally in its row.
 * onTouchEvent maps the touch Y to a row and, whenever the row changes during a press or drag,
 * passes that letter to the listener set through setOnTouchAlphabetChangedListener. selectedIndex
 * is the state the touch cases share, and it is reset when the gesture ends.
 */
package io.moreless.tide2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.moreless.tide2.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AlphabetListView extends View {

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int sectionHeight;
    private final Paint paint = new Paint();

    @Override
    protected void onDraw(Canvas canvas) {
        // draw alphabet
        paint.setColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.text_alphabet));
        paint.setAntiAlias(true);
        paint.setTextSize(getResources().getDimension(R.dimen.text_alphabet_list));

        // Integer division: a height of 520 gives rows of 20, so A's baseline sits at y 20 and Z's
        // at y 520, the bottom edge.
        sectionHeight = getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            float posX = getWidth() / 2 - paint.measureText(letters[i]) / 2;
            float posY = sectionHeight * (i + 1);
            canvas.drawText(letters[i], posX, posY, paint);
        }
    }

    private int selectedIndex = -1;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The fraction of the height times 26, truncated toward zero: with a height of 520, y 45
        // gives 2.25, so index 2 and letter C. A y of 520 or more gives 26 and is rejected below,
        // while truncation maps small negative y to 0.
        int pressedIndex = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Firing only on a change keeps a press or drag inside one row from repeating the
                // same letter.
                if (selectedIndex != pressedIndex) {
                    if (pressedIndex >= 0 && pressedIndex < letters.length) {
                        selectedIndex = pressedIndex;
                        String selectedAlphabet = letters[selectedIndex];
                        if (onAlphabetChangedListener != null) {
                            onAlphabetChangedListener.invoke(selectedAlphabet);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedIndex != pressedIndex) {
                    if (pressedIndex >= 0 && pressedIndex < letters.length) {
                        selectedIndex = pressedIndex;
                        String selectedAlphabet = letters[selectedIndex];
                        if (onAlphabetChangedListener != null) {
                            onAlphabetChangedListener.invoke(selectedAlphabet);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the selection lets the next press on the same letter fire the listener
                // again.
                selectedIndex = -1;
                break;
            default:
                break;

        }
        // Consuming every event, ACTION_DOWN included, is what makes the following MOVE and UP
        // events arrive here.
        return true;
    }

    private Function1<? super String, Unit> onAlphabetChangedListener;

    public final void setOnTouchAlphabetChangedListener(Function1<? super String, Unit> l) {
        onAlphabetChangedListener = l;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    private static final String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
}
