// Stand-in for React Native's ReactInstanceManager. React Native runs the app's JS bundle in its own
// JS engine, and neither the engine (native libraries) nor the bundle is here, so no JS runs and no
// React view is drawn. What stays is the native side: when a root view starts, the instance makes
// its ReactApplicationContext, registers the packages' native modules and view managers by name (a
// repeated name needs canOverrideExistingModule), and initializes the modules on a native-modules
// thread of their own; it follows the host activity (resume, pause, destroy), and back presses go
// to the activity's default handler, as no JS is there to take them. Tests reach the modules
// through getCurrentReactContext().getNativeModule and read what they sent to JS there.
package com.facebook.react;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String bundleAssetName;
    private final String jsMainModuleName;
    private final boolean useDeveloperSupport;
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();

    private ReactApplicationContext currentReactContext;
    private Map<String, ViewManager> viewManagers;
    private HandlerThread nativeModulesThread;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler backHandler;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String bundleAssetName,
                         String jsMainModuleName, boolean useDeveloperSupport) {
        this.application = application;
        this.packages = new ArrayList<>(packages);
        this.bundleAssetName = bundleAssetName;
        this.jsMainModuleName = jsMainModuleName;
        this.useDeveloperSupport = useDeveloperSupport;
    }

    /** The developer menu belongs to developer support: with it off, as the app sets, it does not open. */
    public void showDevOptionsDialog() {
        if (!useDeveloperSupport || currentActivity == null) {
            return;
        }
        new AlertDialog.Builder(currentActivity)
                .setItems(new CharSequence[]{"Reload"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recreateReactContext();
                    }
                })
                .show();
    }

    public synchronized ReactApplicationContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** The view managers registered, by name (a later package's manager may override one). */
    public synchronized Map<String, ViewManager> getViewManagers() {
        return viewManagers;
    }

    public String getBundleAssetName() {
        return bundleAssetName;
    }

    public String getJSMainModuleName() {
        return jsMainModuleName;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler handler) {
        currentActivity = activity;
        backHandler = handler;
        ReactApplicationContext context = getCurrentReactContext();
        if (context != null) {
            context.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        ReactApplicationContext context = getCurrentReactContext();
        if (context != null) {
            context.onHostPause();
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            backHandler = null;
            ReactApplicationContext context = getCurrentReactContext();
            if (context != null) {
                context.onHostDestroy();
            }
        }
    }

    /** No JS is here to handle back, so it goes to the activity's default handling. */
    public void onBackPressed() {
        if (backHandler != null) {
            backHandler.invokeDefaultOnBackPressed();
        }
    }

    void attachRootView(ReactRootView rootView) {
        synchronized (this) {
            attachedRootViews.add(rootView);
        }
        if (getCurrentReactContext() == null) {
            createReactContext();
        }
    }

    synchronized void detachRootView(ReactRootView rootView) {
        attachedRootViews.remove(rootView);
    }

    /** Destroys the context and its modules; the next root view makes a new one. */
    public void destroy() {
        ReactApplicationContext context;
        HandlerThread thread;
        synchronized (this) {
            context = currentReactContext;
            thread = nativeModulesThread;
            currentReactContext = null;
            viewManagers = null;
            nativeModulesThread = null;
        }
        if (context != null) {
            final List<NativeModule> modules = context.getNativeModules();
            runOn(thread, new Runnable() {
                @Override
                public void run() {
                    for (NativeModule module : modules) {
                        module.onCatalystInstanceDestroy();
                    }
                }
            });
            thread.quitSafely();
        }
    }

    private void recreateReactContext() {
        destroy();
        createReactContext();
    }

    private void createReactContext() {
        final ReactApplicationContext context = new ReactApplicationContext(application);
        Map<String, NativeModule> modules = new LinkedHashMap<>();
        Map<String, ViewManager> managers = new LinkedHashMap<>();
        for (ReactPackage reactPackage : packages) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                NativeModule existing = modules.get(module.getName());
                if (existing != null && !module.canOverrideExistingModule()) {
                    throw new IllegalStateException("Native module " + module.getName()
                            + " tried to override " + existing.getClass().getName()
                            + " without canOverrideExistingModule");
                }
                modules.put(module.getName(), module);
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                ViewManager existing = managers.get(manager.getName());
                if (existing != null && !manager.canOverrideExistingModule()) {
                    throw new IllegalStateException("View manager " + manager.getName()
                            + " tried to override " + existing.getClass().getName()
                            + " without canOverrideExistingModule");
                }
                managers.put(manager.getName(), manager);
            }
        }
        final List<NativeModule> moduleList = new ArrayList<>(modules.values());
        context.setNativeModules(moduleList);
        HandlerThread thread = new HandlerThread("native_modules");
        thread.start();
        runOn(thread, new Runnable() {
            @Override
            public void run() {
                for (NativeModule module : moduleList) {
                    module.initialize();
                }
            }
        });
        synchronized (this) {
            currentReactContext = context;
            viewManagers = managers;
            nativeModulesThread = thread;
        }
        if (currentActivity != null) {
            context.onHostResume(currentActivity);
        }
    }

    // Runs the task on the thread's looper and waits for it to finish.
    private static void runOn(HandlerThread thread, final Runnable task) {
        if (Looper.myLooper() == thread.getLooper()) {
            task.run();
            return;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final RuntimeException[] failure = new RuntimeException[1];
        new Handler(thread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    failure[0] = e;
                } finally {
                    done.countDown();
                }
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }
}
