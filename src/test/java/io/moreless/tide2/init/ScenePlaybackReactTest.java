/*
 * Downloads a real scene with SceneDownloadTest.download and checks the pieces that use it. The
 * player's concatenated source points at the local files. SceneManagerModule lists cached scenes
 * and downloads again through SceneDownloaderService, emitting JS events. SceneDemoModule plays a
 * 30-second clip of a preset, and NetworkModule requests carry the session cookie. react() gives
 * each test a fresh ReactApplicationContext holding both packages' native modules. answers
 * collects every callback reply so a test can wait on it while callbacks append.
 */
package io.moreless.tide2.init;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import com.facebook.react.bridge.*;
import com.google.android.exoplayer2.source.*;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.focus.FocusTimerServiceTest;
import io.moreless.tide2.media.player.PlayerKt;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.playback.SoundSourceKt;
import io.moreless.tide2.player.TidePlayer;
import io.moreless.tide2.react.*;
import io.moreless.tide2.react.module.*;
import io.moreless.tide2.service.SceneDownloaderService;
import java.io.File;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

/** A downloaded scene plays its files; the React Native modules answer as the JS side calls them. */
@RunWith(RobolectricTestRunner.class)
public class ScenePlaybackReactTest {
    static { StubServers.SERVER.baseUrl(); }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new CopyOnWriteArrayList<>();

    /**
     * Merges the modules of CoreReactPackage and ModulesReactPackage into one list and installs it
     * in a new context, so getNativeModule can find any of them. Each call builds its own context.
     */
    private ReactApplicationContext react() {
        ReactApplicationContext context = new ReactApplicationContext(app);
        List<NativeModule> modules = new ArrayList<>(new CoreReactPackage().createNativeModules(context));
        modules.addAll(new ModulesReactPackage().createNativeModules(context));
        context.setNativeModules(modules);
        return context;
    }

    @Test
    public void aDownloadedScenePlaysItsFilesAndFadesIn() throws Exception {
        new SessionSyncTest().signIn("13800000021");
        Scene scene = SceneDownloadTest.download(app, "scene-rain", new ArrayList<>());
        TidePlayer player = new TidePlayer(app, new Handler(Looper.getMainLooper()));
        // createPlayer$default is Kotlin's default-argument bridge: the mask 2 marks the second
        // parameter as defaulted, so the null in its slot is ignored, and the last null is the
        // unused marker.
        ExtractorMediaSource.Factory factory = new ExtractorMediaSource.Factory(PlayerKt.createPlayer$default(app, null, 2, null));
        player.setMediaSource(SoundSourceKt.buildConcatenatedSource(scene, MediaFileManager.Companion.getInstance(app), factory));
        // Running the main looper for one second lets the player's handler prepare the source and
        // run its fade-in.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        ConcatenatingMediaSource source = (ConcatenatingMediaSource) player.getPlayer().getMediaSource();
        // The first child of the concatenation reads the downloaded rain-drops file from local
        // storage.
        assertTrue(((ExtractorMediaSource) source.getMediaSource(0)).getUri().getPath().endsWith("scene_media/scene-rain/rain-drops"));
        // After the idled second the fade-in has reached full volume.
        assertEquals(100, player.getVolume());
    }

    @Test
    public void sceneManagerListsCachedScenesAndDownloads() throws Exception {
        new SessionSyncTest().signIn("13800000022");
        SceneDownloadTest.download(app, "scene-rain", new ArrayList<>());
        ReactApplicationContext context = react();
        SceneManagerModule scenes = context.getNativeModule(SceneManagerModule.class);
        scenes.initialize();
        // The reply arrives later through the callback, hence the wait on answers.
        scenes.ml_cacheScenes(Arguments.createMap(), answers::add);
        SessionSyncTest.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).toString().contains("id=scene-rain"));

        // Removing the cached scene first makes the module's download fetch the files again.
        assertTrue(SessionSyncTest.bg(() -> TideDatabase.getInstance(app).getUserDao().deleteScene(app, "scene-rain")));
        scenes.ml_downloadScene(Arguments.makeNativeMap(Collections.singletonMap("sceneid", "scene-rain")), answers::add);
        // ml_downloadScene only starts SceneDownloaderService, and Robolectric just records the
        // intent, so the test creates and starts the service itself with that same intent.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(SceneDownloaderService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(SceneDownloaderService.class, started).create().startCommand(0, 1);
        // The first download's own events may still arrive: wait for the completion that follows a "ready".
        SessionSyncTest.await(() -> context.getJSCalls().stream().map(c -> c.args.get(0).toString())
                .collect(java.util.stream.Collectors.joining(",")).matches(".*ml_readyToDownloadScene.*ml_downloadSceneComplete.*"));
        List<ReactContext.JSCall> calls = context.getJSCalls();
        // The second argument of the last JS call is the completion payload naming the scene.
        assertEquals("{succ={sceneid=scene-rain}}", calls.get(calls.size() - 1).args.get(1).toString());
        assertTrue(MediaFileManager.Companion.getInstance(app).getMediaFile("scene-rain", "rain-drops").exists());
    }

    /** A preset's 30-second preview (the scene demo) plays a clip of its sound. */
    @Test
    public void presetDemoPlaysAClipOfItsSound() throws Exception {
        SceneDemoModule demo = react().getNativeModule(SceneDemoModule.class);
        demo.initialize();
        demo.ml_playSceneDemo(Arguments.makeNativeMap(Collections.singletonMap("sceneid", "preset_focus_rain")), answers::add);
        // The module's private demoPlayer field is read to reach the ExoPlayer it drives.
        com.google.android.exoplayer2.SimpleExoPlayer player = ((PlaybackController) FocusTimerServiceTest.field(demo, "demoPlayer")).getExoPlayer();
        // 30000000 is 30 seconds in microseconds, the unit ExoPlayer clipping uses.
        assertEquals("clip 30000000 [asset:///sounds/rain.wav]", FocusTimerServiceTest.playing(() -> player, "rain", 100));
    }

    @Test
    public void networkModuleSendsTheSessionCookie() throws Exception {
        String userId = new SessionSyncTest().signIn("13800000023").getUserId();
        NetworkModule network = react().getNativeModule(NetworkModule.class);
        network.ml_httpRequest(Arguments.makeNativeMap(Collections.singletonMap("url",
                StubServers.SERVER.baseUrl() + "v1/users/self")), answers::add);
        SessionSyncTest.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains(userId));
    }
}
