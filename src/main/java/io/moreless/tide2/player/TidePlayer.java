/*
 * Wraps an ExoPlayer SimpleExoPlayer that starts playing as soon as a prepared source is ready,
 * and fades its volume in from zero. setMediaSource mutes the player and prepares the source. The
 * listener then sees the ready state and starts a fade from 0 to targetVolume over fadeDuration.
 * Fades run through a VolumeFader driven by the shared Handler, and the volumeFader field holds
 * one at a time. Each new fade, source change or release stops the current one first. release
 * should be the last call, since it releases the underlying player.
 */
package io.moreless.tide2.player;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.AudioAttributesCompat;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import io.moreless.tide2.Analyzer;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.media.player.PlayerKt;
import io.moreless.tide2.media.player.VolumeFader;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TidePlayer {
    /**
     * Passed as the duration of the automatic fade-in; defaults to 500.
     */
    private long fadeDuration;
    /**
     * Most recent playback error, cleared whenever a new source is set or playback stops.
     */
    private ExoPlaybackException lastError;
    private SimpleExoPlayer player;
    private int targetVolume;
    private VolumeFader volumeFader;
    private final Context context;
    private final Handler handler;

    public TidePlayer(Context context2, Handler handler2) {
        Intrinsics.checkParameterIsNotNull(context2, "context");
        Intrinsics.checkParameterIsNotNull(handler2, "handler");
        this.context = context2;
        this.handler = handler2;
        this.targetVolume = 100;
        this.fadeDuration = 500;
        SimpleExoPlayer s2 = ExoPlayerFactory.newSimpleInstance(context2, (TrackSelector) new DefaultTrackSelector());
        // With playWhenReady set to true, preparing a source is enough to start playback, and
        // reaching the ready state then triggers the fade-in.
        s2.setPlayWhenReady(true);
        s2.addListener((Player.EventListener) new Player.DefaultEventListener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Intrinsics.checkParameterIsNotNull(error, "error");
                TideLog.error$default(TideLog.INSTANCE, null, "TidePlayer error", error, 1, null);
                // Type 0 is ExoPlaybackException.TYPE_SOURCE. Those errors are only logged; every
                // other type is also reported to the analyzer.
                if (error.type != 0) {
                    Analyzer.analyzerHolder.getAnalyzer().logError(error);
                }
                TidePlayer.access$setLastError$p(TidePlayer.this, error);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                TideLog.debug$default(TideLog.INSTANCE, null,
                        "TidePlayer onPlayerStateChanged(state=" + playbackState + ")", null, 5, null);
                // Fade in to the target volume once playback is ready and should play
                if (playbackState == 3 && playWhenReady) {
                    // State 3 is Player.STATE_READY. This can fire again after buffering, and each
                    // such call starts a new fade whose start value is 0.
                    TidePlayer.fadeVolume$default(TidePlayer.this, 0, TidePlayer.this.getTargetVolume(),
                            TidePlayer.this.getFadeDuration(), null, 8, null);
                }
            }
        });
        Intrinsics.checkExpressionValueIsNotNull((Object) s2, "ExoPlayerFactory.newSimp…\n            })\n        }");
        this.player = s2;
    }

    public TidePlayer(Context context2, Handler handler2, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Bit 2 of the mask means the handler argument was omitted. A new Handler() is then
        // created on the constructing thread's Looper.
        this(context2, (i & 2) != 0 ? new Handler() : handler2);
    }

    public static final void access$setLastError$p(TidePlayer tidePlayer, ExoPlaybackException error) {
        tidePlayer.lastError = error;
    }

    public static final void access$setVolumeFader$p(TidePlayer tidePlayer, VolumeFader volumeFader2) {
        tidePlayer.volumeFader = volumeFader2;
    }

    public final SimpleExoPlayer getPlayer() {
        return this.player;
    }

    public final int getVolume() {
        return PlayerKt.getVolume(this.player);
    }

    public final void setVolume(int i) {
        PlayerKt.setVolume(this.player, i);
    }

    public final void setRepeatMode(int i) {
        this.player.setRepeatMode(i);
    }

    public final int getTargetVolume() {
        return this.targetVolume;
    }

    public final void setTargetVolume(int i) {
        this.targetVolume = i;
    }

    public final void setFadeDuration(long j) {
        this.fadeDuration = j;
    }

    public final long getFadeDuration() {
        return this.fadeDuration;
    }

    public final int getPlaybackState() {
        return this.player.getPlaybackState();
    }

    /**
     * When bit 8 of the mask is set, onDone counts as omitted and is passed on as null.
     */
    public static void fadeVolume$default(TidePlayer tidePlayer, int i, int i2, long j, kotlin.jvm.functions.Function1 onDone, int i3, Object obj) {
        if ((i3 & 8) != 0) {
            onDone = (kotlin.jvm.functions.Function1) null;
        }
        tidePlayer.fadeVolume(i, i2, j, onDone);
    }

    public final void fadeVolume(int i, int i2, long j, kotlin.jvm.functions.Function1<? super Boolean, Unit> onDone) {
        // Stops the previous fader before a new one replaces it.
        cancelVolumeFade();
        // The volume distance divided by 30: fading 0 to 100 gives 3. A distance under 30 gives 0,
        // which is replaced by 100.
        int max = Math.abs(i - i2) / 30;
        if (max <= 0) {
            max = 100;
        }
        // A random id and this object's hash tag the start and done log lines, so the two can be
        // matched.
        UUID randomUUID = UUID.randomUUID();
        int hashCode = hashCode();
        TideLog.debug$default(TideLog.INSTANCE, null, "Volume fade " + hashCode + ':' + randomUUID + " start", null, 5, null);
        final class FadeCallback extends Lambda<Object> implements kotlin.jvm.functions.Function1<Object, Object> {
            FadeCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onFadeEnded(((Boolean) o).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * Runs when the fader ends. It clears the stored fader, then forwards the cancelled
             * flag to onDone if one was given.
             */
            public final void onFadeEnded(boolean cancelled) {
                TidePlayer.access$setVolumeFader$p(TidePlayer.this, null);
                TideLog.debug$default(TideLog.INSTANCE, null,
                        "Volume fade " + hashCode + ":" + String.valueOf(randomUUID) + " done, cancelled = " + cancelled, null, 5, null);
                kotlin.jvm.functions.Function1<? super Boolean, Unit> callback = onDone;
                if (callback != null) {
                    callback.invoke(cancelled);
                }
            }
        }
        // The fader gets the start and end volumes as a two-element array, the computed count and
        // the duration. The object returned by start() is the one stored for later cancellation.
        this.volumeFader = VolumeFader.Companion.create$default(VolumeFader.Companion, this.player, this.handler, new int[]{i, i2}, max, j, null, (kotlin.jvm.functions.Function1) new FadeCallback(), 32, null).start();
    }

    public final void cancelVolumeFade() {
        VolumeFader volumeFader2 = this.volumeFader;
        if (volumeFader2 != null) {
            volumeFader2.stop();
        }
        this.volumeFader = null;
    }

    public final void setMediaSource(com.google.android.exoplayer2.source.MediaSource mediaSource) {
        // Clears the previous error and any fade before switching sources; a null source only
        // stops playback.
        this.lastError = null;
        cancelVolumeFade();
        if (mediaSource == null) {
            this.lastError = null;
            this.player.stop();
            return;
        }
        // Muting before prepare gives the fade-in from 0 a silent starting point for when the
        // ready state fires.
        PlayerKt.setVolume(this.player, 0);
        this.player.prepare(mediaSource);
    }

    public static void stop$default(TidePlayer tidePlayer, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = false;
        }
        tidePlayer.stop(z);
    }

    /**
     * Keeps any current fade unless z is true.
     */
    public final void stop(boolean z) {
        if (z) {
            cancelVolumeFade();
        }
        this.lastError = null;
        this.player.stop();
    }

    public final void release() {
        cancelVolumeFade();
        // A null token removes every pending callback and message on this Handler, not only those
        // of this player.
        this.handler.removeCallbacksAndMessages((Object) null);
        this.player.release();
    }

    public final void setAudioAttributes(AudioAttributesCompat audioAttributesCompat) {
        Intrinsics.checkParameterIsNotNull(audioAttributesCompat, "attrs");
        // Copies usage, content type and flags from the support-library attributes into
        // ExoPlayer's own AudioAttributes.
        this.player.setAudioAttributes(new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setUsage(audioAttributesCompat.getUsage()).setContentType(audioAttributesCompat.getContentType()).setFlags(audioAttributesCompat.getFlags()).build());
    }
}
