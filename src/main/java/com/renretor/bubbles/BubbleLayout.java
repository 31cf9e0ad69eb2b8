/*
 * An overlay view moved by rewriting its own window layout params. A press records the window
 * position and the raw touch point. Each move past the touch slop shifts the window by the
 * finger's offset and reports the new position to the layout coordinator. A release reports to the
 * coordinator, and it counts as a click only if no move happened. The window manager and params
 * read through the base class are the ones BubblesService.addBubble sets before adding the view,
 * and each listener slot holds one listener, replaced by the next set.
 */
package com.renretor.bubbles;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A bubble that floats over other apps: it can be dragged (the trash takes it when released over
 * it) and tapped.
 */
public class BubbleLayout extends BubbleBaseLayout {
  /**
   * Raw screen coordinates of the press, because the view itself moves under the finger and
   * view-relative coordinates would shift with it.
   */
  private float initialTouchX;
  private float initialTouchY;
  private int initialX;
  private int initialY;
  /**
   * Set once a move passes the slop and stays true until the next press, so later small moves
   * still drag and the release is not a click.
   */
  private boolean moved;
  private OnBubbleRemoveListener onBubbleRemoveListener;
  private OnBubbleClickListener onBubbleClickListener;

  public interface OnBubbleRemoveListener {
    void onBubbleRemoved(BubbleLayout bubble);
  }

  public interface OnBubbleClickListener {
    void onBubbleClick(BubbleLayout bubble);
  }

  public BubbleLayout(Context context) {
    super(context);
  }

  public BubbleLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BubbleLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public void setOnBubbleRemoveListener(OnBubbleRemoveListener listener) {
    onBubbleRemoveListener = listener;
  }

  public void setOnBubbleClickListener(OnBubbleClickListener listener) {
    onBubbleClickListener = listener;
  }

  /**
   * BubblesService calls this after taking the view out of the window manager.
   */
  void notifyBubbleRemoved() {
    if (onBubbleRemoveListener != null) {
      onBubbleRemoveListener.onBubbleRemoved(this);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    playAnimator(R.animator.bubble_shown_animator);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        initialX = getViewParams().x;
        initialY = getViewParams().y;
        initialTouchX = event.getRawX();
        initialTouchY = event.getRawY();
        moved = false;
        playAnimator(R.animator.bubble_down_click_animator);
        return true;
      case MotionEvent.ACTION_MOVE:
        // Example: a press at raw (100, 200) with the window at (10, 20), then a move to (130,
        // 195), gives dx 30 and dy -5. With a slop of 24 px, dx passes it, so the window goes to
        // (40, 15).
        int dx = (int) (event.getRawX() - initialTouchX);
        int dy = (int) (event.getRawY() - initialTouchY);
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Until the slop is passed on either axis, the event is consumed but the window stays put,
        // so a shaky tap still counts as a click.
        if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
          return true;
        }
        moved = true;
        getViewParams().x = initialX + dx;
        getViewParams().y = initialY + dy;
        getWindowManager().updateViewLayout(this, getViewParams());
        if (getLayoutCoordinator() != null) {
          getLayoutCoordinator().onBubbleMoved(this, getViewParams().x, getViewParams().y);
        }
        return true;
      case MotionEvent.ACTION_UP:
        playAnimator(R.animator.bubble_up_click_animator);
        if (getLayoutCoordinator() != null) {
          getLayoutCoordinator().onBubbleReleased(this);
        }
        // A press that dragged is not a click, even if it ended where it began.
        if (!moved) {
          performClick();
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean performClick() {
    super.performClick();
    if (onBubbleClickListener != null) {
      onBubbleClickListener.onBubbleClick(this);
    }
    // Reports the click as handled whatever super returned.
    return true;
  }

  private void playAnimator(int animatorId) {
    if (!isInEditMode()) {
      // The cast needs each animator resource used here to inflate to an AnimatorSet. isInEditMode
      // skips animation in the layout preview.
      AnimatorSet animator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), animatorId);
      animator.setTarget(this);
      animator.start();
    }
  }
}
