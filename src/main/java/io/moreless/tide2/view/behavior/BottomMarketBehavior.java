/*
 * Bottom-sheet behavior whose collapsed (peek) height follows an anchor view. The view whose id
 * matches the anchorViewId attribute becomes a dependency, and on layout and on each change to it
 * the peek height is set to its height plus a padding. The sheet cannot be hidden. Touches pass
 * through two switches: draggable turns all drag handling off, and allowOutsideTouch decides at
 * each ACTION_DOWN whether the rest of that gesture may drag.
 */
package io.moreless.tide2.view.behavior;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.util.ViewKt;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BottomMarketBehavior extends BottomSheetBehavior<View> {

    private boolean draggable = true;
    private boolean allowOutsideTouch = true;

    private int headerPadding;
    private int footerPadding;
    private int anchorViewId;

    /**
     * Decision taken at ACTION_DOWN and read by both the intercept and touch handlers until the
     * next ACTION_DOWN, so a gesture is accepted or ignored as a whole.
     */
    private boolean touchAccepted;

    public BottomMarketBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        setHideable(false);

        // The three values are read by index, so their order must match the attribute order of the
        // BottomMarketBehavior styleable; a missing attribute falls back to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomMarketBehavior);
        headerPadding = a.getDimensionPixelSize(0, 0);
        footerPadding = a.getDimensionPixelSize(1, 0);
        anchorViewId = a.getResourceId(2, 0);
        a.recycle();
    }

    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public final void setAllowOutsideTouch(boolean allowOutsideTouch) {
        this.allowOutsideTouch = allowOutsideTouch;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        List<View> dependencies = parent.getDependencies(child);
        // Only the first dependency counts; with no anchor the peek height is left as it was.
        View anchor = CollectionsKt.firstOrNull(dependencies);
        if (anchor != null) {
            setPeekHeight(heightWithPadding(anchor));
        }
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency.getId() == anchorViewId;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        setPeekHeight(heightWithPadding(dependency));
        return true;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout parent, View child, View dependency) {
        // Gives the same peek height a zero-height anchor would.
        setPeekHeight(footerPadding);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        // With dragging off, the superclass never sees the gesture.
        if (!draggable) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchAccepted = isTouchAllowed(child, event);
        }
        if (!touchAccepted) {
            return false;
        }

        return super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent event) {
        if (!draggable) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchAccepted = isTouchAllowed(child, event);
        }
        if (!touchAccepted) {
            return false;
        }

        return super.onTouchEvent(parent, child, event);
    }

    private boolean isTouchAllowed(View view, MotionEvent event) {
        return allowOutsideTouch || ViewKt.isTouchInside(view, event);
    }

    /**
     * The padding depends on whether the anchor has height. A 120 px anchor with headerPadding 16
     * gives 136; a 0 px anchor with footerPadding 24 gives 24.
     */
    private int heightWithPadding(View anchor) {
        return anchor.getHeight() + (anchor.getHeight() > 0 ? headerPadding : footerPadding);
    }
}
