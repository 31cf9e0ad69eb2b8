/*
 * Decides, while a floating bubble is dragged, whether it lies over the trash view, and removes it
 * through the service when it is released there. One shared instance is configured by the Builder,
 * so every Builder writes into the same object; the service, trash view and window manager must be
 * set before moves are reported. onBubbleMoved shows the trash, toggles its magnet animation and
 * vibration and snaps the bubble onto the trash. onBubbleReleased removes the bubble if it is
 * still over the trash, then hides the trash.
 */
package com.renretor.bubbles;

import android.view.View;
import android.view.WindowManager;

final class BubbleLayoutCoordinator {
  private BubblesService service;
  private WindowManager windowManager;
  private TrashView trashView;
  private static BubbleLayoutCoordinator instance;

  private static BubbleLayoutCoordinator getInstance() {
    if (instance == null) {
      instance = new BubbleLayoutCoordinator();
    }
    return instance;
  }

  private BubbleLayoutCoordinator() {
  }

  public void onBubbleMoved(BubbleLayout bubbleLayout, int x, int y) {
    if (trashView != null) {
      trashView.setVisibility(View.VISIBLE);
      if (isOverTrash(bubbleLayout)) {
        trashView.enableMagnetism();
        trashView.vibrateOnce();
        snapToTrash(bubbleLayout);
      } else {
        trashView.disableMagnetism();
      }
    }
  }

  private void snapToTrash(BubbleLayout view) {
    View trashChild = getTrashChild();
    // Centers the bubble on the trash child: a 100x100 child at left 300, top 1500 has its center
    // at (350, 1550), so a 60x60 bubble is placed at (320, 1520).
    int centerX = trashChild.getLeft() + trashChild.getMeasuredWidth() / 2;
    int centerY = trashChild.getTop() + trashChild.getMeasuredHeight() / 2;
    view.getViewParams().x = centerX - view.getMeasuredWidth() / 2;
    view.getViewParams().y = centerY - view.getMeasuredHeight() / 2;
    windowManager.updateViewLayout(view, view.getViewParams());
  }

  private boolean isOverTrash(BubbleLayout view) {
    boolean result = false;
    if (trashView.getVisibility() == View.VISIBLE) {
      View trashChild = getTrashChild();
      // A deltaClose of 2 widens the hit box by half the child size on each side: for a 100-wide
      // child at left 300, the bubble must lie within x 250 to 450.
      int deltaClose = 2;
      int widthChild = trashChild.getMeasuredWidth();
      int heightChild = trashChild.getMeasuredHeight();
      int xStartTrash = trashChild.getLeft();
      int xEndTrash = xStartTrash + widthChild + (widthChild / deltaClose);
      int yStartTrash = trashChild.getTop();
      int yEndTrash = yStartTrash + heightChild + (heightChild / deltaClose);
      int width = view.getMeasuredWidth();
      int height = view.getMeasuredHeight();
      int x = view.getViewParams().x;
      int y = view.getViewParams().y;
      if (x >= xStartTrash - (widthChild / deltaClose) && x + width <= xEndTrash && y >= yStartTrash - (heightChild / deltaClose) && y + height <= yEndTrash) {
        result = true;
      }
    }
    return result;
  }

  public void onBubbleReleased(BubbleLayout bubbleLayout) {
    if (trashView != null) {
      if (isOverTrash(bubbleLayout)) {
        service.removeBubble(bubbleLayout);
      }
      trashView.setVisibility(View.GONE);
    }
  }

  private View getTrashChild() {
    return trashView.getChildAt(0);
  }

  public static class Builder {
    private BubbleLayoutCoordinator coordinator = BubbleLayoutCoordinator.getInstance();

    public Builder(BubblesService service) {
      coordinator.service = service;
    }

    public Builder setTrashView(TrashView trashView) {
      coordinator.trashView = trashView;
      return this;
    }

    public Builder setWindowManager(WindowManager windowManager) {
      coordinator.windowManager = windowManager;
      return this;
    }

    public BubbleLayoutCoordinator build() {
      return coordinator;
    }
  }
}
