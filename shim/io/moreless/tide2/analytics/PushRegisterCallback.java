package io.moreless.tide2.analytics;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;

/** SHIM (pay part owns the real one): only what AnalyticsInitializer calls. */
public final class PushRegisterCallback implements IUmengRegisterCallback {
    public PushRegisterCallback(Context context, PushAgent agent) {
    }

    @Override public void onSuccess(String token) {}
    @Override public void onFailure(String a, String b) {}
}
