/*
 * Runs scene downloads and publishes their progress as SceneDownloadEvent objects on the EventBus.
 * download feeds STARTED, IN_PROGRESS and FINISHED events into postState, which applies each event
 * to the states map and posts it on the main looper, so states changes only on the main thread and
 * in posting order. isDownloading and getState read that map: an id is present from its STARTED
 * event until its FINISHED event. FACTORY is a SingletonHolder built around ContextCtorRef.
 */
package io.moreless.tide2.init;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.SceneRepository;
import io.moreless.tide2.lazy.SingletonHolder;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.event.SceneDownloadEvent;

import nl.komponents.kovenant.Promise;

public final class TaskManager {

    private final Context appContext;
    private final android.support.v4.util.ArrayMap<String, SceneDownloadEvent> states;

    private final Handler mainHandler;

    private TaskManager(Context appContext) {
        this.appContext = appContext;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.states = new android.support.v4.util.ArrayMap<>();
    }

    /**
     * Ignores the marker and delegates to the private constructor; ContextCtorRef calls this form.
     */
    public TaskManager(Context context, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context);
    }

    public final Promise<Scene, Exception> download(
            final String id,
            boolean overrides,
            kotlin.jvm.functions.Function1<? super nl.komponents.progress.Progress, kotlin.Unit> onProgress) {
        SceneRepository tagRepository = TideDatabase.Companion.getInstance(appContext).getUserDao();
        nl.komponents.progress.ProgressControl scope = nl.komponents.progress.Progress.Companion.control();
        // STARTED is queued before the download begins, so it reaches the main thread ahead of any
        // progress event from this call.
        postState(new SceneDownloadEvent(id, SceneDownloadEvent.DownloadState.STARTED, 0.0, null));
        scope.getProgress().update(new kotlin.jvm.functions.Function1<nl.komponents.progress.Progress, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(nl.komponents.progress.Progress param) {
                var progress = param.getValue();
                postState(new SceneDownloadEvent(id, SceneDownloadEvent.DownloadState.IN_PROGRESS, progress, null));
                return kotlin.Unit.INSTANCE;
            }
        });
        // The caller's listener is added after the internal one and receives the raw Progress, not
        // events.
        if (onProgress != null) scope.getProgress().update(onProgress);
        // Success posts FINISHED with progress 1.0 and no error; failure posts FINISHED with -1.0
        // and the Exception, so the progress value and error field tell the two outcomes apart.
        return tagRepository.downloadScene(appContext, id, scope, overrides).success(new kotlin.jvm.functions.Function1<Scene, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(Scene param) {
                postState(new SceneDownloadEvent(id, SceneDownloadEvent.DownloadState.FINISHED, 1.0, null));
                return kotlin.Unit.INSTANCE;
            }
        }).fail(new kotlin.jvm.functions.Function1<Exception, kotlin.Unit>() {
            @Override
            public kotlin.Unit invoke(Exception param) {
                postState(new SceneDownloadEvent(id, SceneDownloadEvent.DownloadState.FINISHED, -1.0, param));
                return kotlin.Unit.INSTANCE;
            }
        });
    }

    /**
     * Because states is updated through the main-thread queue, this can still return false just
     * after download returns, until the STARTED runnable has run.
     */
    public final boolean isDownloading(String id) {
        return states.containsKey(id);
    }

    public final SceneDownloadEvent getState(String id) {
        return states.get(id);
    }

    private final void postState(final SceneDownloadEvent event) {
        mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // FINISHED drops the entry instead of storing it, so getState returns null once a
                // download ends, whether it succeeded or failed.
                if (event.getState() == SceneDownloadEvent.DownloadState.FINISHED) {
                    states.remove(event.getId());
                } else {
                    states.put(event.getId(), event);
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        });
    }

    public static final class Companion extends SingletonHolder<TaskManager> {
        private Companion() {
            super((kotlin.jvm.functions.Function1) ContextCtorRef.INSTANCE);
        }
    }

    public static final Companion FACTORY = new Companion();

}
