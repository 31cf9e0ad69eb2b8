// Stand-in for hudl's ReactFragment (com.hudl.oss.react.fragment; it needs React Native, which is a
// stand-in here: see com.facebook.react.ReactInstanceManager). A fragment that shows one React
// component: its view is a ReactRootView started with the component name and launch options from
// its arguments ("arg_component_name", "arg_launch_options") on the application's React Native
// host, and it tells the host instance when its activity resumes, pauses and goes, and of back
// presses.
package com.hudl.oss.react.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

public class ReactFragment extends Fragment {
    protected static final String ARG_COMPONENT_NAME = "arg_component_name";
    protected static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";

    private ReactRootView reactRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String componentName = arguments != null ? arguments.getString(ARG_COMPONENT_NAME) : null;
        Bundle launchOptions = arguments != null ? arguments.getBundle(ARG_LAUNCH_OPTIONS) : null;
        reactRootView = new ReactRootView(inflater.getContext());
        reactRootView.startReactApplication(getReactInstanceManager(), componentName, launchOptions);
        return reactRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        getReactInstanceManager().onHostResume(activity, activity instanceof DefaultHardwareBackBtnHandler
                ? (DefaultHardwareBackBtnHandler) activity : null);
    }

    @Override
    public void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Activity activity = getActivity();
        if (activity != null) {
            getReactInstanceManager().onHostDestroy(activity);
        }
    }

    public void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }

    protected ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) requireContext().getApplicationContext())
                .getReactNativeHost().getReactInstanceManager();
    }
}
