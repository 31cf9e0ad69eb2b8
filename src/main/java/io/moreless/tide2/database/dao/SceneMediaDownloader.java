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
import ll.I.l.llII;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the media of every sound of a scene and removes cached media no longer used.
 */
final class SceneMediaDownloader extends Lambda implements Function1<Scene, Scene> {
    @Override
    public final Scene invoke(Scene scene) {
        try {
            OkHttpClient client = HttpClientHolder.INSTANCE.get(this.context);
            Iterable resources = CallExtensionsKt.execute(
                    this.apiClient.createService(ContentApi.class).getResourcesUrls(
                            scene.getSceneId()));
            List<Sound> sounds = new ArrayList<>();

            for (Playlist resource : (Iterable<Playlist>) resources) {
                CollectionsKt.addAll(sounds, resource.getSounds());
            }

            int index = 0;

            for (Sound sound : sounds) {
                String url = sound.getUrl();
                if (url == null) {
                    Intrinsics.throwNpe();
                }
                Request request = (new Request.Builder()).url(url).build();
                Response response = client.newCall(request).execute();
                Throwable failure = null;
                try {
                    MediaFileManager.MediaFile mediaFile =
                            this.mediaFiles.getMediaFile(scene.getSceneId(), sound.getId());
                    TideLog.d$default(TideLog.INSTANCE, null,
                            "Download scene media " + scene.getSceneId() + "/" + sound.getId() + " -> "
                                    + mediaFile, null, 5, null);
                    mediaFile.write(new MediaWriter(
                            response, sound, index, this, client, scene, sounds));
                    TideLog.d$default(TideLog.INSTANCE, null,
                            "Scene media " + scene.getSceneId() + "/" + sound.getId()
                                    + " downloaded. Size " + mediaFile.length(), null, 5, null);
                } catch (Throwable error) {
                    failure = error;
                    throw error;
                } finally {
                    CloseableKt.closeFinally(response, failure);
                }
                ++index;
            }

            SoundSourceKt.clearUnusedCache(scene, this.mediaFiles);
            return scene;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    SceneMediaDownloader(SceneRepository repository, Context context, ApiClient apiClient,
            MediaFileManager mediaFiles, llII progress) {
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
    final llII progress;
}
