/*
 * Declares callbacks for view size changes and for touch down, up and move. Static helpers give
 * onDown and onUp a default that does not consume the event, taking the listener as an explicit
 * receiver.
 */
package io.moreless.tide2.view.listener;

import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public interface ViewListeners {
    public interface LayoutListener {
        void onSizeChanged(View v, int width, int height, int oldWidth, int oldHeight);
    }

    public interface TouchListener {
        boolean onDown(View v, MotionEvent event);

        boolean onUp(View v, MotionEvent event);

        boolean onMove(View v, MotionEvent event);

        // Default implementations of the optional callbacks; they do not consume the event.
        final class TouchListenerDefaults {

            /**
             * Throws if view or event is null, then returns false; _this is never read, and onMove
             * has no such helper.
             */
            public static boolean onDown(TouchListener _this, View view, MotionEvent event) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                Intrinsics.checkParameterIsNotNull(event, "event");
                return false;
            }

            public static boolean onUp(TouchListener _this, View view, MotionEvent event) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                Intrinsics.checkParameterIsNotNull(event, "event");
                return false;
            }

        }
    }
}
