package io.moreless.tide2.media.player;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

/**
 * Player helpers: the data source factory the scene sources are read through, and the player
 * volume as a whole percentage (0 to 100).
 */
public final class PlayerKt {
    private PlayerKt() {
    }

    public static DefaultDataSourceFactory createPlayer(Context context, String userAgent) {
        return new DefaultDataSourceFactory(context, userAgent);
    }

    /** Default-argument bridge: mask bit 2 makes the user agent "Tide". */
    public static DefaultDataSourceFactory createPlayer$default(Context context, String userAgent, int mask, Object marker) {
        return createPlayer(context, (mask & 2) != 0 ? "Tide" : userAgent);
    }

    public static int getVolume(SimpleExoPlayer player) {
        return Math.round(player.getVolume() * 100);
    }

    public static void setVolume(SimpleExoPlayer player, int volume) {
        player.setVolume(Math.max(0, Math.min(100, volume)) / 100f);
    }
}
