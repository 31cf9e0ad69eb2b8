/*
 * Sets up the app process when it starts and serves React Native its host. onCreate runs a fixed
 * sequence: event bus, debug tools, native loader, Fresco over the shared OkHttp client, Kovenant,
 * locale, analytics, the Weibo and Facebook SDKs, background install-time recording, a blocking
 * database seed, an hourly data sync and a preference flag. Kovenant is started before install
 * times are recorded, because the recorder runs as a Kovenant task. The React host is built lazily
 * from a Kotlin-style Lazy on its first request. Static helpers in Companion read state
 * preferences.
 */
package io.moreless.tide2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;

import com.facebook.FacebookSdk;
import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.DraweeConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.oasisfeng.condom.CondomContext;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;

import io.moreless.tide2.bundle.AppPreferences.StatePreferences;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.DataSync;
import io.moreless.tide2.init.DebugTools;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.init.DeviceInfo;
import io.moreless.tide2.init.HttpClientHolder;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.model.TimerMode;
import io.moreless.tide2.util.LocaleHelper;
import io.moreless.tide2.blur.BlurDrawableFactory;
import io.moreless.tide2.eventbus.EventBusSubscriberIndex;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.KovenantApi;

import org.greenrobot.eventbus.EventBus;
import org.wellatra.kpreferences.KPreferences;

public final class TideApplication extends Application implements ReactApplication {

  public static final Companion Companion = new Companion();

  /**
   * MultiDex must be installed here, before onCreate, so classes in secondary dex files can load
   * during startup.
   */
  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    MultiDex.install(this);
  }

  @Override public void onCreate() {
    super.onCreate();
    // The default bus is installed with the generated subscriber index first, so later
    // registrations and posts use it.
    EventBus.builder()
        .addIndex(new EventBusSubscriberIndex())
        .installDefaultEventBus();
    // Internal builds also set up and start debug tooling.
    if (AppConfig.INSTANCE.isInternal()) {
      DebugTools.INSTANCE.setUp();
      DebugTools.INSTANCE.start();
    }
    Context context = this;
    // The native library loader is set up before Fresco and the React host.
    SoLoader.init(context, false);
    // Fresco downloads images through the shared OkHttp client from HttpClientHolder, and its
    // drawee views can use the custom blur drawable factory.
    Fresco.initialize(context, ImagePipelineConfig.newBuilder(context)
        .setNetworkFetcher(new OkHttpNetworkFetcher(HttpClientHolder.INSTANCE.getInstance(this))).build(),
        DraweeConfig.newBuilder()
            .addCustomDrawableFactory(new BlurDrawableFactory()).build());
    // Started before recordInstallTimes, whose work is submitted as a Kovenant task.
    nl.komponents.kovenant.android.KovenantAndroid.startKovenant();
    nl.komponents.progress.Progress.Companion.configure(nl.komponents.progress.ProgressCallbacks.KOVENANT_CALLBACK);
    // Applies the user's preferred locale before any UI is created.
    updateLocale();
    if (AppConfig.INSTANCE.isInternal()) {
      // Internal builds lower Fresco's logging threshold for more detail.
      FLog.setMinimumLoggingLevel(2);
    }
    AppComponents.analytics.init(context);
    AppComponents.initializer.initialize(this);
    HttpConfigurator.INSTANCE.initApplication(this);
    // The Weibo SDK is handed a wrapped context rather than the application itself.
    Context weiboContext = CondomContext.wrap(context, "Weibo");
    WbSdk.install(weiboContext, new AuthInfo(weiboContext, "YOUR_WEIBO_APP_KEY",
        "http://app.example",
        "email,follow_app_official_microblog,invitation_write"));
    FacebookSdk.setApplicationId(getString(R.string.facebook_app_id));
    recordInstallTimes();
    // Preset scenes, favorites and tags; rows that are there already stay as they are. Awaited, so
    // the first session or preview finds its preset scene.
    try {
      io.moreless.tide2.init.DatabaseInitializer.INSTANCE.seedDatabase(this).get();
    } catch (Exception e) {
      // The task's fail callback logs it.
    }
    // One timestamp is used both for the hourly check and as the stored last-sync time.
    long time = System.currentTimeMillis();
    SharedPreferences preferences = DefaultPreferences.INSTANCE.get(this);
    // Sync at most once an hour.
    if (time - KPreferences.get(preferences, StatePreferences.INSTANCE.getLastSyncTime())
        > TimeUnit.HOURS.toMillis(1)) {
      DataSync dataSync = DataSync.Companion.getInstance(this);
      dataSync.syncSleep();
      dataSync.syncFocus();
      dataSync.syncBreath();
      // Written only after all three sync calls return, so a throwing call leaves the old time and
      // the next start tries again.
      KPreferences.set(preferences, StatePreferences.INSTANCE.getLastSyncTime(), time);
    }
    // When a migration is pending, the focus guide is marked shown so it does not appear.
    if (Companion.hasPendingMigration(preferences)) {
      KPreferences.set(preferences, StatePreferences.INSTANCE.getFocusGuideShown(), true);
    }
  }

  @Override public void onTerminate() {
    super.onTerminate();
    // Kovenant's executors are shut down as the process ends.
    nl.komponents.kovenant.android.KovenantAndroid.stopKovenant(false);
  }

  @Override public void onConfigurationChanged(Configuration newConfiguration) {
    // Re-apply the preferred locale
    updateLocale();
    super.onConfigurationChanged(newConfiguration);
  }

  @Override public void onLowMemory() {
    super.onLowMemory();
    // Low memory is only logged; no caches are released here.
    TideLog.warn$default(TideLog.INSTANCE, null, "onLowMemory", null, 5, null);
  }

  @Override public void onTrimMemory(int level) {
    super.onTrimMemory(level);
    TideLog.debug$default(TideLog.INSTANCE, null, "onTrimMemory(level=" + level + ")", null, 5, null);
  }

  /**
   * The first call builds the host through the lazy field; later calls return that same host.
   */
  @Override public ReactNativeHost getReactNativeHost() {
    return getLazyReactNativeHost();
  }

  public final void updateLocale() {
    // A null preferred locale leaves resources and the JVM default unchanged.
    Locale locale = DeviceInfo.INSTANCE.getPreferredLocale(this);
    if (locale != null) {
      // Both the app resources and the JVM default are set, so resource lookups and locale-aware
      // formatting agree.
      LocaleHelper.setAppLocale(getResources(), locale);
      Locale.setDefault(locale);
    }
  }

  /**
   * Each install time is written only when KPreferences.contains reports false for its key.
   */
  private void recordInstallTimes() {
    // Wraps the recording as a Kotlin Function0 so it can be passed to KovenantApi.task and run
    // off the main thread.
    final class InstallTimeRecorder extends Lambda<Unit> implements Function0<Unit> {

      InstallTimeRecorder() {
        super(0);
      }

      @Override public Unit invoke() {
        record();
        return Unit.INSTANCE;
      }

      public final void record() {
        try {
          SharedPreferences preferences = DefaultPreferences.INSTANCE.get(TideApplication.this);
          // Install and update times come from the package manager's data for this app.
          PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
          if (!KPreferences.contains(preferences, StatePreferences.INSTANCE.getFirstInstallTime())) {
            KPreferences.set(preferences, StatePreferences.INSTANCE.getFirstInstallTime(),
                packageInfo.firstInstallTime);
          }
          if (!KPreferences.contains(preferences, StatePreferences.INSTANCE.getV2InstallTime())) {
            // The v2 install time prefers the last update time and falls back to the first install
            // time when the update time is 0 or negative.
            long installTime = packageInfo.lastUpdateTime > 0 ? packageInfo.lastUpdateTime : packageInfo.firstInstallTime;
            KPreferences.set(preferences, StatePreferences.INSTANCE.getV2InstallTime(),
                installTime);
          }
        } catch (Throwable throwable) {
          // sneakyThrow throws the original throwable itself, so this throw never completes; any
          // failure leaves the task unchanged and unwrapped.
          throw sneakyThrow(throwable);
        }
      }

      // Rethrows checked exceptions without wrapping them.
      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
      }
    }
    KovenantApi.task(new InstallTimeRecorder());

  }

  private ReactNativeHost getLazyReactNativeHost() {
    Lazy lazy = reactNativeHostLazy;
    KProperty property = reactNativeHostProperties[0];
    return (ReactNativeHost) lazy.getValue();
  }

  /**
   * Static helpers that decide startup state from a SharedPreferences instance.
   */
  public static final class Companion {

    private Companion() {
    }

    /**
     * True only for a set debug date while no timer mode is current.
     */
    public final boolean hasPendingMigration(SharedPreferences preferences) {
      Object debugDate = KPreferences.get(preferences, io.moreless.tide2.bundle.AppPreferences.INSTANCE
          .getDebugDate());
      // Example: a debug date is set and TimerMode has no current mode, so the result is true;
      // either condition failing gives false.
      return debugDate != null && TimerMode.Companion.getCurrent() == null;
    }

    /**
     * The running-state lock holds the id of the process that runs a session and is -1 while none
     * runs. A lock left by another process means that process was killed during its session.
     */
    public final boolean isAppTerminated(SharedPreferences preferences) {
      long lock = KPreferences.get(preferences, StatePreferences.INSTANCE.getRunningStateLock());
      // Example: lock -1 or lock equal to this pid gives false; a lock holding another pid gives
      // true.
      return lock != -1L && lock != android.os.Process.myPid();
    }
  }

  /**
   * Holds the host factory; the host itself is built only on first access.
   */
  private final Lazy<ReactNativeHost> reactNativeHostLazy;

  public TideApplication() {
    // The initializer's invoke builds a new host; LazyKt.lazy ensures it is invoked at most once.
    final class ReactNativeHostInitializer extends Lambda<ReactNativeHost> implements Function0<ReactNativeHost> {

      ReactNativeHostInitializer() {
        super(0);
      }

      public final ReactNativeHost createReactNativeHost() {
        class TideReactNativeHost extends ReactNativeHost {


          @Override public boolean getUseDeveloperSupport() {
            // Developer support is off, so the host loads the bundled asset rather than a
            // development server.
            return false;
          }

          @Override protected List<ReactPackage> getPackages() {
            // React Native's main package comes first, then the app's own core, views and modules
            // packages, then third-party packages.
            return CollectionsKt.listOf(new ReactPackage[]{new MainReactPackage(),
                new io.moreless.tide2.react.CoreReactPackage(),
                new io.moreless.tide2.react.ViewsReactPackage(),
                new io.moreless.tide2.react.ModulesReactPackage(),
                new com.oblador.vectoricons.VectorIconsPackage(),
                new ca.jaysoo.extradimensions.ExtraDimensionsPackage(),
                new com.github.godness84.RNRecyclerViewList.RNRecyclerviewListPackage(),
                new com.github.yamill.orientation.OrientationPackage()});
          }

          @Override protected String getBundleAssetName() {
            // Name of the prebuilt JavaScript bundle read from the app assets.
            return "main.jsbundle";
          }

          @Override protected String getJSMainModuleName() {
            // Entry module name of the JavaScript app.
            return "index";
          }

          TideReactNativeHost(Application application) {
            super(application);
          }
        }
        return new TideReactNativeHost(TideApplication.this);
      }

      @Override public ReactNativeHost invoke() {
        return createReactNativeHost();
      }

    }
    this.reactNativeHostLazy = LazyKt.lazy(new ReactNativeHostInitializer());
  }

  static final KProperty[] reactNativeHostProperties = (new KProperty[]{Reflection.property1
      (new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TideApplication.class),
          "reactNativeHost", "getReactNativeHost()Lio/moreless/tide2/TideApplication$reactNativeHost$2$1;"))});

}
