/*
 * Wraps Android runtime permission requests in Kovenant promises, and gives subclasses lazily set
 * preferences, a visibility animator and a view lookup cache. requestPermissions takes a code from
 * 3000 to 3999, stores a Deferred under it in pendingRequests and starts the framework request.
 * onRequestPermissionsResult then looks that Deferred up and resolves or rejects it. Actions
 * passed to executeAfterFragmentResumed go through permissionDelegate, which is paused in onPause
 * and resumed in onResume. Preferences are set by onActivityCreated or onViewCreated, whichever
 * runs first, and the animator is set in onViewCreated just before setupViews.
 */
package io.moreless.tide2.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.SparseArray;
import android.view.View;

import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.VisibilityAnimator;
import io.moreless.tide2.model.TransitionConfig;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.ranges.IntRange;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.Deferred;
import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public class PermissionFragment extends AppCompatDialogFragment implements DeferredFragment<PermissionFragment> {

    /**
     * Hands out request codes with getAndIncrement, starting at 3000, the start of
     * requestCodeRange.
     */
    private AtomicInteger nextRequestCode = new AtomicInteger(requestCodeRange.getStart().intValue());
    /**
     * Maps each request code to the Deferred that its result will settle; an int-keyed SparseArray
     * avoids boxing the code.
     */
    private SparseArray<Deferred<Unit, Exception>> pendingRequests = new SparseArray<>();
    /**
     * Holds actions from executeAfterFragmentResumed; its pause and resume calls follow this
     * fragment's own lifecycle.
     */
    private DeferredFragment.ExecutionQueue<PermissionFragment> permissionDelegate = new DeferredFragment.ExecutionQueue<>();

    @Override
    public void onPause() {
        // Paused here before super.onPause(), and resumed in onResume only after super.onResume().
        permissionDelegate.pause();
        super.onPause();
    }

    /**
     * Has only private constructors and no members.
     */
    public static final Companion Companion = new Companion(null);

    // Request codes used for permission requests started by this fragment
    private static final IntRange requestCodeRange = new IntRange(3000, 3999);


    /**
     * Null until onActivityCreated or onViewCreated fills it.
     */
    protected SharedPreferences preferences;

    protected final SharedPreferences getPreferences() {
        SharedPreferences preferences = this.preferences;
        if (preferences == null) {
            // Reading the value before it is set throws Kotlin's
            // UninitializedPropertyAccessException instead of returning null.
            Intrinsics.throwUninitializedPropertyAccessException("preferences");
        }

        return preferences;
    }

    protected VisibilityAnimator visibilityAnimator;

    /**
     * Only valid once onViewCreated has run, and throws UninitializedPropertyAccessException
     * before that.
     */
    protected final VisibilityAnimator getVisibilityAnimator() {
        VisibilityAnimator animator = this.visibilityAnimator;
        if (animator == null) {
            Intrinsics.throwUninitializedPropertyAccessException("visibilityAnimator");
        }

        return animator;
    }

    /**
     * This and the four overrides below only forward to DeferredFragment.DefaultImpls with this
     * fragment, so their behaviour is defined there.
     */
    @Override public void applyConfig(TransitionConfig config) {
        Intrinsics.checkParameterIsNotNull(config, "config");
        DeferredFragment.DefaultImpls.applyConfig((DeferredFragment)this, config);
    }

    @Override public int[] getIds() {
        return DeferredFragment.DefaultImpls.getIds((DeferredFragment)this);
    }

    @Override public TransitionConfig getConfig() {
        return DeferredFragment.DefaultImpls.getConfig((DeferredFragment)this);
    }

    @Override public boolean isEnabled() {
        return DeferredFragment.DefaultImpls.isEnabled((DeferredFragment)this);
    }

    @Override public TransitionConfig getSavedConfig() {
        return DeferredFragment.DefaultImpls.getSavedConfig((DeferredFragment)this);
    }

    @Override public void onResume() {
        super.onResume();
        permissionDelegate.resume(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The null check keeps a value that onViewCreated has already set.
        if (this.preferences == null) {
            Context context = this.getContext();
            if (context == null) {
                // Throws NullPointerException if the fragment has no Context at this point.
                Intrinsics.throwNpe();
            }
            this.preferences = DefaultPreferences.INSTANCE.getInstance(context);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        if (this.preferences == null) {
            Context context = this.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            this.preferences = DefaultPreferences.INSTANCE.getInstance(context);
        }

        // Replaced with a new animator each time onViewCreated runs, and stays null until then.
        this.visibilityAnimator = new VisibilityAnimator();
        setupViews(view, savedInstanceState);
    }

    /**
     * Subclasses set up their views here, once the view exists and visibilityAnimator is set.
     */
    public void setupViews(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                  String[] permissions,
                  int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Codes outside 3000–3999 were not issued by requestPermissions and go to the default
        // handling.
        if (!requestCodeRange.contains(requestCode)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Null when no Deferred was stored under this code; both branches below then do
            // nothing.
            final Deferred deferred = (Deferred)this.pendingRequests.get(requestCode);
            // The request succeeds only when every permission was granted
            boolean granted = grantResults.length > 0;
            int i = 0;

            // An empty grantResults array means the request was interrupted, so it counts as denied.
            for(int count = grantResults.length; i < count; ++i) {
                boolean isGranted;
                // Results {0, -1} end the loop at the second entry with granted false.
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    isGranted = true;
                } else {
                    isGranted = false;
                }

                if (!isGranted) {
                    granted = false;
                    break;
                }
            }

            // For example, results {0, 0} resolve the promise with Unit.
            if (granted) {
                if (deferred != null) {
                    deferred.resolve(Unit.INSTANCE);
                }
            } else if (deferred != null) {
                // Callers see a denial as a rejected promise carrying a SecurityException.
                deferred.reject((Exception)(new SecurityException("Permission request denied")));
            }

        }
    }

    @Override
    public Promise<Unit, Exception> executeAfterFragmentResumed(boolean ignoreErrors,
                                                              Function1<? super PermissionFragment, Unit> action) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        // The queue decides when the action runs relative to onResume and onPause.
        return permissionDelegate.executeAfterResumed(this, ignoreErrors, action);
    }

    public final Promise<Unit, Exception> requestPermissions(String... permissions) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Deferred deferred = KovenantApi.deferred(Kovenant.INSTANCE.getContext());
        // Worked wrap: after 1000 calls the counter returns 4000, which is outside the range, so
        // this call uses 3000 and the counter moves on to 3001.
        int requestCode = this.nextRequestCode.getAndIncrement();
        // Start over at the beginning of the range once it is used up
        if (!requestCodeRange.contains(requestCode)) {
            this.nextRequestCode.set(requestCodeRange.getStart().intValue() + 1);
            requestCode = requestCodeRange.getStart().intValue();
        }

        // Stored before the request starts, so that onRequestPermissionsResult can find the deferred
        // result under this code.
        this.pendingRequests.put(requestCode, deferred);
        // Calls the framework's requestPermissions(String[], int) overload, not this varargs
        // method, so there is no recursion.
        this.requestPermissions(permissions,
                requestCode);
        // The promise settles only when onRequestPermissionsResult receives the same code.
        return deferred.getPromise();
    }

    /**
     * Maps a view id to the View found for it, and is created on first lookup.
     */
    private HashMap _$_findViewCache;


    public void clearViewCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so that lookups on a later view do not return views
        // from the old one.
        clearViewCache();
    }

    /**
     * Builds the cache lazily. When getView() returns null, it returns null without caching
     * anything.
     */
    public View findCachedView(int resId) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View cached = (View)this._$_findViewCache.get(Integer.valueOf(resId));
        View view = cached;
        if(cached == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            // A null result is stored too, but the next lookup reads it as a miss and searches
            // again.
            view = root.findViewById(resId);
            this._$_findViewCache.put(resId, view);
        }

        return view;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
