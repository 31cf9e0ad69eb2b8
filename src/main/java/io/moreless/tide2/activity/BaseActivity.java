/*
 * Common base for the app's activities. It wraps the base context in the user's preferred locale
 * and loads the preferences and a visibility animator in onCreate. In onPostCreate it shows a
 * debug label and, unless a subclass turns it off, the app-terminated dialog. It also settles
 * permission-request promises keyed by request codes 3000–3999, dismisses the current toast on
 * each touch-down, and recreates itself when a new intent asks for it. Queued actions are handed
 * to an execution queue driven by the pause and fragment-resume callbacks.
 */
package io.moreless.tide2.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import io.moreless.tide2.fragment.dialog.AppTerminatedDialogFragment;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.DeviceInfo;
import io.moreless.tide2.init.VisibilityAnimator;
import io.moreless.tide2.util.ActivityHelper;
import io.moreless.tide2.util.ContextUtilsKt;
import io.moreless.tide2.view.Toaster;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.Deferred;

public abstract class BaseActivity extends AppCompatActivity implements DefaultHardwareBackBtnHandler, ResumeActionQueue<BaseActivity> {
    public static final Companion Companion = new Companion();
    /**
     * IntRange is inclusive, so codes 3000 through 3999 go to permissionCallbacks and any other
     * code goes to the superclass.
     */
    private static final IntRange permissionRequestRange = new IntRange(3000, 3999);
    private final ResumeActionQueue.ExecutionQueue<BaseActivity> executionQueue = new ResumeActionQueue.ExecutionQueue<>();
    /**
     * True only when onCreate ran without saved state, that is, a fresh start rather than a
     * restore.
     */
    private boolean firstCreate;
    private AtomicInteger requestCodes = new AtomicInteger(permissionRequestRange.getFirst());
    /**
     * Promises waiting on a permission result, keyed by request code and settled in
     * onRequestPermissionsResult.
     */
    private SparseArray<Deferred<Unit, Exception>> permissionCallbacks = new SparseArray<>();
    private SharedPreferences preferences;
    private VisibilityAnimator visibilityAnimator;
    /**
     * Created on the first findCachedView call; maps a view id to the view found for it.
     */
    private HashMap viewCache;

    @Override
    public Promise<Unit, Exception> executeAfterFragmentNextResumed(boolean flag, Function1<? super BaseActivity, Unit> action) {
        return ResumeActionQueue.ResumeExecutorDefaults.executeAfterFragmentResumed(this, flag, action);
    }

    public void setVisibleAnimated(boolean visible) {
        this.visibilityAnimator.setEnabled(visible);
    }

    /**
     * Null until onCreate has run, and the same holds for getVisibilityAnimator.
     */
    protected final SharedPreferences getPreferences() {
        return this.preferences;
    }

    protected final VisibilityAnimator getVisibilityAnimator() {
        return this.visibilityAnimator;
    }

    protected final boolean isFirstCreate() {
        return this.firstCreate;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.firstCreate = bundle == null;
        this.preferences = DefaultPreferences.INSTANCE.getInstance(this);
        this.visibilityAnimator = new VisibilityAnimator();
        setTitle(ActivityHelper.getActivityLabel(this));
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        ActivityHelper.showDebugLabel(this);
        // isEventBusEnabled returns true here; a subclass overrides it to false to skip the
        // terminated-app dialog.
        if (isEventBusEnabled()) {
            AppTerminatedDialogFragment.Companion.showIfNotShown(this);
        }
    }

    @Override
    protected void onPause() {
        this.executionQueue.onActivityResumed(this);
        super.onPause();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        this.executionQueue.onActivityPaused(this);
    }

    // Results for request code 101 are not passed on to the base class.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 101) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent carrying the boolean extra tide.recreate set to true rebuilds the
        // activity; a null intent or a missing extra leaves it untouched.
        if (intent != null && intent.getBooleanExtra("tide.recreate", false)) {
            recreate();
        }
    }

    @Override
    public Promise<Unit, Exception> executeAfterFragmentResumed(boolean flag, Function1<? super BaseActivity, Unit> action) {
        return this.executionQueue.enqueue(this, flag, action);
    }

    @Override
    public Promise<Unit, Exception> executeAfterFragmentPaused(boolean flag, Function1<? super BaseActivity, Unit> action) {
        return this.executionQueue.enqueueNext(this, flag, action);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale must be applied before the superclass attaches the context, because the
        // activity's resources are resolved from this base context. With no preferred locale the
        // context is used as given.
        Locale preferredLocale = DeviceInfo.INSTANCE.getPreferredLocale(newBase);
        if (preferredLocale != null) {
            super.attachBaseContext(ContextUtilsKt.createLocalizedContext(newBase, preferredLocale));
            return;
        }
        super.attachBaseContext(newBase);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!permissionRequestRange.contains(requestCode)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // This may be null if no promise was stored for this code, and the result is then dropped.
        Deferred<Unit, Exception> callback = this.permissionCallbacks.get(requestCode);
        // An empty result means the request was interrupted, so it counts as not granted.
        boolean allGranted = grantResults.length > 0;
        for (int grantResult : grantResults) {
            // 0 is PERMISSION_GRANTED, and any other value marks the whole request denied. For
            // example, results [0, -1] reject the promise with a SecurityException.
            if (grantResult != 0) {
                allGranted = false;
            }
            if (!allGranted) {
                break;
            }
        }
        if (allGranted) {
            if (callback != null) {
                callback.resolve(Unit.INSTANCE);
                return;
            }
            return;
        }
        if (callback != null) {
            callback.reject(new SecurityException());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Action 0 is ACTION_DOWN, so a visible toast is dismissed as soon as a new touch starts,
        // before the event is dispatched as usual.
        if (ev.getAction() == 0) {
            Toaster.manager.dismissCurrent();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when its JavaScript side does not consume the back press, and
        // the activity then falls back to its normal back handling.
        onBackPressed();
    }

    // Hook for subclasses; does nothing by default.
    public void onFragmentAttached(Fragment fragment) {
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A view that findViewById cannot find is stored as null, so later calls look it up again
        // instead of reusing the miss.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    protected boolean isEventBusEnabled() {
        return true;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
