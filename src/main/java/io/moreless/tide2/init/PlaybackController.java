/*
 * Plays a Scene's sound through a TidePlayer, first fading the current volume to zero over 500 ms
 * before switching sources or stopping. The constructor builds the player and the media source
 * factory that playScene hands to buildSource. It turns repeat off and adds a listener that, once
 * playback is ready, posts pollTask on the handler to fade out 500 ms before the end. playScene
 * and stopPlayback each first remove any pending pollTask.
 */
package io.moreless.tide2.init;

import android.content.Context;
import android.os.Handler;

import io.moreless.tide2.model.Scene;
import io.moreless.tide2.player.TidePlayer;
import io.moreless.tide2.playback.SoundSourceKt;
import io.moreless.tide2.media.player.PlayerKt;
import io.moreless.tide2.media.player.PlayerStateListener;

public final class PlaybackController {
    private final Context context;
    private final Handler handler;
    private final TidePlayer player;
    /**
     * This is a factory for extractor media sources that buildSource uses for each scene, not the
     * player itself.
     */
    private final com.google.android.exoplayer2.source.ExtractorMediaSource.Factory exoPlayer;
    /**
     * pollTask fades from the current volume to 0 over 500 ms, and it is scheduled so that it ends
     * as the track does.
     */
    private final Runnable pollTask;

    public PlaybackController(Context context,
                              Handler handler) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(handler, "handler");
        this.context = context;
        this.handler = handler;
        this.player = new TidePlayer(context, handler);
        this.exoPlayer = new com.google.android.exoplayer2.source.ExtractorMediaSource.Factory(
                (com.google.android.exoplayer2.upstream.DataSource.Factory) PlayerKt.createPlayer$default(this.context, null, 2, null));
        this.pollTask = new Runnable() {
            @Override
            public final void run() {
                TidePlayer tidePlayer = player;
                TidePlayer.fadeVolume$default(tidePlayer, tidePlayer.getVolume(), 0, 500L, null, 8, null);
            }
        };
        // Repeat mode 0 is ExoPlayer's repeat-off mode, so a scene plays once and pollTask can
        // fade its ending.
        player.setRepeatMode(0);
        player.getPlayer().addListener((com.google.android.exoplayer2.Player.EventListener) new PlayerStateListener());
        player.getPlayer().addListener((com.google.android.exoplayer2.Player.EventListener) (new com.google.android.exoplayer2.Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Once ready, schedule the fade out shortly before the end
                if (playWhenReady && playbackState == 3) {
                    // State 3 is Player.STATE_READY. For a 30000 ms track, the fade is posted for
                    // 29500 ms, so it finishes at the end. This fires on each ready transition
                    // while playing, so posts can repeat until a later call removes them.
                    getHandler().postDelayed(pollTask, getExoPlayer().getDuration() - 500);
                }
            }

        }));
    }

    public PlaybackController(Context context, Handler handler, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 of the mask means no handler was passed, so a new Handler bound to the calling
        // thread's looper is used instead.
        this(context, (mask & 2) != 0 ? new Handler() : handler);
    }


    public static /* synthetic */ void playScene$default(PlaybackController playbackController, Scene scene,
                                                 boolean fadeIn, int mask, Object marker) {
        // Bit 2 of the mask means fadeIn was omitted, and it defaults to true.
        if ((mask & 2) != 0) {
            fadeIn = true;
        }
        playbackController.playScene(scene, fadeIn);
    }

    public final void playScene(final Scene scene, final boolean fadeIn) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(scene, "scene");
        // Drops the previous scene's pending end fade so that it cannot fade the new scene.
        handler.removeCallbacks(pollTask);
        final class FadeOutThenPlay extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
            @Override
            public Object invoke(Object o) {
                setMediaSourceAfterFade(((Boolean) o).booleanValue());
                return kotlin.Unit.INSTANCE;
            }

            public final void setMediaSourceAfterFade(boolean completed) {
                player.setMediaSource(SoundSourceKt.buildSource(scene, MediaFileManager.Companion.getInstance(getContext()),
                        exoPlayer, fadeIn));
            }

            FadeOutThenPlay() {
                super(1);
            }
        }
        // The new source is set only once the 500 ms fade-out calls back. The completion flag
        // passed to that callback is not checked, so the source is set either way.
        player.fadeVolume(player.getVolume(), 0, 500L, (kotlin.jvm.functions.Function1) new FadeOutThenPlay());
    }

    public final void stopPlayback(final boolean releasePlayer) {
        handler.removeCallbacks(pollTask);

        final class FadeOutThenStop extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
            @Override
            public Object invoke(Object o) {
                stopAfterFade(((Boolean) o).booleanValue());
                return kotlin.Unit.INSTANCE;
            }

            public final void stopAfterFade(boolean completed) {
                // Mask 1 leaves stop's first argument at its default.
                TidePlayer.stop$default(player, false, 1, null);
                // The player is released only when the caller asks, so without releasePlayer the
                // same controller can play again.
                if (releasePlayer) {
                    player.release();
                }
            }

            FadeOutThenStop() {
                super(1);
            }
        }
        player.fadeVolume(player.getVolume(), 0, 500L, (kotlin.jvm.functions.Function1) new FadeOutThenStop());
    }

    public final Context getContext() {
        return context;
    }

    public final Handler getHandler() {
        return handler;
    }

    public final com.google.android.exoplayer2.SimpleExoPlayer getExoPlayer() {
        return player.getPlayer();
    }

    public enum PlaybackState {
        IDLE, DOWNLOADING, PLAYING
    }
}
