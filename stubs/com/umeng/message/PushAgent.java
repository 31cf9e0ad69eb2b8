// Stand-in for the Umeng push SDK's PushAgent (Umeng is not served here, and its push service is
// Umeng's). One agent per process: register answers with a device token made on this device and
// kept in its preferences, so it stays the same across starts; the message handler, the app-start
// reports and the tags are kept for tests to read. No push ever arrives from outside; a test hands
// a UMessage to getMessageHandler() itself.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

import java.security.SecureRandom;

public final class PushAgent {
    private static final String PREFERENCES = "umeng_push_stand_in";
    private static final String KEY_DEVICE_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    private volatile UmengMessageHandler messageHandler;
    private volatile String registrationId;
    private volatile int appStartCount;

    private PushAgent(Context context) {
        this.context = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new PushAgent(app != null ? app : context);
        }
        return instance;
    }

    /** The token answer arrives on the main thread, as the SDK's does. */
    public void register(final IUmengRegisterCallback callback) {
        final String token = deviceToken();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                registrationId = token;
                callback.onSuccess(token);
            }
        });
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public void onAppStart() {
        appStartCount++;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    // What tests read.

    /** The device token register gave, or null before it answered. */
    public String getRegistrationId() {
        return registrationId;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public int getAppStartCount() {
        return appStartCount;
    }

    private synchronized String deviceToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_DEVICE_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            token = builder.toString();
            preferences.edit().putString(KEY_DEVICE_TOKEN, token).apply();
        }
        return token;
    }
}
