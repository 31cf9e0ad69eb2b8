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

/**
 * Bottom sheet whose dragging can be disabled or limited to touches inside the sheet. It also
 * reacts to an anchor view given by attribute id.
 */
public final class BottomMarketBehavior extends BottomSheetBehavior<View> {

    private boolean draggable = true;
    private boolean allowOutsideTouch = true;

    private int headerPadding;
    private int footerPadding;
    private int anchorViewId;

    private boolean touchAccepted;

    public BottomMarketBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);

        l(false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomMarketBehavior);
        // Indexes 0, 1 and 2 follow the attribute order in R.styleable.BottomMarketBehavior.
        // Reordering the declared attributes shifts them. Missing attributes default to 0.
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
    public boolean I(CoordinatorLayout parent, View child, int layoutDirection) {
        List<View> dependencies = parent.lI(child);
        View anchor = CollectionsKt.lIl(dependencies);
        if (anchor != null) {
            I(heightWithPadding(anchor));
        }
        return super.I(parent, child, layoutDirection);
    }

    @Override
    public boolean I(CoordinatorLayout parent, View child, View dependency) {
        // Only a view whose id equals anchorViewId counts as the dependency.
        return dependency.getId() == anchorViewId;
    }

    @Override
    public boolean l(CoordinatorLayout parent, View child, View dependency) {
        I(heightWithPadding(dependency));
        return true;
    }

    @Override
    public void lI(CoordinatorLayout parent, View child, View dependency) {
        // Matches heightWithPadding for an anchor of height 0, which also yields footerPadding
        // alone.
        I(footerPadding);
    }

    @Override
    public boolean l(CoordinatorLayout parent, View child, MotionEvent event) {
        if (!draggable) {
            return false;
        }

        // Whether a touch is accepted is decided once, on ACTION_DOWN, and then holds for the rest
        // of that gesture. Both touch handlers share the flag.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchAccepted = isTouchAllowed(child, event);
        }
        if (!touchAccepted) {
            return false;
        }

        return super.l(parent, child, event);
    }

    @Override
    public boolean I(CoordinatorLayout parent, View child, MotionEvent event) {
        if (!draggable) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchAccepted = isTouchAllowed(child, event);
        }
        if (!touchAccepted) {
            return false;
        }

        return super.I(parent, child, event);
    }

    private boolean isTouchAllowed(View view, MotionEvent event) {
        return allowOutsideTouch || ViewKt.isTouchInside(view, event);
    }

    private int heightWithPadding(View anchor) {
        // For a 120 px anchor with a 16 px headerPadding this gives 136. A collapsed anchor of
        // height 0 gives footerPadding alone.
        return anchor.getHeight() + (anchor.getHeight() > 0 ? headerPadding : footerPadding);
    }
}
