package io.moreless.tide2.analytics;

import android.content.Context;

import com.umeng.message.UmengMessageHandler;

/** SHIM (pay part owns the real one): only what AnalyticsInitializer calls. */
public final class PushMessageHandler extends UmengMessageHandler {
    public PushMessageHandler(Context context) {
    }
}
