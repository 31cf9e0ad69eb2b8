/*
 * Extends the library ReactFragment so that its root view fills the parent. A factory puts the
 * component name and merged launch options into the fragment arguments. Launch options come from
 * BaseReactActivity.launcher and are then overlaid with any caller bundle.
 */
package io.moreless.tide2.react.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.moreless.tide2.activity.BaseReactActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReactFragment extends com.hudl.oss.react.fragment.ReactFragment {
    public void clearViewCache() {
        // The null check is needed because viewCache may still be null when onDestroyView calls
        // this.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both width and height. This replaces
            // whatever params the superclass view had, and a null view is returned unchanged.
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ReactFragment newInstance(Context context, String componentName, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(componentName, "componentName");
            ReactFragment fragment = new ReactFragment();
            Bundle args = new Bundle();
            args.putString("arg_component_name", componentName);
            Bundle launchOptions = BaseReactActivity.launcher.buildLaunchOptions(context);
            if (bundle != null) {
                // Bundle.putAll overwrites existing entries, so caller entries win over
                // launcher-built options that share a key.
                launchOptions.putAll(bundle);
            }
            args.putBundle("arg_launch_options", launchOptions);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
