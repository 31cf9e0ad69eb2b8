/*
 * Sets up UMeng analytics and push for the application. It wraps the application context,
 * initializes the SDK with the build channel, turns on SDK logging in internal builds and
 * registers push handling. It then installs an ActivityTracker so that activity lifecycle events
 * reach analytics. PushRegisterCallback later writes the device token into a static field, which
 * is read and written through the companion.
 */
package io.moreless.tide2.analytics;

import android.app.Application;
import android.content.Context;

import com.oasisfeng.condom.CondomContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;

import io.moreless.tide2.Initializer;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.FeatureRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AnalyticsInitializer
  implements Initializer
{
  public static final Companion companion = new Companion(null);
  /**
   * Null until push registration succeeds; shared across the process through the companion's
   * getter and setter.
   */
  private static String deviceToken;
  
  @Override
  public void initialize(Application paramApplication)
  {
    // The same wrapped context is used for SDK init, for push and for the tracker, so every UMeng
    // call here goes through one wrapper.
    CondomContext localCondomContext = CondomContext.wrap(paramApplication, "UMeng");
    Context localContext = localCondomContext;
    UMConfigure.init(localContext, "UMENG_APPKEY_PLACEHOLDER", AppConfig.INSTANCE.getChannel(), 1, "UMENG_MESSAGE_SECRET_PLACEHOLDER");
    if (AppConfig.INSTANCE.isInternal()) {
      UMConfigure.setLogEnabled(true);
    }
    MobclickAgent.setScenarioType(localContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
    registerPush(localContext);
    ActivityTracker localActivityTracker = new ActivityTracker(localCondomContext);
    paramApplication.registerActivityLifecycleCallbacks(localActivityTracker);
  }
  
  private final void registerPush(Context paramContext)
  {
    // Push is registered only when the registry reports the context unavailable. Otherwise the
    // method returns before setting a register callback or a message handler.
    if (!FeatureRegistry.INSTANCE.isUnavailable(paramContext)) {
      return;
    }
    FeatureRegistry.INSTANCE.register(FeatureRegistry.CloudFeature.INSTANCE);
    PushAgent localPushAgent = PushAgent.getInstance(paramContext);
    PushRegisterCallback localPushRegisterCallback = new PushRegisterCallback(paramContext, localPushAgent);
    localPushAgent.register(localPushRegisterCallback);
    PushMessageHandler localPushMessageHandler = new PushMessageHandler(paramContext);
    localPushAgent.setMessageHandler(localPushMessageHandler);
  }
  
  public static final class Companion
  {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker paramMarker)
    {
      this();
    }
    
    public final String getDeviceToken()
    {
      return AnalyticsInitializer.deviceToken;
    }
    
    public final void setDeviceToken(String paramString)
    {
      AnalyticsInitializer.deviceToken = paramString;
    }
  }
}
