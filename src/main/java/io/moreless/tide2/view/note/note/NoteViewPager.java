package io.moreless.tide2.view.note.note;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.duolingo.open.rtlviewpager.RtlViewPager;

import io.moreless.tide2.scroll.TouchScroller;
import io.moreless.tide2.view.listener.ViewListeners;

import kotlin.ranges.IntRange;

/**
 * The daily note's page pager. Horizontal drags page through the days; vertical drags go to a
 * TouchScroller (as in ScrollGestureConstraintLayout): pulling down reveals the calendar, pulling
 * up leaves. While a vertical drag runs, the pager itself gets no more events of that gesture.
 */
public final class NoteViewPager extends RtlViewPager {

    private final TouchScroller gestureHelper;
    private ViewListeners.TouchListener touchInterceptor;
    private boolean verticalDrag;

    public NoteViewPager(Context context) {
        this(context, null);
    }

    public NoteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureHelper = new TouchScroller(this);
    }

    /**
     * Sees every touch before the pager does; its answer does not stop the event.
     */
    public final void setTouchInterceptor(ViewListeners.TouchListener interceptor) {
        this.touchInterceptor = interceptor;
    }

    public final IntRange getVerticalScrollRange() {
        return gestureHelper.getRangeY();
    }

    public final void setVerticalScrollRange(IntRange value) {
        gestureHelper.setRangeY(value);
    }

    public final void setListener(TouchScroller.ScrollListener listener) {
        gestureHelper.setListener(listener);
    }

    /**
     * The vertical position as a fraction of its bound: -1 fully pulled up, 1 fully pulled down.
     */
    public final float getCurrentPercentY() {
        return gestureHelper.getOverscrollY();
    }

    public final void smoothScrollTo(TouchScroller.Anchor xStart, TouchScroller.Anchor yStart, int duration) {
        gestureHelper.smoothScrollTo(xStart, yStart, duration);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchInterceptor != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    touchInterceptor.onDown(this, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchInterceptor.onMove(this, event);
                    break;
                case MotionEvent.ACTION_UP:
                    touchInterceptor.onUp(this, event);
                    break;
                default:
                    break;
            }
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            verticalDrag = false;
        }
        // The helper takes only drags along its own axis (TouchScroller.shouldHandleScroll).
        boolean handled = gestureHelper.onTouchEvent(event);
        if (!verticalDrag && gestureHelper.isDragged()) {
            verticalDrag = true;
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
        }
        if (verticalDrag) {
            return true;
        }
        return super.dispatchTouchEvent(event) || handled;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        gestureHelper.computeScroll();
    }
}
