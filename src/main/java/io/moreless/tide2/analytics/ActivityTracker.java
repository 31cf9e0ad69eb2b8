/*
 * Reports each activity's resume and pause to UMeng analytics. When a home activity is created
 * while the feature registry reports the activity unavailable, it also tells the push agent that
 * the app has started.
 */
package io.moreless.tide2.analytics;

import android.app.Activity;
import android.os.Bundle;

import com.oasisfeng.condom.CondomContext;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import io.moreless.tide2.activity.HomeActivity;
import io.moreless.tide2.init.ActivityLifecycleAdapter;
import io.moreless.tide2.init.FeatureRegistry;

public final class ActivityTracker
  extends ActivityLifecycleAdapter
{
  /**
   * Wrapped context from the initializer, used only to get the push agent.
   */
  final CondomContext context;
  
  @Override
  public void onActivityPaused(Activity paramActivity)
  {
    MobclickAgent.onPause(paramActivity);
  }
  
  @Override
  public void onActivityResumed(Activity paramActivity)
  {
    MobclickAgent.onResume(paramActivity);
  }
  
  @Override
  public void onActivityCreated(Activity paramActivity, Bundle paramBundle)
  {
    // Both checks must pass. Any other activity, or a home activity when the registry check is
    // false, skips the push start call.
    if ((paramActivity instanceof HomeActivity) && (FeatureRegistry.INSTANCE.isUnavailable(paramActivity))) {
      PushAgent.getInstance(this.context).onAppStart();
    }
  }
  
  ActivityTracker(CondomContext paramCondomContext)
  {
    this.context = paramCondomContext;
  }
}
