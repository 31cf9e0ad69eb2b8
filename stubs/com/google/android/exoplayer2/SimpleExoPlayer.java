// Stand-in for ExoPlayer 2 (com.google.android.exoplayer:exoplayer-core, not served on Maven Central):
// the player. It plays nothing audible but keeps real state: the prepared source, play/pause,
// the playback state (buffering, then ready on the next pass of its looper; ended when a source of
// known length runs out), a position that advances with the clock while playing, repeat mode,
// volume, audio attributes and listeners. Lengths are known for WAV files and assets and for
// clipped sources; getMediaSource is the stand-in's own (tests read it).
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final Context context;
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private MediaSource source;
    private AudioAttributes audioAttributes;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long durationMs = C.TIME_UNSET;
    private long basePositionMs;
    private long startedAt = -1;
    private final Runnable onEnded = () -> {
        basePositionMs = durationMs;
        startedAt = -1;
        setState(STATE_ENDED);
    };

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /**
     * ExoPlayer loads the source on its own playback thread, but this stub reads any WAV header at
     * once on the calling thread and only posts the step to ready.
     */
    public void prepare(MediaSource mediaSource) {
        pauseClock();
        source = mediaSource;
        basePositionMs = 0;
        durationMs = durationUs(mediaSource) / 1000;
        if (durationMs < 0) {
            durationMs = C.TIME_UNSET;
        }
        setState(STATE_BUFFERING);
        handler.post(() -> {
            if (source == mediaSource && state == STATE_BUFFERING) {
                setState(STATE_READY);
                if (playWhenReady) {
                    startClock();
                }
            }
        });
    }

    public MediaSource getMediaSource() {
        return source;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (playWhenReady && state == STATE_READY) {
            startClock();
        } else {
            pauseClock();
        }
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    public void stop() {
        pauseClock();
        source = null;
        basePositionMs = 0;
        durationMs = C.TIME_UNSET;
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
    }

    public long getDuration() {
        return durationMs;
    }

    public long getCurrentPosition() {
        long position = basePositionMs;
        if (startedAt >= 0) {
            position += SystemClock.elapsedRealtime() - startedAt;
        }
        if (durationMs > 0) {
            position = repeatMode == REPEAT_MODE_OFF ? Math.min(position, durationMs) : position % durationMs;
        }
        return position;
    }

    /**
     * ExoPlayer tells its listeners of a new repeat mode, but this stub only stores it.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /**
     * The volume is only kept for getVolume here, while ExoPlayer scales its audio output by it.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * ExoPlayer hands these attributes to its audio renderers, but here they are only kept for
     * getAudioAttributes.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    private void startClock() {
        if (startedAt >= 0) {
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        if (durationMs > 0 && repeatMode == REPEAT_MODE_OFF) {
            handler.postDelayed(onEnded, Math.max(0, durationMs - basePositionMs));
        }
    }

    private void pauseClock() {
        if (startedAt >= 0) {
            basePositionMs = getCurrentPosition();
            startedAt = -1;
        }
        handler.removeCallbacks(onEnded);
    }

    private void setState(int state) {
        this.state = state;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    /** Length of a source in microseconds, or a negative value when unknown. */
    private long durationUs(MediaSource mediaSource) {
        if (mediaSource instanceof ClippingMediaSource) {
            ClippingMediaSource clip = (ClippingMediaSource) mediaSource;
            long inner = durationUs(clip.getSource());
            long end = inner >= 0 ? Math.min(inner, clip.getEndPositionUs()) : clip.getEndPositionUs();
            return end - clip.getStartPositionUs();
        }
        if (mediaSource instanceof ConcatenatingMediaSource) {
            ConcatenatingMediaSource list = (ConcatenatingMediaSource) mediaSource;
            long total = 0;
            for (int i = 0; i < list.getSize(); i++) {
                long one = durationUs(list.getMediaSource(i));
                if (one < 0) {
                    return -1;
                }
                total += one;
            }
            return total;
        }
        if (mediaSource instanceof ExtractorMediaSource) {
            return wavDurationUs(((ExtractorMediaSource) mediaSource).getUri());
        }
        return -1;
    }

    /**
     * For example, a fmt chunk with byte rate 44100 and a data chunk of 88200 bytes give 2,000,000
     * microseconds. ExoPlayer learns the lengths of other formats too, but they stay unknown in
     * this stub.
     */
    private long wavDurationUs(Uri uri) {
        try (InputStream in = open(uri)) {
            if (in == null) {
                return -1;
            }
            DataInputStream data = new DataInputStream(in);
            byte[] header = new byte[12];
            data.readFully(header);
            if (header[0] != 'R' || header[8] != 'W') {
                return -1;
            }
            long byteRate = -1;
            byte[] chunk = new byte[8];
            while (true) {
                data.readFully(chunk);
                String id = new String(chunk, 0, 4, "US-ASCII");
                int size = littleInt(chunk, 4);
                if (id.equals("data")) {
                    return byteRate > 0 ? (size & 0xffffffffL) * 1_000_000L / byteRate : -1;
                }
                byte[] body = new byte[size];
                data.readFully(body);
                if (id.equals("fmt ")) {
                    byteRate = littleInt(body, 8) & 0xffffffffL;
                }
            }
        } catch (IOException e) {
            return -1;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        if ("asset".equals(uri.getScheme())) {
            return context.getAssets().open(uri.getPath().replaceFirst("^/+", ""));
        }
        return null;
    }

    private static int littleInt(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }
}
