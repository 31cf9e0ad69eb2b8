/*
 * Trash target shown while a bubble is dragged; it animates its first child when it is shown or
 * hidden and when the magnet state changes. The flags make enableMagnetism, disableMagnetism and
 * vibrateOnce act only on a change of state, so repeated move events don't replay animations or
 * vibrate again. disableMagnetism also re-arms the vibration.
 */
package com.renretor.bubbles;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;

class TrashView extends BubbleBaseLayout {
  private boolean magnetized = false;
  private boolean attached = false;
  private boolean vibrated = false;

  public TrashView(Context context) {
    super(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    attached = true;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    attached = false;
  }

  @Override
  public void setVisibility(int visibility) {
    // Animations run only while the view is attached and when the visibility really changes;
    // otherwise the visibility is just set.
    if (attached && visibility != getVisibility()) {
      if (visibility == View.VISIBLE) {
        playAnimator(R.animator.bubble_trash_shown_animator);
      } else {
        playAnimator(R.animator.bubble_trash_hide_animator);
      }
    }
    super.setVisibility(visibility);
  }

  void enableMagnetism() {
    if (!magnetized) {
      magnetized = true;
      playAnimator(R.animator.bubble_trash_shown_magnetism_animator);
    }
  }

  void vibrateOnce() {
    if (!vibrated) {
      Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
      vibrator.vibrate(70);
      vibrated = true;
    }
  }

  void disableMagnetism() {
    if (magnetized) {
      magnetized = false;
      playAnimator(R.animator.bubble_trash_hide_magnetism_animator);
    }
    vibrated = false;
  }

  private void playAnimator(int animatorId) {
    // Skipped when isInEditMode() is true, as in a layout editor preview.
    if (!isInEditMode()) {
      AnimatorSet trashAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), animatorId);
      trashAnimator.setTarget(getChildAt(0));
      trashAnimator.start();
    }
  }
}
