// Stand-in for WorkManager (androidx.work, in the early API the app is written against; it is served
// only from Google's repository, not here). Work runs in this process: each enqueued request waits
// out its initial delay on a work thread of its own, then a new instance of its worker class is
// made (with the application context and the request's input data) and its doWork runs. Pending
// requests are kept in memory, not across restarts; cancelling by tag drops those not yet run.
// The real WorkManager starts itself with the application; this one takes the running application.
package androidx.work;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Handler handler;
    private final List<WorkRequest> pending = new ArrayList<>();

    private WorkManager() {
        HandlerThread thread = new HandlerThread("work_manager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static synchronized WorkManager getInstance() {
        if (instance == null) {
            instance = new WorkManager();
        }
        return instance;
    }

    public void enqueue(WorkRequest... requests) {
        enqueue(Arrays.asList(requests));
    }

    public void enqueue(List<? extends WorkRequest> requests) {
        for (final WorkRequest request : requests) {
            synchronized (pending) {
                pending.add(request);
            }
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    runWork(request);
                }
            }, request, SystemClock.uptimeMillis() + request.getInitialDelayMillis());
        }
    }

    public void cancelAllWorkByTag(String tag) {
        synchronized (pending) {
            for (Iterator<WorkRequest> it = pending.iterator(); it.hasNext(); ) {
                WorkRequest request = it.next();
                if (request.getTags().contains(tag)) {
                    it.remove();
                    handler.removeCallbacksAndMessages(request);
                }
            }
        }
    }

    /** The requests enqueued and not yet run nor cancelled, oldest first, for tests to read. */
    public List<WorkRequest> getPendingRequests() {
        synchronized (pending) {
            return new ArrayList<>(pending);
        }
    }

    private void runWork(WorkRequest request) {
        synchronized (pending) {
            if (!pending.remove(request)) {
                return;
            }
        }
        Context context = ActivityThread.currentApplication();
        try {
            Worker worker = request.getWorkerClass().getDeclaredConstructor().newInstance();
            worker.setUp(context, request.getInputData());
            Worker.Result result = worker.doWork();
            Log.d(TAG, request.getWorkerClass().getName() + " " + request.getId() + ": " + result);
        } catch (Exception e) {
            Log.w(TAG, request.getWorkerClass().getName() + " " + request.getId() + " failed", e);
        }
    }
}
