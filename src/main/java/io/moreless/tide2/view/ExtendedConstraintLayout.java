/*
 * A ConstraintLayout that lets one outside TouchListener claim touch events at three stages, and
 * reports size changes to one LayoutListener. dispatchTouchEvent asks onMove,
 * onInterceptTouchEvent asks onDown, and onTouchEvent asks onUp. A true answer consumes the event
 * at that stage and skips the default handling. Each hook is asked for every event that reaches
 * its stage, whatever the action.
 */
package io.moreless.tide2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

import io.moreless.tide2.view.listener.ViewListeners;

public class ExtendedConstraintLayout extends ConstraintLayout implements ViewListeners {
    private ViewListeners.TouchListener touchInterceptor;
    private ViewListeners.LayoutListener sizeChangedListener;

    public ExtendedConstraintLayout(Context c) {
        this(c, null);
    }

    public ExtendedConstraintLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public ViewListeners.TouchListener getTouchInterceptor() {
        return touchInterceptor;
    }

    public void setTouchInterceptor(ViewListeners.TouchListener touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    public ViewListeners.LayoutListener getOnSizeChangedListener() {
        return sizeChangedListener;
    }

    public void setOnSizeChangedListener(ViewListeners.LayoutListener listener) {
        this.sizeChangedListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getTouchInterceptor() != null) {
            ViewListeners.TouchListener touchInterceptor = getTouchInterceptor();
            // Runs before any child sees the event; true consumes it, so neither the children nor
            // this layout's own handlers run.
            if (touchInterceptor.onMove(this, event)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getTouchInterceptor() != null) {
            ViewListeners.TouchListener touchInterceptor = getTouchInterceptor();
            // True makes the layout take the gesture from its children, so later events go to
            // onTouchEvent.
            if (touchInterceptor.onDown(this, event)) {
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (getTouchInterceptor() != null) {
            ViewListeners.TouchListener touchInterceptor = getTouchInterceptor();
            if (touchInterceptor.onUp(this, event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The listener is notified after the superclass has handled the change, with both the new
        // and the old sizes.
        if (getOnSizeChangedListener() != null) {
            ViewListeners.LayoutListener onSizeChangedListener = getOnSizeChangedListener();
            onSizeChangedListener.onSizeChanged(this, width, height, oldWidth, oldHeight);
        }
    }
}
