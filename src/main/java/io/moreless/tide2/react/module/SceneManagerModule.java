/*
 * Exposes scene cache queries and downloads to JavaScript. ml_cacheScenes builds a Kovenant chain
 * that reads scenes from the database, keeps the fully cached ones with SceneFilter, converts them
 * with SceneSerializer, and settles the promise through SceneListCallback or ErrorCallback.
 * ml_downloadScene and ml_updateScene both resolve at once and hand the id to
 * SceneDownloaderService. SceneDownloadEvent posts on the default EventBus are turned into
 * JavaScript events by onSceneDownloadEvent through the Companion emit helpers, but only between
 * initialize and onCatalystInstanceDestroy, while the module is registered.
 */
package io.moreless.tide2.react.module;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.SceneRepository;
import io.moreless.tide2.init.MediaFileManager;
import io.moreless.tide2.event.SceneDownloadEvent;
import io.moreless.tide2.react.bridge.PromiseKt;
import io.moreless.tide2.react.bridge.ReactBridgeKt;
import io.moreless.tide2.react.bridge.ReactEventEmitterKt;
import io.moreless.tide2.react.bridge.ReadableMapKt;
import io.moreless.tide2.service.SceneDownloaderService;

import kotlin.Pair;
import kotlin.TuplesKt;

import nl.komponents.kovenant.KovenantApi;

import org.greenrobot.eventbus.Subscribe;

public final class SceneManagerModule extends ReactContextBaseJavaModule {
    /**
     * Stateless holder of the emit helpers, reachable statically without a module instance.
     */
    public static final Companion Companion = new Companion();

    public SceneManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();

        // Registration is what lets onSceneDownloadEvent receive events. It must be matched by the
        // unregister in onCatalystInstanceDestroy.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public String getName() {
        return "MLRCTSceneManagerModule";
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // The default EventBus keeps a reference to each registered subscriber. Unregistering here
        // stops it from holding this module and calling it after the React context is gone.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public final void ml_cacheScenes(ReadableMap args, Promise promise) {
        // Null when the key is absent. Null selects all scenes below and is echoed back as the
        // type in the result.
        String type = ReadableMapKt.getStringOrNull(args, "type");

        MediaFileManager mediaFileManager =
                MediaFileManager.Companion.getInstance(
                        getReactApplicationContext());

        // Read the chain inside out: task loads the scenes, the inner then filters them, and the
        // outer then serializes them. A throw in any stage skips straight to fail.
        KovenantApi.then(KovenantApi.then(KovenantApi.task(() -> {
            SceneRepository scenes = TideDatabase.Companion.getInstance(
                    getReactApplicationContext()).getUserDao();

            if (type != null) {
                return scenes.getScenesByKey(type);
            }
            return scenes.getAllScenes();
        }), new SceneFilter(mediaFileManager)), SceneSerializer.INSTANCE)
                .success(new SceneListCallback(promise, type))
                .fail(new ErrorCallback(promise));
    }

    @ReactMethod
    public final void ml_downloadScene(ReadableMap args, Promise promise) {
        String sceneId = args.getString("sceneid");

        // Resolved before the download starts. Its outcome arrives only as events sent from
        // onSceneDownloadEvent.
        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));

        downloadOrUpdateScene(sceneId);
    }

    @ReactMethod
    public final void ml_updateScene(ReadableMap args, Promise promise) {
        String sceneId = args.getString("sceneid");

        PromiseKt.resolve(promise, ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));

        // Takes exactly the same path as ml_downloadScene: the service is started with the id in
        // both cases.
        downloadOrUpdateScene(sceneId);
    }

    @Subscribe
    public final void onSceneDownloadEvent(SceneDownloadEvent event) {
        // Looked up on each event instead of being kept in a field.
        RCTNativeAppEventEmitter emitter = getReactApplicationContext().getJSModule(RCTNativeAppEventEmitter.class);

        switch (event.getState()) {
            case STARTED:
                Companion.emitReadyToDownload(emitter, event.getId());
                break;
            case FINISHED:
                // A FINISHED event with a non-null error is reported as an error, with no
                // completion event. Otherwise it is reported as completion.
                if (event.getError() != null) {
                    Companion.emitDownloadError(emitter, event.getId(), event.getError());
                } else {
                    Companion.emitDownloadComplete(emitter, event.getId());
                }
                break;
            // Any other state produces no JavaScript event.
            default:
                break;
        }
    }

    private final void downloadOrUpdateScene(String sceneId) {
        SceneDownloaderService.Companion.start(getReactApplicationContext(), sceneId);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Every helper sends a map keyed by sceneid, and only the error helper adds errorDesc.
         */
        public final void emitReadyToDownload(RCTNativeAppEventEmitter emitter, String sceneId) {
            ReactEventEmitterKt.emitEvent(emitter, "ml_readyToDownloadScene",
                    ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));
        }

        public final void emitDownloadComplete(RCTNativeAppEventEmitter emitter, String sceneId) {
            ReactEventEmitterKt.emitEvent(emitter, "ml_downloadSceneComplete",
                    ReactBridgeKt.toWritableMap(new Pair[]{TuplesKt.to("sceneid", sceneId)}));
        }

        public final void emitDownloadError(RCTNativeAppEventEmitter emitter, String sceneId, Exception error) {
            // Sent under the same name as completion, but through emitEventRaw. String.valueOf
            // turns a null message into the text "null".
            ReactEventEmitterKt.emitEventRaw(emitter, "ml_downloadSceneComplete",
                    ReactBridgeKt.toWritableMap(new Pair[]{
                            TuplesKt.to("sceneid", sceneId),
                            TuplesKt.to("errorDesc", String.valueOf(error.getMessage()))}));
        }
    }
}
