/*
 * Persists the sleep wake task as the string from SleepWakeTask.getKey and restores it by scanning
 * SleepWakeTask.values() for a match. The untyped read and write overrides only cast and delegate
 * to the typed methods. SleepPreferences creates the instance with its singleton as receiver.
 */
package io.moreless.tide2.bundle;

import android.content.SharedPreferences;

import io.moreless.tide2.wakeup.SleepWakeTask;

import kotlin.jvm.internal.Intrinsics;

import org.wellatra.kpreferences.KBaseKey;

/**
 * 以任务键值存储唤醒任务，无法识别时回退为 NONE
 */
public final class WakeTaskPreference extends KBaseKey {

    final AppPreferences.SleepPreferences receiver;

    WakeTaskPreference(AppPreferences.SleepPreferences receiver, String key, SleepWakeTask wakeTask) {
        super(key, wakeTask);
        this.receiver = receiver;
    }

    @Override
    public boolean write(SharedPreferences.Editor editor, Object o) {
        return writeWakeTask(editor, (SleepWakeTask) o);
    }

    @Override
    public Object read(SharedPreferences preferences) {
        return readWakeTask(preferences);
    }

    public SleepWakeTask readWakeTask(SharedPreferences preferences) {
        // A missing key is looked up as the empty string. The first task whose key matches wins,
        // and when none matches, NONE is returned.
        String key = preferences.getString(getKey(), "");
        SleepWakeTask result = null;
        for (SleepWakeTask task : SleepWakeTask.values()) {
            if (Intrinsics.areEqual((Object) task.getKey(), (Object) key)) {
                result = task;
                break;
            }
        }
        return result == null ? SleepWakeTask.NONE : result;
    }

    public boolean writeWakeTask(SharedPreferences.Editor editor, SleepWakeTask value) {
        editor.putString(getKey(), value.getKey());
        return true;
    }
}
