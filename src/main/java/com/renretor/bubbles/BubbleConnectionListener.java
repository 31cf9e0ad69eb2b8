/*
 * Callback BubblesManager runs after the service binds and gets its bubble id.
 */
package com.renretor.bubbles;

public interface BubbleConnectionListener {
  void onConnected();
}
