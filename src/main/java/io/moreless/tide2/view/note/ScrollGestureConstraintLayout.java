/*
 * Puts a constraint layout in front of a TouchScroller built with this view, which does the
 * gesture and scroll work. Each public method here forwards to that helper. Touch events go to the
 * helper first and reach the parent layout only when the helper does not consume them.
 * computeScroll forwards to the helper after the parent's own step.
 */
package io.moreless.tide2.view.note;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.moreless.tide2.scroll.TouchScroller;
import io.moreless.tide2.view.ExtendedConstraintLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class ScrollGestureConstraintLayout extends ExtendedConstraintLayout {

    private final TouchScroller gestureHelper;

    public ScrollGestureConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        gestureHelper = new TouchScroller(this);
    }

    public final IntRange getHorizontalScrollRange() {
        return gestureHelper.getRangeX();
    }

    /**
     * Rejects null before passing the range to the helper; the vertical setter works the same way.
     */
    public final void setHorizontalScrollRange(IntRange value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        gestureHelper.setRangeX(value);
    }

    public final IntRange getVerticalScrollRange() {
        return gestureHelper.getRangeY();
    }

    public final void setVerticalScrollRange(IntRange value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        gestureHelper.setRangeY(value);
    }

    public final void setListener(TouchScroller.ScrollListener listener) {
        gestureHelper.setListener(listener);
    }

    public final TouchScroller.ScrollListener getListener() {
        return gestureHelper.getListener();
    }

    public final int getScrollState() {
        return gestureHelper.getScrollState();
    }

    /**
     * Despite the percent name, returns the helper's overscroll value for the X axis, and
     * getCurrentPercentY does the same for Y.
     */
    public final float getCurrentPercentX() {
        return gestureHelper.getOverscrollX();
    }

    public final float getCurrentPercentY() {
        return gestureHelper.getOverscrollY();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // Short-circuits: when the helper consumes the event, the parent's onTouchEvent never
        // runs, so the layout's own click handling sees only unconsumed events.
        return gestureHelper.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        gestureHelper.computeScroll();
    }

    public final void setScrollPosition(int x, int y) {
        gestureHelper.setPosition(x, y);
    }

    /**
     * Checks both anchors for null, then passes them and the duration to the helper's
     * smoothScrollTo.
     */
    public final void fling(TouchScroller.Anchor xStart, TouchScroller.Anchor yStart, int duration) {
        Intrinsics.checkParameterIsNotNull(xStart, "xStart");
        Intrinsics.checkParameterIsNotNull(yStart, "yStart");
        gestureHelper.smoothScrollTo(xStart, yStart, duration);
    }

    public final void setScrollBounds(int left, int top, int right, int bottom) {
        gestureHelper.setBounds(left, top, right, bottom);
    }

}
