// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, not served on Maven Central): the player interface with its states and its listener. The stand-in plays nothing audible.
package com.google.android.exoplayer2;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    int REPEAT_MODE_OFF = 0;

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    interface EventListener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }
    }

    abstract class DefaultEventListener implements EventListener {
    }
}
