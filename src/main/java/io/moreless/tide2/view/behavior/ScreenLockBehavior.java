/*
 * Lets its child slide vertically between top 0 (open) and minus its own height (closed, fully
 * above the parent), by drag or by lock and unlock, using a ViewDragHelper created on first
 * layout. The child's top is kept in currentOffset, reported to the listener on every move and
 * reapplied on each layout. The child is recorded in the weakView delegate when a touch reaches
 * onInterceptTouchEvent; until then, and before the first layout, dragging, lock and unlock do
 * nothing. After each slide a SettleRunnable advances the animation frame by frame and, once it
 * stops, calls onOpened or onClosed and then any completion callback.
 */
package io.moreless.tide2.view.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.ranges.RangesKt;
import kotlin.reflect.KProperty;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class ScreenLockBehavior extends CoordinatorLayout.Behavior<View> {

    public static final Companion Companion = new Companion(null);

    /**
     * Child recorded by setWeakView and read through getWeakView, with delegatedProperties as the
     * property reference.
     */
    private final WeakReferenceDelegate weakView;

    private ViewDragHelper dragHelper;
    /**
     * Release velocity below which the child's position, not its direction, decides open or
     * closed.
     */
    private final int minFlingVelocity;

    private int currentOffset;
    private ScreenLockListener listener;

    public ScreenLockBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();

        weakView = WeakDelegateKt.weakDelegate(null);
    }

    /**
     * Property reference that the delegate's getValue and setValue receive for weakView.
     */
    static final KProperty[] delegatedProperties =
            {(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(ScreenLockBehavior.class), "weakView", "getWeakView()Landroid/view/View;"))};

    public interface ScreenLockListener {

        void onOffsetChanged(int offset);

        void onOpened();

        void onClosed();
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        // Created once, against the parent, so layout must run before any touch, lock or unlock
        // has an effect.
        if (this.dragHelper == null) {
            this.dragHelper = ViewDragHelper.create(parent, new DragCallback());
        }

        // Places the child at its last drag offset, so a relayout does not move it back to the
        // top.
        child.layout(0, this.currentOffset, child.getMeasuredWidth(),
                this.currentOffset + child.getMeasuredHeight());

        return true;
    }

    /**
     * Nothing is intercepted before the first layout, since dragHelper is still null then.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // setWeakView runs only when dragHelper.shouldInterceptTouchEvent(ev) is false, and it always returns false. So it
        // records the child without changing the result.
        return this.dragHelper != null && (this.dragHelper.shouldInterceptTouchEvent(ev) || this.setWeakView(child));
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        // Every event goes to the helper and is reported as handled, so the child's touches are
        // consumed once the helper exists.
        if (this.dragHelper != null) {
            this.dragHelper.processTouchEvent(ev);

            return true;
        }

        return false;
    }

    /**
     * Runs on every position change, whether from a drag or from a settle animation.
     */
    private final void applyOffset(int offset) {
        this.currentOffset = offset;
        if (this.listener != null) {
            this.listener.onOffsetChanged(offset);
        }
    }

    public final ScreenLockListener getListener() {
        return this.listener;
    }

    public final void setListener(ScreenLockListener listener) {
        this.listener = listener;
    }


    private final class DragCallback extends ViewDragHelper.Callback {

        /**
         * Only the child last recorded by onInterceptTouchEvent can be captured.
         */
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            return ScreenLockBehavior.this.getWeakView() == view;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            ScreenLockBehavior.this.applyOffset(top);
        }

        /**
         * Picks where a released child settles and starts the frame loop that finishes the slide.
         */
        @Override
        public void onViewReleased(View releasedChild, float vx, float vy) {
            ViewDragHelper dragHelper = ScreenLockBehavior.this.dragHelper;
            if (dragHelper == null) {
                return;
            }

            boolean shouldClose;

            // A slow release closes when more than half the child is above the parent. With height
            // 800, top -450 is below -400 and closes, while top -300 opens. A fast release closes
            // when moving up (vy <= 0) and opens when moving down.
            if (Math.abs(vy) < ScreenLockBehavior.this.minFlingVelocity) {
                shouldClose = releasedChild.getTop() < -releasedChild.getHeight() / 2;
            } else {
                shouldClose = vy <= 0;
            }

            if (shouldClose) {
                dragHelper.settleCapturedViewAt(0, -releasedChild.getHeight());
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, 3));
            } else {
                dragHelper.settleCapturedViewAt(0, 0);
                ViewCompat.postOnAnimation(releasedChild, new SettleRunnable(releasedChild, 0));
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range lets the helper treat the child as vertically draggable.
            return child.getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps top within [-height, 0], so the child never goes below its open place or past
            // fully hidden.
            return RangesKt.coerceIn(top, -child.getHeight(), 0);
        }
    }

    /**
     * One frame step of a settle; it is posted once and then reposts itself.
     */
    private final class SettleRunnable implements Runnable {

        private final View target;
        private final int targetState;
        /**
         * Optional hook that receives the target state after the listener has run; it is null for
         * drag releases.
         */
        private final kotlin.jvm.functions.Function1<Integer, kotlin.Unit> onSettled;

        public SettleRunnable(View view, int targetState, kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit> onSettled) {
            target = view;
            this.targetState = targetState;
            this.onSettled = (kotlin.jvm.functions.Function1<Integer, kotlin.Unit>) onSettled;
        }

        public SettleRunnable(final View view, final int targetState) {
            this(view, targetState, (kotlin.jvm.functions.Function1<? super Integer, kotlin.Unit>) null);
        }

        @Override
        public void run() {
            ViewDragHelper dragHelper = ScreenLockBehavior.this.dragHelper;
            if (dragHelper == null) {
                return;
            }

            // Reposts itself on target while dragHelper.continueSettling(true) is true. The listener and
            // onSettled run once, after it turns false.
            if (dragHelper.continueSettling(true)) {
                ViewCompat.postOnAnimation(target, this);
            } else {
                // 0: settled at the top, 3: settled above the parent
                switch (targetState) {
                    case 0:
                        if (ScreenLockBehavior.this.getListener() != null) {
                            ScreenLockBehavior.this.getListener().onOpened();
                        }
                        break;

                    case 3:
                        if (ScreenLockBehavior.this.getListener() != null) {
                            ScreenLockBehavior.this.getListener().onClosed();
                        }
                        break;
                }

                if (onSettled != null) {
                    onSettled.invoke(targetState);
                }
            }
        }
    }

    /**
     * Form of unlock with an optional callback: when bit 0 of mask is set, the given callback is
     * replaced by null.
     */
    public static void unlock$default(ScreenLockBehavior behavior, kotlin.jvm.functions.Function0 callback, int mask, Object marker) {
        behavior.unlock((mask & 1) != 0 ? null : callback);
    }

    /**
     * Slides the child back to top 0. On settle, onOpened runs, then callback if non-null. Does
     * nothing without a helper or a recorded child.
     */
    public final void unlock(kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        ViewDragHelper dragHelper = this.dragHelper;
        View view = this.getWeakView();
        if (dragHelper != null && view != null) {
            dragHelper.smoothSlideViewTo(view, 0, 0);
            ViewCompat.postOnAnimation(view, new SettleRunnable(view, 0, new UnlockCallback(callback)));
        }
    }

    /**
     * Slides the child up by its full height so it ends above the parent. On settle, onClosed
     * runs, then callback if non-null. Does nothing without a helper or a recorded child.
     */
    public final void lock(kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        ViewDragHelper dragHelper = this.dragHelper;
        View view = this.getWeakView();
        if (dragHelper != null && view != null) {
            dragHelper.smoothSlideViewTo(view, 0, -view.getHeight());
            ViewCompat.postOnAnimation(view, new SettleRunnable(view, 3, new LockCallback(callback)));
        }
    }

    private final View getWeakView() {
        return (View) this.weakView.getValue(this, delegatedProperties[0]);
    }

    private final boolean setWeakView(View view) {
        this.weakView.setValue(this, delegatedProperties[0], view);
        return false;
    }

    /**
     * Holds no state; the constructor taking a marker only calls the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
