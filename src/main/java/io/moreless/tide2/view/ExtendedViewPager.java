/*
 * A ViewPager that lets an optional touch interceptor claim events at three points before the
 * pager's own handling: dispatchTouchEvent asks onMove, onInterceptTouchEvent asks onDown and
 * onTouchEvent asks onUp, and a true answer from any of them consumes the event. When the
 * interceptor declines, or none is set, the pager runs its normal logic only while enabled, and
 * any IllegalArgumentException from that logic is swallowed. Size changes are passed to an
 * optional layout listener after the superclass has handled them.
 */
package io.moreless.tide2.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import io.moreless.tide2.view.listener.ViewListeners;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public class ExtendedViewPager extends ViewPager implements io.moreless.tide2.view.listener.ViewListeners {

    public io.moreless.tide2.view.listener.ViewListeners.TouchListener getTouchInterceptor() {
        return this.touchInterceptor;
    }

    public void setTouchInterceptor(io.moreless.tide2.view.listener.ViewListeners.TouchListener touchInterceptor) {
        this.touchInterceptor = touchInterceptor;
    }

    /**
     * Null means no interception, and the three touch methods then fall through to the normal
     * pager logic.
     */
    private TouchListener touchInterceptor;
    private io.moreless.tide2.view.listener.ViewListeners.LayoutListener onSizeChangedListener;

    public ViewListeners.LayoutListener getOnSizeChangedListener() {
        return this.onSizeChangedListener;
    }

    public void setOnSizeChangedListener(ViewListeners.LayoutListener onSizeChangedListener) {
        this.onSizeChangedListener = onSizeChangedListener;
    }

    public ExtendedViewPager(Context context, AttributeSet attrs)  {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Default-argument constructor: when bit 2 of mask is set, attrs is dropped and null is passed
     * instead, so mask 2 builds the pager with no attributes.
     */
    public ExtendedViewPager(Context context, AttributeSet attrs, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Called after the superclass, so the listener sees the pager with its new size already
        // applied.
        if (getOnSizeChangedListener() != null) {
            getOnSizeChangedListener().onSizeChanged(this, width, height, oldWidth, oldHeight);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        if(this.getTouchInterceptor() != null) {
            ViewListeners.TouchListener interceptor = this.getTouchInterceptor();
            if(interceptor == null) {
                Intrinsics.throwNpe();
            }

            // Returning true here skips super.dispatchTouchEvent, so neither interception nor the
            // pager's own touch handling sees the event.
            if(interceptor.onMove((View)this, ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        if(this.getTouchInterceptor() != null) {
            ViewListeners.TouchListener interceptor = this.getTouchInterceptor();
            if(interceptor == null) {
                Intrinsics.throwNpe();
            }

            if(interceptor.onDown((View)this, ev)) {
                return true;
            }
        }

        // A disabled pager never intercepts, so touches go on to its children.
        boolean enabled = this.isEnabled();
        boolean intercepted = false;
        if(enabled) {
            try {
                intercepted = super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // ViewPager may throw on malformed multi-touch events; ignore them
            }
        }

        return intercepted;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        if(this.getTouchInterceptor() != null) {
            ViewListeners.TouchListener interceptor = this.getTouchInterceptor();
            if(interceptor == null) {
                Intrinsics.throwNpe();
            }

            if(interceptor.onUp((View)this, ev)) {
                return true;
            }
        }


        // A disabled pager reports the event as unhandled, and so does one whose handling threw,
        // because handled stays false.
        boolean enabled = this.isEnabled();
        boolean handled = false;
        if(enabled) {
            try {
                handled = super.onTouchEvent(ev);
            } catch (IllegalArgumentException e) {
                // ViewPager may throw on malformed multi-touch events; ignore them
            }
        }

        return handled;
    }
}
