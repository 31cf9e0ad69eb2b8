/*
 * Reacts to UMeng push registration. On success it stores the device token in AnalyticsInitializer
 * and tags the device "debug" when a config flag is on. It then reports the token to the backend
 * and runs the feature registry. Registration failures are ignored.
 */
package io.moreless.tide2.analytics;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

import io.moreless.tide2.api.ApiClient;
import io.moreless.tide2.api.UmengApi;
import io.moreless.tide2.init.AppConfig;
import io.moreless.tide2.init.FeatureRegistry;
import io.moreless.tide2.init.TideLog;
import io.moreless.tide2.auth.body.TokenRequestBody;
import io.moreless.tide2.util.CallPromises;

public final class PushRegisterCallback
  implements IUmengRegisterCallback
{
  final Context context;
  final PushAgent pushAgent;
  
  @Override
  public void onSuccess(String paramString)
  {
    AnalyticsInitializer.companion.setDeviceToken(paramString);
    TideLog.debug$default(TideLog.INSTANCE, null, "UMeng deviceToken=" + paramString, null, 5, null);
    if (AppConfig.INSTANCE.isFlagEnabled(this.context))
    {
      PushAgent localPushAgent = this.pushAgent;
      // Because the callback is the shared no-op one, the tag result is never checked.
      localPushAgent.getTagManager().addTags(NoOpTagCallback.INSTANCE, "debug");
    }
    // Send the device token to the backend.
    CallPromises.toPromise(((ApiClient)ApiClient.Companion.getInstance(this.context)).createServiceWithToken(UmengApi.class).checkInToken(new TokenRequestBody(paramString)));
    // Runs after the token is stored and the check-in request has been created.
    FeatureRegistry.INSTANCE.execute(this.context);
  }
  
  @Override
  public void onFailure(String paramString1, String paramString2) {}
  
  PushRegisterCallback(Context paramContext, PushAgent paramPushAgent)
  {
    this.context = paramContext;
    this.pushAgent = paramPushAgent;
  }
}
