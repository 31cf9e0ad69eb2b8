/*
 * Lists the wake-up tasks a sleep session can end with, each carrying a key, whether it has a task
 * screen, whether it has settings, and a title resource. Every constant supplies its own summary,
 * action label, two fragment factories and a settings hook. NONE yields no fragments and opens
 * nothing, while SHAKE builds shake fragments and opens a shake count dialog on the tasks
 * fragment. The SHAKE summary reads the saved shake count from preferences each time it is called.
 */
package io.moreless.tide2.wakeup;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import io.moreless.tide2.R;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.fragment.sleep.ShakeCountDialog;
import io.moreless.tide2.fragment.sleep.PrepareShakeFragment;
import io.moreless.tide2.fragment.sleep.SleepWakeTasksFragment;
import io.moreless.tide2.fragment.sleep.WakeTaskShakeFragment;
import io.moreless.tide2.init.DefaultPreferences;

import kotlin.jvm.internal.Intrinsics;

import org.wellatra.kpreferences.KPreferences;
import org.wellatra.kpreferences.KKey;

public enum SleepWakeTask {
    /**
     * No key, no task and no settings; its fragment factories return null, so callers must check
     * hasTask or handle null.
     */
    NONE("", false, false, R.string.label_item_none) {
        @Override
        public String getSummary(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String summary = context.getString(R.string.preference_summary_wake_task_none);
            Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…e_summary_wake_task_none)");
            return summary;
        }

        @Override
        public String getActionLabel(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String label = context.getString(R.string.label_sleep_get_up);
            Intrinsics.checkExpressionValueIsNotNull(label, "context.getString(R.string.label_sleep_get_up)");
            return label;
        }

        @Override
        public Fragment createFragment() {
            return null;
        }

        @Override
        public Fragment createFragment(Bundle bundle) {
            return null;
        }

        @Override
        public void configureFragment(SleepWakeTasksFragment fragment) {
            // Nothing to configure, consistent with hasSettings being false.
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        }
    },
    SHAKE("shake", true, true, R.string.label_wake_task_shake) {
        @Override
        public String getSummary(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Formats the stored wake shake count into the summary string, read from the default
            // preferences on every call so it reflects the latest setting.
            String summary = context.getString(R.string.preference_summary_wake_task_shake, KPreferences.get(DefaultPreferences.INSTANCE.getInstance(context), (KKey) AppPreferences.SleepPreferences.INSTANCE.getWakeShakeCount()));
            Intrinsics.checkExpressionValueIsNotNull(summary, "context.getString(R.stri…ys.Sleep.wakeShakeCount])");
            return summary;
        }

        @Override
        public String getActionLabel(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            String label = context.getString(R.string.label_sleep_shake_wake_up);
            Intrinsics.checkExpressionValueIsNotNull(label, "context.getString(R.stri…abel_sleep_shake_wake_up)");
            return label;
        }

        // This overload returns the task itself, a new WakeTaskShakeFragment with the bundle as its
        // arguments (tide.wakeTask.shakeCount: the shakes already counted), while the no-argument
        // one returns the prepare screen, a PrepareShakeFragment.
        @Override
        public Fragment createFragment(Bundle bundle) {
            Fragment fragment = new WakeTaskShakeFragment();
            // The bundle is attached as given; a null bundle leaves the fragment without
            // arguments.
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public Fragment createFragment() {
            // Returns a fresh prepare fragment with no arguments on each call.
            return (Fragment) (new PrepareShakeFragment());
        }

        @Override
        public void configureFragment(SleepWakeTasksFragment fragment) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            // The dialog gets the tasks fragment as its target with request code 0, the standard
            // route for a dialog fragment to hand a result back, and is shown under the tag
            // shake_settings in that fragment's manager.
            ShakeCountDialog dialog = new ShakeCountDialog();
            dialog.setTargetFragment((Fragment) fragment, 0);
            dialog.show(fragment.getFragmentManager(), "shake_settings");
        }
    };

    private final String key;
    private final boolean hasTask;
    private final boolean hasSettings;
    private final int titleRes;

    public final String getKey() {
        return this.key;
    }

    public final boolean getHasTask() {
        return this.hasTask;
    }

    public final boolean getHasSettings() {
        return this.hasSettings;
    }

    public final int getTitleRes() {
        return this.titleRes;
    }

    /**
     * Resolves titleRes to text with the given context.
     */
    public String getTitle(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String title = context.getString(this.titleRes);
        Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(titleRes)");
        return title;
    }

    /**
     * Each constant must implement these five abstract methods, so a new task has to define its
     * summary, action label, both fragment factories and its settings hook.
     */
    public abstract String getSummary(Context context);

    public abstract String getActionLabel(Context context);

    public abstract Fragment createFragment();

    public abstract Fragment createFragment(Bundle bundle);

    public abstract void configureFragment(SleepWakeTasksFragment fragment);

    /**
     * key must be non-null.
     */
    SleepWakeTask(String key, boolean hasTask, boolean hasSettings, int titleRes) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        this.key = key;
        this.hasTask = hasTask;
        this.hasSettings = hasSettings;
        this.titleRes = titleRes;
    }
}
