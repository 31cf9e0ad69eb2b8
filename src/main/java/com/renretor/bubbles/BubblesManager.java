/*
 * Keeps one process-wide binding to BubblesService and forwards bubble moves and releases to it,
 * with Provider handing out the shared instance built from the application context. bind() starts
 * the binding. When the connection arrives, the service is stored, the saved bubble id is sent and
 * the listener is told, unless unbind() was called in the meantime; in that case the connection is
 * dropped at once. Calls made while no service is connected are ignored.
 */
package com.renretor.bubbles;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BubblesManager {
  private BubblesService service;
  private Application application;
  private BubbleConnectionListener connectionListener;
  /**
   * Set by unbind() so that a connection which finishes binding afterwards is released instead of
   * used.
   */
  private boolean unbindRequested;
  private int bubbleId;
  private static BubblesManager instance;

  private final ServiceConnection connection = new ServiceConnection() {
    public void onServiceConnected(ComponentName className, IBinder binder) {
      BubblesService.BubblesServiceBinder bubblesServiceBinder = (BubblesService.BubblesServiceBinder) binder;
      service = bubblesServiceBinder.getService();
      if (unbindRequested) {
        unbind();
      } else {
        dispatchBubbleId();
        if (connectionListener != null) {
          connectionListener.onConnected();
        }
      }
    }

    public void onServiceDisconnected(ComponentName className) {
      service = null;
    }
  };

  private BubblesManager(Application application) {
    this.application = application;
  }

  private static BubblesManager getInstance(Context context) {
    if (instance == null) {
      instance = new BubblesManager((Application) context.getApplicationContext());
    }
    return instance;
  }

  private void dispatchBubbleId() {
    service.setBubbleId(bubbleId);
  }

  public void bind() {
    if (service != null) return;
    unbindRequested = false;
    Intent intent = new Intent(application, BubblesService.class);
    application.bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  public void unbind() {
    unbindRequested = true;
    // If binding is still pending, the flag alone makes onServiceConnected release the connection
    // when it arrives.
    if (service == null) return;
    application.unbindService(connection);
    service = null;
  }

  public void onBubbleMoved(BubbleLayout bubbleLayout, int x, int y) {
    if (service == null) return;
    service.addBubble(bubbleLayout, x, y);
  }

  public void onBubbleReleased(BubbleLayout bubbleLayout) {
    if (service == null) return;
    service.removeBubble(bubbleLayout);
  }

  public static class Provider {
    private BubblesManager manager;

    public Provider(Context context) {
      manager = BubblesManager.getInstance(context);
    }

    public BubblesManager getManager() {
      return manager;
    }
  }
}
