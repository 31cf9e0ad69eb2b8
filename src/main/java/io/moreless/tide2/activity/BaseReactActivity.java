package io.moreless.tide2.activity;

import android.content.Context;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import io.moreless.tide2.react.DeviceNetwork;

/**
 * Base for screens drawn by React Native. Its content is one React root view running the
 * component named by getScreenTitle on the application's React Native host; the host instance
 * follows the activity's resume, pause and destroy, and back presses go to it first.
 */
public abstract class BaseReactActivity extends BaseActivity {
    private ReactRootView reactRootView;

    public static final Launcher launcher = new Launcher();

    /** Builds what React screens are started with. */
    public static final class Launcher {
        /**
         * The launch options every React screen starts with: the app's language key (as
         * UtilsModule's ml_appLanguage gives it). Callers add their own props over these.
         */
        public final Bundle buildLaunchOptions(Context context) {
            Bundle options = new Bundle();
            options.putString("language", DeviceNetwork.INSTANCE.getLanguageKey(context.getApplicationContext()));
            return options;
        }
    }

    /** The name of the React component this screen shows. */
    protected abstract String getScreenTitle();

    protected final ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.reactRootView = new ReactRootView(this);
        this.reactRootView.startReactApplication(getReactInstanceManager(), getScreenTitle(), launcher.buildLaunchOptions(this));
        setContentView(this.reactRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().onHostResume(this, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getReactInstanceManager().onHostPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.reactRootView != null) {
            this.reactRootView.unmountReactApplication();
            this.reactRootView = null;
        }
        getReactInstanceManager().onHostDestroy(this);
    }

    // The React side takes the press first; what it does not handle comes back through
    // invokeDefaultOnBackPressed.
    @Override
    public void onBackPressed() {
        getReactInstanceManager().onBackPressed();
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }
}
