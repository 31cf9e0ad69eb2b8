/*
 * Each callback writes one log line through TideLog's default-argument bridges, and it leaves the
 * player's behaviour unchanged.
 */
package io.moreless.tide2.media.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;

import io.moreless.tide2.init.TideLog;

/**
 * Logs the state changes and errors of a player.
 */
public final class PlayerStateListener implements Player.EventListener {
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playbackState is logged as the player's raw numeric state constant.
        TideLog.debug$default(TideLog.INSTANCE, null,
                "Player state " + playbackState + ", playWhenReady = " + playWhenReady, null, 5, null);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        TideLog.error$default(TideLog.INSTANCE, null, "Player error", error, 1, null);
    }
}
