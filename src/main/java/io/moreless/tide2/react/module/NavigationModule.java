/*
 * Exposes container navigation to JavaScript as MLRCTNavigationModule. Dismissal and the
 * interactive-dismiss toggle are forwarded to the current activity only when it implements
 * DismissCallback, while hardware back goes to any current activity. Each of these is posted with
 * runOnUiThread, and the promise is resolved without waiting for the posted work. The interactive
 * begin, update, end and present methods resolve at once and ignore their arguments.
 */
package io.moreless.tide2.react.module;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import io.moreless.tide2.react.bridge.PromiseKt;

public final class NavigationModule extends ReactContextBaseJavaModule {

    /**
     * Implemented by activities whose container can be dismissed from JS.
     */
    public interface DismissCallback {

        boolean setInteractiveDismissEnabled(boolean enabled);

        boolean dismiss();

    }

    public NavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "MLRCTNavigationModule";
    }

    @ReactMethod
    public final void ml_dismissContainer(ReadableMap args, Promise promise) {
        Activity activity = getCurrentActivity();
        // Only a missing activity is an error here; an activity without DismissCallback still gets
        // a resolved promise with nothing done.
        if (activity == null) {
            PromiseKt.rejectWithThrowable(promise, "internal error", new NullPointerException());
            return;
        }
        if (activity instanceof DismissCallback) {
            activity.runOnUiThread(new DismissContainerRunnable(activity));
        }
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_setInteractiveDismissEnabled(ReadableMap args,
        Promise promise) {
        boolean enabled = args.getBoolean("enabled");
        Activity activity = getCurrentActivity();
        // A null activity also fails this instanceof check, so with no activity the call resolves
        // silently.
        if (activity instanceof DismissCallback) {
            activity.runOnUiThread(new InteractiveDismissRunnable(activity, enabled));
        }
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_beginInteractiveDismissContainer(ReadableMap args,
        Promise promise) {
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_updateInteractiveDismissContainer(ReadableMap args,
        Promise promise) {
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_endInteractiveDismissContainer(ReadableMap args,
        Promise promise) {
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_updateInteractivePresentContainer(ReadableMap args,
        Promise promise) {
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_endInteractivePresentContainer(ReadableMap args,
        Promise promise) {
        PromiseKt.resolveEmpty(promise);
    }

    @ReactMethod
    public final void ml_invokeHardwareBack(ReadableMap args, Promise promise) {
        Activity activity = getCurrentActivity();
        // Rejects as not implemented only when there is no current activity; otherwise
        // onBackPressed is posted and the promise is resolved without waiting for it to run.
        if (null != activity) {
            activity.runOnUiThread(new HardwareBackRunnable(activity));
            PromiseKt.resolveEmpty(promise);
            return;
        }
        PromiseKt.rejectNotImplemented$default(promise, null, 1, null);
    }
}
