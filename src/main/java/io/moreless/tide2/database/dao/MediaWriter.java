/*
 * Streams one HTTP response body into a file output stream and turns the bytes written into an
 * overall scene progress value. SceneMediaDownloader creates one writer per sound and hands it to
 * MediaFile.write, which supplies the stream. The body flows from the response source through a
 * CountingSink, which reports bytes to the listener, and then through a buffered sink into the
 * file. Progress for sound index i of n sounds is placed on the 0.1 to 0.95 band, between the
 * fetch step and the save step.
 */
package io.moreless.tide2.database.dao;

import io.moreless.tide2.model.Scene;
import io.moreless.tide2.model.Sound;
import io.moreless.tide2.util.CountingSink;
import io.moreless.tide2.util.HttpUtils;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import nl.komponents.progress.ProgressControl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * Writes the body of a media response to a file, reporting the overall download progress.
 */
final class MediaWriter extends Lambda implements Function1 {
    final Response response;
    final Sound sound;
    final int index;
    final SceneMediaDownloader downloader;
    final OkHttpClient client;
    final Scene scene;
    final List sounds;

    @Override
    public Object invoke(Object st) {
        return this.writeMedia((FileOutputStream) st);
    }

    public final boolean writeMedia(FileOutputStream st) {
        try {
            Response resp = this.response;
            ResponseBody body = HttpUtils.requireSuccessBody(resp);
            BufferedSource source = body.source();
            // OkHttp reports -1 when the length is unknown. A non-positive length makes the
            // per-file fraction 0, so progress then moves only at file boundaries.
            final long contentLength = body.contentLength();
            CountingSink.ProgressListener progressListener = new
                    CountingSink.ProgressListener() {
                        @Override
                        public void onProgress(long bytes) {
                            ProgressControl p = MediaWriter.this.downloader.progress;
                            if (p != null) {
                                // Example: with index 1 of 4 sounds and half the bytes written, f
                                // = (1 + 0.5) / 4 = 0.375. The lerp then gives 0.1 + 0.85 * 0.375
                                // = 0.41875.
                                p.setValue(SceneRepository.access$lerp(
                                        MediaWriter.this.downloader.repository, 0.1,
                                        0.95, ((double) MediaWriter.this.index
                                                + (contentLength > 0 ? (double) bytes / (double) (contentLength) : 0.0))
                                                / MediaWriter.this.sounds.size()));
                            }
                        }
                    };
            Sink fileSink = Okio.sink((OutputStream) st);
            BufferedSink sink = Okio.buffer((Sink) new CountingSink(fileSink, progressListener));
            sink.writeAll((Source) source);
            // The flush pushes the buffered tail through the counting sink into the file, so the
            // last bytes are counted and written. The stream itself is not closed here.
            sink.flush();
            return true;
        } catch (Throwable thrown) {
            // Checked failures such as IOException are rethrown unchanged because invoke cannot
            // declare them.
            throw sneakyThrow(thrown);
        }
    }

    MediaWriter(Response response, Sound sound, int index, SceneMediaDownloader downloader,
            OkHttpClient client, Scene scene, List sounds) {
        super(1);
        this.response = response;
        this.sound = sound;
        this.index = index;
        this.downloader = downloader;
        this.client = client;
        this.scene = scene;
        this.sounds = sounds;
    }

    /**
     * The unchecked cast to the inferred T lets a checked Throwable leave a method that declares
     * none. The RuntimeException return type only lets callers write "throw sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
