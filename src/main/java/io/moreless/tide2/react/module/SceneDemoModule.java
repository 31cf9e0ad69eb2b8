/*
 * Lets JavaScript preview a scene. ml_playSceneDemo resolves at once, then loads the scene on a
 * Kovenant background task and posts playback to a handler; download and playback progress reach
 * JavaScript only as events through the app event emitter. initialize must run before any React
 * method, since it creates the emitter, handler and player those methods use. An ExoPlayer
 * listener turns player state changes into ready, playing and stop events, labelled with the scene
 * id held in playingId. ml_stopPlayingSceneDemo posts a stop, and onCatalystInstanceDestroy stops
 * the player and drops pending posts.
 */
package io.moreless.tide2.react.module;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;
import com.google.android.exoplayer2.Player;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.MarketApi;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.init.PlaybackController;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.react.bridge.PromiseKt;
import io.moreless.tide2.react.bridge.ReactBridgeKt;
import io.moreless.tide2.react.bridge.ReactEventEmitterKt;
import io.moreless.tide2.network.ResponseUtilsKt;
import io.moreless.tide2.media.player.PlayerStateListener;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import nl.komponents.kovenant.KovenantApi;

import retrofit2.Response;

public final class SceneDemoModule extends ReactContextBaseJavaModule {

    /**
     * Set in initialize, and every emit helper below sends through it, so none of them may run
     * before initialize.
     */
    private RCTNativeAppEventEmitter emitter;
    /**
     * Assigned only after the state listener is attached; the listener reads the player back
     * through this field when it reports the duration.
     */
    private PlaybackController demoPlayer;
    /**
     * Bound to the looper of the thread that runs initialize. Player calls coming from bridge and
     * background threads are posted here so that they run on that thread.
     */
    private Handler handler;

    /**
     * Id of the scene last handed to the player. The state listener labels its events with it and
     * sends nothing while it is null.
     */
    private String playingId;

    public SceneDemoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MLRCTSceneDemoModule";
    }

    @Override
    public void initialize() {
        super.initialize();

        emitter = getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class);

        Looper looper = Looper.myLooper();
        handler = new Handler(looper);

        PlaybackController player = new PlaybackController(getReactApplicationContext(), handler);
        player.getExoPlayer().addListener(new Player.DefaultEventListener() {
            // player states: 1 idle, 2 buffering, 3 ready, 4 ended
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    case 2:
                        // intentionally left blank
                        break;
                    case 3: {
                        String sceneId = playingId;
                        if (sceneId != null) {
                            // Ready is reported on every transition into the ready state. Playing
                            // is added only when playWhenReady is set, so a paused ready player
                            // sends ready without playing. ExoPlayer gives the duration in
                            // milliseconds, and toSeconds truncates it: 90500 ms becomes 90.
                            notifyPlaybackReady(sceneId,
                                    demoPlayer.getExoPlayer().getDuration(), TimeUnit.MILLISECONDS);
                            if (playWhenReady) {
                                notifyPlaybackStart(sceneId,
                                        demoPlayer.getExoPlayer().getDuration(), TimeUnit.MILLISECONDS);
                            }
                        }
                        break;
                    }
                    // Ended and idle share one stop event for the current id.
                    case 4:
                    case 1: {
                        String sceneId = playingId;
                        if (sceneId != null) {
                            notifyPlaybackStop(sceneId);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        demoPlayer = player;

        demoPlayer.getExoPlayer().addListener(new PlayerStateListener());
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Stops playback first; the handler is cleared afterwards.
        demoPlayer.stopPlayback(true);

        // Drops play and stop actions that were posted but have not run yet, so none of them
        // reaches the player after the stop above.
        handler.removeCallbacksAndMessages(null);
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public final void ml_playSceneDemo(ReadableMap arguments, Promise promise) {
        String sceneId = arguments.getString("sceneid");

        // The promise resolves before any loading and only echoes the id. Whether the download
        // succeeds or fails is reported only through the events below, so JavaScript must listen
        // for them.
        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));

        emitReadyToDownloadSceneDemo(sceneId);

        // loader runs on a Kovenant task off the calling thread, so its blocking database or
        // network call does not hold up the bridge. success receives the scene; fail receives the
        // exception that loader threw.
        KovenantApi.task(() -> loader(sceneId))
                .success(scene -> {
                    emitDownloadSceneDemoComplete(sceneId);

                    // Set before the play is posted, so the state changes caused by that play are
                    // labelled with this id.
                    playingId = sceneId;

                    handler.post(() -> PlaybackController.playScene$default(demoPlayer, scene, false, 2, null));
                    return Unit.INSTANCE;
                })
                .fail(error -> {
                    emitDownloadSceneDemoError(sceneId, error);
                    return Unit.INSTANCE;
                });
    }

    @ReactMethod
    public final void ml_stopPlayingSceneDemo(ReadableMap arguments, Promise promise) {
        // Only posts the stop. The promise resolves at once with an empty map, before the player
        // has actually stopped.
        handler.post(() -> demoPlayer.stopPlayback(false));

        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[0]));
    }

    private Scene loader(String sceneId) {
        try {
            // Ids with the preset_ prefix are read from the local database; every other id is
            // fetched from the market API.
            if (sceneId.startsWith("preset_")) {
                Scene scene = TideDatabase.Companion.getInstance(
                        getReactApplicationContext()).getUserDao().getScene(
                        sceneId);
                // A missing preset becomes a NullPointerException, which fails the task. Its
                // message is null, so the error event's errorDesc reads "null".
                if (scene == null) {
                    throw new NullPointerException();
                }
                return scene;
            }
            ApiClient apiClient = ApiClient.Companion.getInstance(getReactApplicationContext());
            MarketApi service =
                    apiClient.createService(MarketApi.class);
            // execute() is a synchronous Retrofit call, which blocks its thread; here it runs
            // inside the background task.
            Response<Scene> list = service.getMarketScene(sceneId).execute();
            return ResponseUtilsKt.bodyOrThrow(list);
        } catch (Throwable thrown) {
            // rethrow never returns normally. Writing throw in front of it satisfies the
            // compiler's need for a return or a throw on this path.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable unchanged, checked exceptions included
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original Throwable leaves
        // unwrapped. At the call site T is inferred as RuntimeException, so no throws clause is
        // required.
        throw (T) thrown;
    }

    private final void emitReadyToDownloadSceneDemo(String sceneId) {
        ReactEventEmitterKt.emitEvent(emitter, "ml_readyToDownloadSceneDemo",
                ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));
    }

    private final void emitDownloadSceneDemoProgress(String sceneId, double progress) {
        ReactEventEmitterKt.emitEvent(emitter, "ml_downloadSceneDemoProgress",
                ReactBridgeKt.toWritableMap(new Pair[]{
                        TuplesKt.to("sceneid", sceneId),
                        TuplesKt.to("progress", progress)}));
    }

    private final void emitDownloadSceneDemoComplete(String sceneId) {
        ReactEventEmitterKt.emitEvent(emitter, "ml_downloadSceneDemoComplete",
                ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));
    }

    private final void emitDownloadSceneDemoError(String sceneId, Exception error) {
        // Failure is sent under the completion event name as well. It is told apart by the
        // errorDesc key and is sent through emitEventRaw.
        ReactEventEmitterKt.emitEventRaw(emitter, "ml_downloadSceneDemoComplete",
                ReactBridgeKt.toWritableMap(new Pair[]{
                        TuplesKt.to("sceneid", sceneId),
                        TuplesKt.to("errorDesc", String.valueOf(error.getMessage()))}));
    }

    private final void notifyPlaybackStart(String sceneId, long duration, TimeUnit timeUnit) {
        ReactEventEmitterKt.emitEvent(emitter, "ml_playingSceneDemo",
                ReactBridgeKt.toWritableMap(new Pair[]{
                        TuplesKt.to("sceneid", sceneId),
                        TuplesKt.to("duration", timeUnit.toSeconds(duration))}));
    }

    private final void notifyPlaybackReady(String sceneId, long duration, TimeUnit timeUnit) {
        ReactEventEmitterKt.emitEvent(emitter, "ml_readyToPlaySceneDemo",
                ReactBridgeKt.toWritableMap(new Pair[]{
                        TuplesKt.to("sceneid", sceneId),
                        TuplesKt.to("duration", timeUnit.toSeconds(duration))}));
    }

    private final void notifyPlaybackStop(String sceneId) {
        ReactEventEmitterKt.emitEvent(emitter, "ml_stopPlayingSceneDemo",
                ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));
    }
}
