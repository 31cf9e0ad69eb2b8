/*
 * A bound service that owns the overlay windows, reached through the binder's getService.
 * setBubbleId creates the trash once and builds a new layout coordinator on each call. addBubble
 * hands a bubble the current coordinator, so a bubble added before the first setBubbleId gets a
 * null one. Every bubble and the trash share one lazily fetched WindowManager and params from
 * buildLayoutParams. Unbinding takes every bubble and the trash out of the window.
 */
package com.renretor.bubbles;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the floating bubbles and the trash in the window manager's overlay layer. BubblesManager
 * binds to it and hands it the bubbles and the trash layout.
 */
public class BubblesService extends Service {
  private final BubblesServiceBinder binder = new BubblesServiceBinder();
  /**
   * The bubbles now in the window manager. addBubble and removeBubble keep duplicates out, so each
   * view is added and removed once.
   */
  private final List<BubbleLayout> bubbles = new ArrayList<>();
  private TrashView trashView;
  private WindowManager windowManager;
  private BubbleLayoutCoordinator layoutCoordinator;

  public class BubblesServiceBinder extends Binder {
    public BubblesService getService() {
      return BubblesService.this;
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    // Iterates a copy so recycling cannot disturb the list being walked. Each bubble's remove
    // listener fires.
    for (BubbleLayout bubble : new ArrayList<>(bubbles)) {
      recycleBubble(bubble);
    }
    bubbles.clear();
    if (trashView != null) {
      getWindowManager().removeView(trashView);
      // Cleared so a later setBubbleId builds a fresh trash.
      trashView = null;
    }
    return super.onUnbind(intent);
  }

  private WindowManager getWindowManager() {
    if (windowManager == null) {
      windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
    }
    return windowManager;
  }

  /** The trash layout; 0 leaves the bubbles without a trash. */
  void setBubbleId(int layoutResourceId) {
    // A second call with another layout keeps the first trash but still replaces the coordinator.
    if (layoutResourceId != 0 && trashView == null) {
      trashView = new TrashView(this);
      trashView.setWindowManager(getWindowManager());
      // Starts at offset (0, 0), which the bottom-centre gravity turns into the bottom middle of
      // the screen. The view is added hidden.
      trashView.setViewParams(buildLayoutParams(0, 0));
      trashView.getViewParams().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      trashView.setVisibility(View.GONE);
      LayoutInflater.from(this).inflate(layoutResourceId, trashView, true);
      getWindowManager().addView(trashView, trashView.getViewParams());
    }
    layoutCoordinator = new BubbleLayoutCoordinator.Builder(this)
        .setWindowManager(getWindowManager())
        .setTrashView(trashView)
        .build();
  }

  void addBubble(BubbleLayout bubble, int x, int y) {
    // A bubble already shown is ignored, so its position and coordinator stay as they were.
    if (bubbles.contains(bubble)) {
      return;
    }
    bubble.setWindowManager(getWindowManager());
    bubble.setViewParams(buildLayoutParams(x, y));
    bubble.setLayoutCoordinator(layoutCoordinator);
    bubbles.add(bubble);
    getWindowManager().addView(bubble, bubble.getViewParams());
  }

  void removeBubble(BubbleLayout bubble) {
    // Only a bubble this service holds leaves the window, so a second remove does nothing.
    if (bubbles.remove(bubble)) {
      recycleBubble(bubble);
    }
  }

  private void recycleBubble(BubbleLayout bubble) {
    // The view leaves the window before listeners hear of it.
    getWindowManager().removeView(bubble);
    bubble.notifyBubbleRemoved();
  }

  private WindowManager.LayoutParams buildLayoutParams(int x, int y) {
    // From API 26, app overlays must use TYPE_APPLICATION_OVERLAY. Older releases use TYPE_PHONE.
    int type = Build.VERSION.SDK_INT >= 26
        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        : WindowManager.LayoutParams.TYPE_PHONE;
    // FLAG_NOT_FOCUSABLE lets key input go to the window behind while the bubble still takes
    // touches.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(
        WindowManager.LayoutParams.WRAP_CONTENT,
        WindowManager.LayoutParams.WRAP_CONTENT,
        type,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        PixelFormat.TRANSPARENT);
    // With top-start gravity, x and y are offsets from the screen's top-left corner, the values
    // BubbleLayout's drag arithmetic adds to.
    params.gravity = Gravity.TOP | Gravity.START;
    params.x = x;
    params.y = y;
    return params;
  }
}
