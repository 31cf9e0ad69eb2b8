/*
 * Second step of the download chain. Given the fetched scene, it asks the content API for the
 * scene's resource playlists and flattens all their sounds into one list. It then downloads each
 * sound's URL into the media file that MediaFileManager picks for that scene and sound id.
 * Downloads run one after another on the calling thread, and each write is delegated to a
 * MediaWriter that reports progress by sound index. After every sound is written, cached media the
 * scene no longer uses is cleared, and the same scene is passed on to SceneSaver.
 */
package io.moreless.tide2.database.dao;

import android.content.Context;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.ContentApi;
import io.moreless.tide2.init.HttpClientHolder;
import io.moreless.tide2.init.MediaFileManager;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.model.Playlist;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.model.Sound;
import io.moreless.tide2.network.CallExtensionsKt;
import io.moreless.tide2.playback.SoundSourceKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import nl.komponents.progress.ProgressControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the media of every sound of a scene and removes cached media no longer used.
 */
final class SceneMediaDownloader extends Lambda<Scene> implements Function1<Scene, Scene> {
    @Override
    public final Scene invoke(Scene scene) {
        try {
            OkHttpClient client = HttpClientHolder.INSTANCE.getInstance(this.context);
            Iterable resources = CallExtensionsKt.execute(
                    this.apiClient.createServiceWithToken(ContentApi.class).getResourcesUrls(
                            scene.getId()));
            List<Sound> sounds = new ArrayList<>();

            // Sounds keep their playlist order. The position in this flattened list is the index
            // MediaWriter uses for progress.
            for (Playlist resource : (Iterable<Playlist>) resources) {
                CollectionsKt.addAll(sounds, resource.getSounds());
            }

            int index = 0;

            for (Sound sound : sounds) {
                String url = sound.getUrl();
                // A sound without a URL aborts the whole download with a NullPointerException
                // before any later sound is fetched.
                if (url == null) {
                    Intrinsics.throwNpe();
                }
                Request request = (new Request.Builder()).url(url).build();
                // This is a blocking call, so the enclosing promise task holds its thread for the
                // full download.
                Response response = client.newCall(request).execute();
                Throwable failure = null;
                try {
                    MediaFileManager.MediaFile mediaFile =
                            this.mediaFiles.getMediaFile(scene.getId(), sound.getSoundId());
                    TideLog.debug$default(TideLog.INSTANCE, null,
                            "Download scene media " + scene.getId() + "/" + sound.getSoundId() + " -> "
                                    + mediaFile, null, 5, null);
                    mediaFile.write(new MediaWriter(
                            response, sound, index, this, client, scene, sounds));
                    TideLog.debug$default(TideLog.INSTANCE, null,
                            "Scene media " + scene.getId() + "/" + sound.getSoundId()
                                    + " downloaded. Size " + mediaFile.getSize(), null, 5, null);
                } catch (Throwable error) {
                    failure = error;
                    throw error;
                } finally {
                    // The response is closed whether the write succeeds or fails. If closing also
                    // throws, the original error stays the primary one.
                    CloseableKt.closeFinally(response, failure);
                }
                // The index advances only after a successful write, because any exception leaves
                // the loop.
                ++index;
            }

            // Cleanup runs only after all sounds succeed. A failure midway leaves the files
            // already written and the old cache in place.
            SoundSourceKt.clearUnusedCache(scene, this.mediaFiles);
            return scene;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    SceneMediaDownloader(SceneRepository repository, Context context, ApiClient apiClient,
            MediaFileManager mediaFiles, ProgressControl progress) {
        super(1);
        this.repository = repository;
        this.context = context;
        this.apiClient = apiClient;
        this.mediaFiles = mediaFiles;
        this.progress = progress;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    final SceneRepository repository;
    final Context context;
    final ApiClient apiClient;
    final MediaFileManager mediaFiles;
    final ProgressControl progress;
}
