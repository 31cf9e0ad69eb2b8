/*
 * Holds the window state a floating view needs to be placed and moved: the WindowManager that
 * hosts it, its WindowManager.LayoutParams, and the coordinator that reacts to its moves. The
 * accessors are plain holders filled in by callers, and TrashView builds on this class.
 */
package com.renretor.bubbles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.FrameLayout;

class BubbleBaseLayout extends FrameLayout {
  /**
   * Position and size in the host window; moving the view means changing x and y here and passing
   * these params back to the WindowManager.
   */
  private WindowManager.LayoutParams viewParams;
  private WindowManager windowManager;
  private BubbleLayoutCoordinator layoutCoordinator;

  void setLayoutCoordinator(BubbleLayoutCoordinator layoutCoordinator) {
    this.layoutCoordinator = layoutCoordinator;
  }

  BubbleLayoutCoordinator getLayoutCoordinator() {
    return layoutCoordinator;
  }

  void setWindowManager(WindowManager windowManager) {
    this.windowManager = windowManager;
  }

  WindowManager getWindowManager() {
    return windowManager;
  }

  void setViewParams(WindowManager.LayoutParams viewParams) {
    this.viewParams = viewParams;
  }

  WindowManager.LayoutParams getViewParams() {
    return viewParams;
  }

  public BubbleBaseLayout(Context context) {
    super(context);
  }

  public BubbleBaseLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BubbleBaseLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
