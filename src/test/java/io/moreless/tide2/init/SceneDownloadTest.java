/*
 * Checks that a market scene downloads through the TaskManager singleton into a per-scene media
 * folder, reports progress, is stored in the database, and that deleting it removes both its files
 * and its row. It also checks that an unknown scene id fails without leaving a folder. Touching
 * the shared stub server in the static block starts it and sets the API URL before any client is
 * built. The download helper is reused by ScenePlaybackReactTest to get a real scene on disk.
 */
package io.moreless.tide2.init;

import static org.junit.Assert.*;

import android.app.Application;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.model.Scene;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A market scene downloads from the stub server into files/scene_media and is deleted again. */
@RunWith(RobolectricTestRunner.class)
public class SceneDownloadTest {
    static { StubServers.SERVER.baseUrl(); }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the download and blocks by pumping the main looper until the promise settles, then
     * returns its value. The progress callback is a Kotlin function type, so it must return Unit.
     * The callback appends every reported value to the caller's list.
     */
    static Scene download(Application app, String id, List<Double> progress) throws Exception {
        nl.komponents.kovenant.Promise<Scene, Exception> done = TaskManager.FACTORY.getInstance(app)
                .download(id, false, p -> { progress.add(p.getValue()); return kotlin.Unit.INSTANCE; });
        SessionSyncTest.await(done::isDone);
        return done.get();
    }

    @Test
    public void downloadsWithProgressThenDeletes() throws Exception {
        new SessionSyncTest().signIn("13800000011");
        List<Double> progress = new CopyOnWriteArrayList<>();
        Scene scene = download(app, "scene-rain", progress);
        // MediaFileManager is a process singleton: its files dir is that of the first test app.
        File dir = new File(MediaFileManager.Companion.getInstance(app).getMediaFile("scene-rain", "rain-drops").getUri().getPath()).getParentFile();
        assertTrue(new File(dir, "rain-drops").length() > 0);
        assertTrue(new File(dir, "rain-wind").length() > 0);
        // Progress reaches its listeners through Kovenant's callback context, so the last may trail the result.
        SessionSyncTest.await(() -> progress.get(progress.size() - 1) == 1.0);
        // More than one value means intermediate progress was reported, not just the final 1.0.
        assertTrue(progress.size() > 1);
        // The task can still be registered after the promise settles, so the test waits for it to
        // clear before reading the stored scene.
        SessionSyncTest.await(() -> !TaskManager.FACTORY.getInstance(app).isDownloading("scene-rain"));
        assertEquals(scene.getId(), SessionSyncTest.bg(() -> TideDatabase.getInstance(app).getUserDao().getScene("scene-rain")).getId());

        assertTrue(SessionSyncTest.bg(() -> TideDatabase.getInstance(app).getUserDao().deleteScene(app, "scene-rain")));
        // Deleting through the DAO also empties the scene's folder, not only the database row.
        assertEquals(0, dir.listFiles().length);
        assertNull(SessionSyncTest.bg(() -> TideDatabase.getInstance(app).getUserDao().getScene("scene-rain")));
    }

    @Test
    public void anUnknownSceneFailsAndStoresNothing() throws Exception {
        // A null progress callback is accepted here.
        nl.komponents.kovenant.Promise<Scene, Exception> done = TaskManager.FACTORY.getInstance(app).download("no-such", false, null);
        SessionSyncTest.await(done::isDone);
        assertTrue(done.isFailure());
        // No folder is created under scene_media for the failed id.
        assertFalse(new File(app.getFilesDir(), "scene_media/no-such").exists());
    }
}
