package io.moreless.tide2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.DeferredFragment;
import io.moreless.tide2.model.TransitionConfig;

/**
 * Base for activities that show their screens as fragments in one container (getContainerId):
 * fragments are shown over the current one on the back stack, with the transition config handed
 * to the fragment in its arguments (DeferredFragment.StateHelper.restoreConfig reads it there).
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    protected abstract int getContainerId();

    /** The fragment in the container, or null before one is shown. */
    public final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(getContainerId());
    }

    public View _$_findCachedViewById(int id) {
        return findCachedView(id);
    }

    public void popFragmentBackStack() {
        getSupportFragmentManager().popBackStack();
    }

    public void showFragmentWithTransition(Fragment fragment, String tag, TransitionConfig transitionConfig) {
        if (transitionConfig != null) {
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
                fragment.setArguments(args);
            }
            TideBundleKt.setTransitionConfig(args, transitionConfig);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void showFragmentByClass(Class<? extends Fragment> cls, String tag, TransitionConfig transitionConfig, Bundle args) {
        showFragmentWithTransition(Fragment.instantiate(this, cls.getName(), args), tag, transitionConfig);
    }
}
