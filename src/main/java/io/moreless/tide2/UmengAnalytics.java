/*
 * Reports errors, events and profile sign-in and sign-off through MobclickAgent once init has
 * supplied a Context. Until then, every reporting method returns without reporting, including the
 * sign-in and sign-off calls that never pass the Context on.
 */
package io.moreless.tide2;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class UmengAnalytics implements Analyzer {

    /**
     * Null until init; it is the only gate that every reporting method checks.
     */
    private Context context;

    @Override
    public void init(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override
    public void logError(Throwable e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // The null checks run before this guard, so a null argument throws even before init.
        if (context == null) return;
        MobclickAgent.reportError(context, e);
    }

    @Override
    public void logEventWithParamsAndValue(String name, Map<String, String> data, int value) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (context == null) return;
        MobclickAgent.onEventValue(context, name, data, value);
    }

    @Override
    public void logEventWithParams(String name, Map<String, String> data) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(data, "data");
        if (context == null) return;
        MobclickAgent.onEvent(context, name, data);
    }

    @Override
    public void logEvent(String provider, String userId) {
        Intrinsics.checkParameterIsNotNull(userId, "id");
        if (context == null) return;
        // A null provider selects the single-argument sign-in call; otherwise the provider and the
        // id are both passed.
        if (provider != null) {
            MobclickAgent.onProfileSignIn(provider, userId);
        } else {
            MobclickAgent.onProfileSignIn(userId);
        }
    }

    @Override
    public void flush() {
        if (context == null) return;
        MobclickAgent.onProfileSignOff();
    }
}
