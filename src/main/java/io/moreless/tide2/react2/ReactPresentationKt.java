/*
 * Fragment helpers that locate a ReactFragment hosted as a child under R.id.marketFragment, reach
 * its ReactRootView, and push a "presented" flag into that view's app properties. Each lookup
 * returns null rather than throwing when the fragment or view is missing or of another type, and
 * in that case setPresented does nothing.
 */
package io.moreless.tide2.react2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import co.springtech.mindmate.R;

import com.facebook.react.ReactRootView;
import com.hudl.oss.react.fragment.ReactFragment;

public final class ReactPresentationKt {

    public static final ReactFragment findMarketFragment(Fragment receiver) {

        // The search covers only this fragment's child fragment manager, not the activity's.
        Fragment fragment = receiver.getChildFragmentManager().findFragmentById(R.id.marketFragment);

        return (ReactFragment) (!(fragment instanceof ReactFragment) ? null : fragment);
    }

    public static final ReactRootView findReactView(Fragment receiver) {

        ReactFragment fragment = findMarketFragment(receiver);

        // getView is null before the fragment's view is created or after it is destroyed.
        View view = fragment != null ? fragment.getView() : null;

        return (ReactRootView) (!(view instanceof ReactRootView) ? null : view);
    }

    // Passes the "presented" flag to the React root view as an app property.
    public static final void setPresented( Fragment receiver, boolean presented) {

        ReactRootView rootView = findReactView(receiver);
        if (rootView != null) {
            Bundle bundle = rootView.getAppProperties();
            // A fresh bundle is used when no properties have been set yet.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("presented", presented);
            // The bundle is set back on the root view so that it receives the updated properties.
            rootView.setAppProperties(bundle);
        }
    }
}
