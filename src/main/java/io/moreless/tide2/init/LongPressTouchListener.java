/*
 * Turns touches on a view into a timed long press. A GestureDetector decides when a press begins,
 * a CountDownTimer ticking every 16 ms reports progress, and the listener hears either that the
 * full delay elapsed or that the press ended early on release or cancel. With tapEnabled the press
 * begins at touch down; otherwise it waits for the detector's long-press. A single tap clicks the
 * view only when no long press started. The pressing and longPressTriggered flags are shared by
 * the gesture handler, the timer callbacks and onTouch, and instances are installed through
 * INSTALLER.attach.
 */
package io.moreless.tide2.init;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class LongPressTouchListener implements View.OnTouchListener {
    
    public static final LongPressTouchListener.Installer INSTALLER = new LongPressTouchListener.Installer();
    
    private final View view;
    private final long delay;
    private final boolean tapEnabled;
    private final LongPressTouchListener.LongPressListener listener;
    private final GestureDetector gestureDetector;
    /**
     * True from a successful start until release, cancel or timer finish; cancelPress only stops
     * the timer and reports cancellation while this is set.
     */
    private boolean pressing;
    /**
     * Set when the listener allowed a press to start; it gates the timer callbacks and suppresses
     * the single-tap click.
     */
    private boolean longPressTriggered;
    private CountDownTimer timer;
    
    private LongPressTouchListener(View view, long delay, boolean tapEnabled,
                                   LongPressTouchListener.LongPressListener listener) {
        this.view = view;
        this.delay = delay;
        this.tapEnabled = tapEnabled;
        this.listener = listener;
        this.gestureDetector =
                new GestureDetector(this.view.getContext(), (GestureDetector.OnGestureListener)
                        (new LongPressTouchListener.GestureHandler()));
        this.timer =
                new CountDownTimer(this.delay, 16L) {
                    @Override
                    public void onFinish() {
                        if (pressing && longPressTriggered) {
                            listener.onLongPressed();
                        }
                        
                        // Clearing pressing after firing means the later ACTION_UP neither cancels
                        // the timer again nor reports onLongPressCancelled.
                        pressing = false;
                    }
                    
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (pressing && longPressTriggered) {
                            listener.onLongPressTick(millisUntilFinished, delay);
                        }
                        
                    }
                };
        this.gestureDetector.setIsLongpressEnabled(true);
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event first so it can raise onDown, onSingleTapUp and
        // onLongPress; its result is what onTouch returns.
        boolean result = this.gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                this.cancelPress();
                break;
            default:
        }
        
        return result;
    }
    
    private final void cancelPress() {
        if (this.pressing) {
            this.timer.cancel();
            if (this.longPressTriggered) {
                this.listener.onLongPressCancelled();
            }
        }
        
        // Runs on every release, even when no press started, so the pressed highlight is always
        // dropped.
        this.view.setPressed(false);
        this.pressing = false;
    }
    
    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Clicks only when no long press started in this gesture; in non-tap mode onDown
            // resets the flag at each new touch.
            return !longPressTriggered && view.performClick();
        }
        
        @Override
        public boolean onDown(MotionEvent e) {
            // With tapEnabled the long press starts on touch down instead of waiting for the detector.
            if (tapEnabled) {
                this.startLongPress();
                return true;
            } else {
                // Resets both flags at every new touch so a previous gesture cannot block the
                // click or feed the timer callbacks.
                pressing = false;
                longPressTriggered = false;
                return true;
            }
        }
        
        @Override
        public void onLongPress(MotionEvent e) {
            // In tap mode the press already started in onDown, so the detector's own long press is
            // ignored.
            if (!tapEnabled) {
                this.startLongPress();
            }
        }
        
        private final void startLongPress() {
            // When the listener refuses, the timer is not started and pressing keeps its value;
            // clearing longPressTriggered lets a single tap still click.
            if (listener.canStartLongPress()) {
                pressing = true;
                longPressTriggered = true;
                view.setPressed(true);
                timer.start();
            } else {
                longPressTriggered = false;
            }
        }
    }
    
    /**
     * canStartLongPress is asked at each start, ticks get the time left and the full delay, and a
     * started press ends with onLongPressed or onLongPressCancelled.
     */
    public interface LongPressListener {
        
        void onLongPressTick(long millisUntilFinished, long delay);
        
        boolean canStartLongPress();
        
        void onLongPressed();
        
        void onLongPressCancelled();
    }
    
    public final static class Installer {
        
        private Installer() {
        }
        
        public final void attach(View view, long delay,
                                 boolean tapEnabled,
                                 LongPressTouchListener.LongPressListener longClickListener) {
            // Replaces whatever touch listener the view already had; each call builds a new
            // instance with its own timer and flags.
            view.setOnTouchListener((View.OnTouchListener)
                    (new LongPressTouchListener(view, delay, tapEnabled, longClickListener)));
        }
    }
}
