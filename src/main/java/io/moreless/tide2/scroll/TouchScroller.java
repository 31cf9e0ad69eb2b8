/*
 * Turns touch gestures into a 2D scroll position bounded by rangeX and rangeY, with an animated
 * settle onto one of three anchors per axis: the range start, 0, or the range end. Touch events go
 * through onTouchEvent to a GestureDetector whose GestureHandler drags the position during scrolls
 * and starts a Scroller animation on flings. The host view must call computeScroll on each frame
 * so the animation advances through setPosition, which also notifies the listener and posts the
 * next frame. Scroll state is 1 while dragging and 2 while animating, and computeScroll resets it
 * to 0 once the Scroller finishes.
 */
package io.moreless.tide2.scroll;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.IntRange;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * An interaction controller class for 2D scrolling of a view.
 */
public final class TouchScroller {

    /**
     * Per-axis rest point: START is the range start, END is the range end, ORIGIN is position 0.
     */
    public enum Anchor {
        START,
        ORIGIN,
        END
    }

    /**
     * Receives position and scroll-state updates.
     */
    public interface ScrollListener {

        /**
         * Called from setPosition on every update, including each animation frame.
         */
        void onPositionChanged(int left, int top);

        /**
         * Called only when the state actually changes, with the new state first.
         */
        void onScrollStateChanged(int newState, int oldState);

        /**
         * Default double-tap body that claims no events; checkParameterIsNotNull throws if the
         * event is null.
         */
        final class ListenerDefaults {
            public static boolean onDoubleTapEventDefault(ScrollListener scrollListener, MotionEvent event) {
                Intrinsics.checkParameterIsNotNull(event, "e");
                return false;
            }
        }

        /**
         * Returning true makes the gesture handler report the double-tap event as consumed.
         */
        boolean onDoubleTapEvent(MotionEvent event);
    }

    public static final Companion companion = new Companion(null);
    /**
     * Animation length in milliseconds used when smoothScrollTo is reached through
     * smoothScrollTo$default, as snapToAnchor does.
     */
    private int duration = 256;
    private final View view;
    /**
     * The start is the limit on the negative side of 0 and the end is the limit on the positive
     * side; the default 0..0 allows no movement.
     */
    private IntRange rangeX = new IntRange(0, 0);
    private IntRange rangeY = new IntRange(0, 0);
    private ScrollListener listener;
    /**
     * 0 idle, 1 set by onScroll, 2 set when a Scroller animation starts.
     */
    private int scrollState;
    /**
     * Set by the first handled onScroll and cleared only by the next accepted onDown.
     */
    private boolean dragged = false;
    private boolean flingEnabled = true;
    private boolean interruptible = true;
    /**
     * When true, snapRange confines dragging and flinging to the half of the range on the anchor's
     * side.
     */
    private boolean snap = true;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Point position;
    /**
     * Insets from each view edge; a gesture counts only if its down event lies inside them.
     */
    private final Rect bounds;
    private final int maxFlingVelocity;
    private final int minFlingVelocity;
    private final int touchSlop;
    /**
     * Side of 0 the position is on, which picks the snapped range for drags and flings.
     */
    private Anchor anchorX = Anchor.ORIGIN;
    private Anchor anchorY = Anchor.ORIGIN;

    /**
     * Velocity and slop thresholds come from the context's scaled ViewConfiguration, and the
     * detector posts its callbacks on the main looper.
     */
    public TouchScroller(View view) {
        this.view = view;
        this.scroller = new Scroller(this.view.getContext());
        this.gestureDetector = new GestureDetector(this.view.getContext(), (GestureDetector.OnGestureListener) new GestureHandler(), new Handler(Looper.getMainLooper()));
        this.position = new Point(0, 0);
        this.bounds = new Rect();
        ViewConfiguration vc = ViewConfiguration.get(this.view.getContext());
        Intrinsics.checkExpressionValueIsNotNull(vc, "vc");
        this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        this.touchSlop = vc.getScaledTouchSlop();
    }

    public final View getView() {
        return this.view;
    }

    public final IntRange getRangeX() {
        return this.rangeX;
    }

    public final void setRangeX(IntRange value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.rangeX = value;
    }

    public final IntRange getRangeY() {
        return this.rangeY;
    }

    public final void setRangeY(IntRange value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.rangeY = value;
    }

    public final void setListener(ScrollListener value) {
        this.listener = value;
    }

    public final ScrollListener getListener() {
        return this.listener;
    }

    public final int getScrollState() {
        return this.scrollState;
    }

    /**
     * Notifies the listener only on a real change, so repeated sets of the same state are silent.
     */
    private final void setScrollState(int value) {
        int old = this.scrollState;
        this.scrollState = value;
        if (old != value) {
            ScrollListener it = this.listener;
            if (it != null) {
                it.onScrollStateChanged(value, old);
            }
        }
    }

    /**
     * Signed fraction of the range used on the current side, for example x = -50 with start -200
     * gives -0.25, and x = 100 with end 300 gives 0.33.
     */
    public final float getOverscrollX() {
        if (this.position.x < 0) {
            return -(((float) this.position.x) / ((float) this.rangeX.getStart().intValue()));
        }
        if (this.position.x > 0) {
            return ((float) this.position.x) / ((float) this.rangeX.getEndInclusive().intValue());
        }
        return 0.0f;
    }

    public final float getOverscrollY() {
        if (this.position.y < 0) {
            return -(((float) this.position.y) / ((float) this.rangeY.getStart().intValue()));
        }
        if (this.position.y > 0) {
            return ((float) this.position.y) / ((float) this.rangeY.getEndInclusive().intValue());
        }
        return 0.0f;
    }

    public final boolean isDragged() {
        return this.dragged;
    }

    public final boolean isFlingEnabled() {
        return this.flingEnabled;
    }

    public final boolean isInterruptible() {
        return this.interruptible;
    }

    /**
     * Allowed x positions for the current gesture, given the snap flag and the current x anchor.
     */
    private final IntRange computeTargetX() {
        return Companion.snapRangeOf(companion, this.rangeX, this.snap, this.anchorX);
    }

    private final IntRange computeTargetY() {
        return Companion.snapRangeOf(companion, this.rangeY, this.snap, this.anchorY);
    }

    /**
     * The gesture detector sees every event first.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        boolean handled = this.gestureDetector.onTouchEvent(event);
        // A drag that ends without a fling is not consumed by the detector, so it settles onto the
        // nearest anchor instead of stopping mid-range.
        if (this.dragged && event.getAction() == MotionEvent.ACTION_UP && !handled) {
            snapToAnchor();
            return true;
        } else if (handled) {
            return true;
        }
        return false;
    }

    /**
     * Each call moves the position to the Scroller's current point; setPosition posts the next
     * frame, which repeats this until the Scroller finishes and the state returns to 0.
     */
    public final void computeScroll() {
        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            setPosition(this.scroller.getCurrX(), this.scroller.getCurrY());
        } else if (this.scrollState != 0) {
            setScrollState(0);
        }
    }

    /**
     * Anchors change only for nonzero coordinates, so reaching exactly 0 keeps the previous side.
     */
    public final void setPosition(int x, int y) {
        if (x != 0) {
            this.anchorX = anchorFor(x);
        }
        if (y != 0) {
            this.anchorY = anchorFor(y);
        }
        this.position.set(x, y);
        ScrollListener scrollListener = this.listener;
        if (scrollListener != null) {
            scrollListener.onPositionChanged(x, y);
        }
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Targets come from the full ranges, not the snapped ones; the Scroller runs from the current
     * position by the difference, and the posted frame starts the computeScroll loop.
     */
    public final void smoothScrollTo(Anchor xStart, Anchor yStart, int duration) {
        Intrinsics.checkParameterIsNotNull(xStart, "xStart");
        Intrinsics.checkParameterIsNotNull(yStart, "yStart");
        IntRange xRange = this.rangeX;
        IntRange yRange = this.rangeY;
        Scroller scroller = this.scroller;
        int finalX;
        switch (xStart) {
            case START:
                finalX = xRange.getStart().intValue();
                break;
            case END:
                finalX = xRange.getEndInclusive().intValue();
                break;
            case ORIGIN:
                finalX = 0;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        scroller.setFinalX(finalX);
        Scroller scroller2 = this.scroller;
        int finalY;
        switch (yStart) {
            case START:
                finalY = yRange.getStart().intValue();
                break;
            case END:
                finalY = yRange.getEndInclusive().intValue();
                break;
            case ORIGIN:
                finalY = 0;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        scroller2.setFinalY(finalY);
        int dX = this.scroller.getFinalX() - this.position.x;
        int dY = this.scroller.getFinalY() - this.position.y;
        this.scroller.startScroll(this.position.x, this.position.y, dX, dY, duration);
        setScrollState(2);
        ViewCompat.postInvalidateOnAnimation(this.view);
    }

    /**
     * Stores the insets that onDown checks against the view size.
     */
    public final void setBounds(int left, int top, int right, int bottom) {
        this.bounds.set(left, top, right, bottom);
    }

    /**
     * Mask 4 in smoothScrollTo$default uses the default duration field.
     */
    private final void snapToAnchor() {
        smoothScrollTo$default(this, nearestAnchor(this.position.x, this.rangeX), nearestAnchor(this.position.y, this.rangeY), 0, 4, null);
    }

    /**
     * Maps a coordinate's sign to START, END or ORIGIN.
     */
    private final Anchor anchorFor(int value) {
        if (value < 0) {
            return Anchor.START;
        }
        if (value > 0) {
            return Anchor.END;
        }
        return Anchor.ORIGIN;
    }

    /**
     * Thresholds are halfway between 0 and each end, with integer division. For example, with
     * range -200..300 the start threshold is -100 and the end threshold is 150, so -150 gives
     * START, 160 gives END and 40 gives ORIGIN.
     */
    private final Anchor nearestAnchor(int value, IntRange range) {
        if (value <= range.getStart().intValue() + ((0 - range.getStart().intValue()) / 2)) {
            return Anchor.START;
        }
        if (value >= range.getEndInclusive().intValue() - (range.getEndInclusive().intValue() / 2)) {
            return Anchor.END;
        }
        return Anchor.ORIGIN;
    }

    /**
     * On a side of 0, a fling moving further outward goes to that end and any other fling returns
     * to 0. At 0, a negative velocity goes to the start and anything else, including zero, goes to
     * the end.
     */
    private final int flingBound(int value, float vel, IntRange range) {
        if (value < 0) {
            if (vel < 0.0f) {
                return range.getStart().intValue();
            }
            return 0;
        } else if (value > 0) {
            if (vel > 0.0f) {
                return range.getEndInclusive().intValue();
            }
            return 0;
        } else if (vel < 0.0f) {
            return range.getStart().intValue();
        } else {
            return range.getEndInclusive().intValue();
        }
    }

    /**
     * Blends the per-axis durations by each axis's share of the clamped velocity, falling back to
     * its share of the distance when that velocity is 0. For example, vX 3000 and vY 1000 weight
     * the x duration 0.75 and the y duration 0.25.
     */
    private final int computeDuration(int distX, int distY, int currentVX, int currentVY) {
        float dT;
        // Absolute velocities are clamped into the system's minimum to maximum fling velocities.
        int vX = RangesKt.coerceIn(Math.abs(currentVX), this.minFlingVelocity, this.maxFlingVelocity);
        int vY = RangesKt.coerceIn(Math.abs(currentVY), this.minFlingVelocity, this.maxFlingVelocity);
        int hVDistance = Math.abs(distX);
        int vVDistance = Math.abs(distY);
        int hVelocity = Math.abs(vX);
        int vVelocity = Math.abs(vY);
        int velocity = hVelocity + vVelocity;
        int distance = hVDistance + vVDistance;
        if (vX != 0) {
            dT = ((float) hVelocity) / velocity;
        } else {
            dT = ((float) hVDistance) / distance;
        }
        float dT2 = vY != 0 ? ((float) vVelocity) / velocity : ((float) vVDistance) / distance;
        IntRange targetX = computeTargetX();
        IntRange targetY = computeTargetY();
        int currentX = this.scroller.getCurrX();
        int currentY = this.scroller.getCurrY();
        // Distance left from the Scroller's current x to the snapped-range edge in the direction
        // of travel; the y term below is built the same way.
        int hTarget = distX < 0 ? targetX.getStart().intValue() : targetX.getEndInclusive().intValue();
        return (int) ((((float) axisDuration(distX, vX, hTarget - currentX)) * dT) + (((float) axisDuration(distY, vY, (distY < 0 ? targetY.getStart().intValue() : targetY.getEndInclusive().intValue()) - currentY)) * dT2));
    }

    /**
     * Returns 0 for no movement and caps every other result at 600 ms.
     */
    private final int axisDuration(int distance, int velocity, int range) {
        if (distance == 0) {
            return 0;
        }
        // Half the view width scaled by a sine curve of the distance ratio. For example, width 400
        // and distance 200 give ratio 0.5, sin 0, and influence 200; at velocity 2000, round(1000
        // * 200 / 2000) * 4 = 400 ms.
        int width = this.view.getWidth() / 2;
        float f = (float) width;
        float distanceRatio = Math.min(1.0f, ((float) Math.abs(distance)) / ((float) this.view.getWidth()));
        float distanceInfluenceForSnapDuration = f + (((float) sineInterpolate(distanceRatio)) * f);
        float abs = (float) Math.abs(velocity);
        if (abs > 0) {
            return Math.min(Math.round(((float) 1000) * Math.abs(distanceInfluenceForSnapDuration / abs)) * 4, 600);
        }
        // Without velocity, the duration grows with the share of the range covered; for example,
        // distance 100 over range 200 gives 1.5 * 256 = 384 ms.
        return Math.min((int) (((((float) Math.abs(distance)) / ((float) range)) + 1.0f) * ((float) 256)), 600);
    }

    /**
     * For x in 0..1 the result stays within about ±0.233, so the influence above stays between
     * about 0.77 and 1.23 times the half width.
     */
    private final float sineInterpolate(float x) {
        return (float) Math.sin((x - 0.5f) * 0.47123894f);
    }

    /**
     * Bit 4 of the mask marks the duration argument as omitted, so the default duration field is
     * used.
     */
    public static /* synthetic */ void smoothScrollTo$default(TouchScroller touchScroller, Anchor anchor, Anchor anchor2, int i, int i2, Object obj) {
        if ((i2 & 4) != 0) {
            i = touchScroller.duration;
        }
        touchScroller.smoothScrollTo(anchor, anchor2, i);
    }

    /**
     * Per-gesture state: travel sums movement actually applied after clamping, and distance sums
     * raw finger movement; both are reset on each accepted down.
     */
    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private final Point travel;
        private final Point distance;
        private boolean inBounds;

        public GestureHandler() {
            this.travel = new Point(0, 0);
            this.distance = new Point(0, 0);
        }

        @Override
        public boolean onDown(MotionEvent event) {
            if (event == null) {
                return false;
            }
            // The touch must lie inside the view minus the insets; for example, insets 16 left and
            // right on a 400-wide view accept x from 16 to 384.
            this.inBounds = event.getX() >= TouchScroller.this.bounds.left && event.getX() <= TouchScroller.this.getView().getWidth() - TouchScroller.this.bounds.right && event.getY() >= TouchScroller.this.bounds.top && event.getY() <= TouchScroller.this.getView().getHeight() - TouchScroller.this.bounds.bottom;
            if (!this.inBounds) {
                return false;
            }
            // A down during a fling-enabled animation is declined, and the running animation is
            // left alone.
            if (TouchScroller.this.isFlingEnabled() && TouchScroller.this.getScrollState() == 2) {
                return false;
            }
            // Resets the gesture's counters and drag flag, points the Scroller's end at the
            // current position, and recomputes both anchors from where the view now rests.
            this.travel.set(0, 0);
            this.distance.set(0, 0);
            TouchScroller.this.dragged = false;
            TouchScroller.this.scroller.setFinalX(TouchScroller.this.position.x);
            TouchScroller.this.scroller.setFinalY(TouchScroller.this.position.y);
            TouchScroller.this.anchorX = TouchScroller.this.anchorFor(TouchScroller.this.position.x);
            TouchScroller.this.anchorY = TouchScroller.this.anchorFor(TouchScroller.this.position.y);
            TouchScroller.this.scroller.forceFinished(false);
            TouchScroller.this.getView().invalidate();
            return true;
        }

        /**
         * A tap is reported as a click only if no drag happened in this gesture.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            if (event == null) {
                return false;
            }
            if (!TouchScroller.this.isDragged()) {
                TouchScroller.this.getView().performClick();
            }
            return true;
        }

        /**
         * Consumed only when a listener exists and claims the event.
         */
        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            if (event == null) {
                return false;
            }
            ScrollListener scrollListener = TouchScroller.this.getListener();
            if (scrollListener == null || !scrollListener.onDoubleTapEvent(event)) {
                return false;
            }
            return true;
        }

        /**
         * The detector's distance is previous minus current, so subtracting it follows the finger.
         * For example, at x 0 with ORIGIN and range -200..300, distanceX -30 moves to 30 and makes
         * the anchor END. A later distanceX 50 is then clamped to 0 instead of -20.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null) {
                return false;
            }
            int targetX = RangesKt.coerceIn((int) (((float) TouchScroller.this.position.x) - distanceX), (ClosedRange<Integer>) TouchScroller.this.computeTargetX());
            int targetY = RangesKt.coerceIn((int) (((float) TouchScroller.this.position.y) - distanceY), (ClosedRange<Integer>) TouchScroller.this.computeTargetY());
            // Clamped movement counts toward the slop, so pushing against a limit never starts a
            // drag.
            this.travel.offset(Math.abs(targetX - TouchScroller.this.position.x), Math.abs(targetY - TouchScroller.this.position.y));
            this.distance.offset(Math.abs((int) distanceX), Math.abs((int) distanceY));
            // Counters update even for unhandled events, so small moves add up until one passes
            // the slop.
            if (!shouldHandleScroll()) {
                return false;
            }
            // State 1 is reported once, at the first handled scroll.
            if (!TouchScroller.this.isDragged()) {
                TouchScroller.this.setScrollState(1);
            }
            TouchScroller.this.dragged = true;
            TouchScroller.this.setPosition(targetX, targetY);
            return true;
        }

        /**
         * Returning false here lets onTouchEvent snap a dragged position to its nearest anchor.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityXf, float velocityYf) {
            if (e1 == null || e2 == null) {
                return false;
            }
            // Travel becomes the whole displacement from the down event to the fling's end,
            // replacing the per-scroll sum.
            this.travel.set(Math.abs((int) (e2.getX() - e1.getX())), Math.abs((int) (e2.getY() - e1.getY())));
            this.distance.offset(Math.abs((int) (e2.getX() - e1.getX())), Math.abs((int) (e2.getY() - e1.getY())));
            if (!shouldHandleScroll()) {
                return false;
            }
            TouchScroller.this.scroller.forceFinished(false);
            // Fling ends use the snapped ranges, so a fling cannot cross 0 to the other side.
            TouchScroller.this.scroller.setFinalX(TouchScroller.this.flingBound(TouchScroller.this.position.x, velocityXf, TouchScroller.this.computeTargetX()));
            TouchScroller.this.scroller.setFinalY(TouchScroller.this.flingBound(TouchScroller.this.position.y, velocityYf, TouchScroller.this.computeTargetY()));
            int distX = TouchScroller.this.scroller.getFinalX() - TouchScroller.this.position.x;
            int distY = TouchScroller.this.scroller.getFinalY() - TouchScroller.this.position.y;
            // Already at the target on both axes, so no animation is started.
            if (distX == 0 && distY == 0) {
                return false;
            }
            int duration = TouchScroller.this.computeDuration(distX, distY, (int) velocityXf, (int) velocityYf);
            TouchScroller.this.scroller.startScroll(TouchScroller.this.position.x, TouchScroller.this.position.y, distX, distY, duration);
            TouchScroller.this.setScrollState(2);
            ViewCompat.postInvalidateOnAnimation(TouchScroller.this.getView());
            return true;
        }

        /**
         * Requires a down inside the bounds and slop-sized travel on some axis. An axis with a
         * zero-length range only accepts movement mostly along the other axis; for example, with
         * rangeX 0..0, raw distance x 12 and y 30 is handled, but x 30 and y 12 is not.
         */
        private final boolean shouldHandleScroll() {
            if (!this.inBounds) {
                return false;
            }
            // For example, with slop 8, clamped moves of 5 then 4 pixels pass on the second event.
            if (this.travel.x >= TouchScroller.this.touchSlop || this.travel.y >= TouchScroller.this.touchSlop) {
                if (TouchScroller.this.isFlingEnabled() && TouchScroller.this.getScrollState() == 2) {
                    return false;
                }
                if (!TouchScroller.this.isInterruptible()) {
                    return true;
                }
                // This axis filter applies only when interruptible; otherwise any slop-sized move
                // is handled.
                if (Companion.rangeLengthOf(TouchScroller.companion, TouchScroller.this.getRangeX()) == 0) {
                    if (this.distance.y > this.distance.x) {
                        return true;
                    }
                    return false;
                } else if (Companion.rangeLengthOf(TouchScroller.companion, TouchScroller.this.getRangeY()) == 0) {
                    if (this.distance.x > this.distance.y) {
                        return true;
                    }
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Shared range helpers, reached from the outer class through the static accessors.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Static accessor delegating to rangeLength.
         */
        public static final /* synthetic */ int rangeLengthOf(Companion $this, IntRange $receiver) {
            return $this.rangeLength($receiver);
        }

        /**
         * Static accessor delegating to snapRange.
         */
        public static final /* synthetic */ IntRange snapRangeOf(Companion $this, IntRange $receiver, boolean snap, Anchor anchor) {
            return $this.snapRange($receiver, snap, anchor);
        }

        /**
         * End minus start; 0 means the axis cannot scroll.
         */
        private final int rangeLength(IntRange $receiver) {
            return $receiver.getEndInclusive().intValue() - $receiver.getStart().intValue();
        }

        /**
         * With snapping, START allows start..0, END allows 0..end, and ORIGIN keeps the whole
         * range.
         */
        private final IntRange snapRange(IntRange $receiver, boolean snap, Anchor anchor) {
            if (!snap) {
                return $receiver;
            }
            switch (anchor) {
                case START:
                    return new IntRange($receiver.getStart().intValue(), 0);
                case END:
                    return new IntRange(0, $receiver.getEndInclusive().intValue());
                case ORIGIN:
                    return $receiver;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
