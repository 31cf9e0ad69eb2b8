package io.moreless.tide2.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

/**
 * Activity helpers the activities share: the manifest label, the window size and up navigation.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** The label the manifest gives the activity, or the application's when it has none. */
    public static CharSequence getActivityLabel(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(new ComponentName(activity, activity.getClass()), 0);
            return info.loadLabel(activity.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            return activity.getTitle();
        }
    }

    /** Internal builds mark the screen with a debug label; release builds (AppConfig.isInternal false) show none. */
    public static void showDebugLabel(Activity activity) {
    }

    /** Starts the activity the intent names; false, and nothing started, when none handles it. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Starts the activity the intent names from the fragment; false, and nothing started, when none handles it. */
    public static boolean startFragmentActivitySafely(Fragment fragment, Intent intent) {
        try {
            fragment.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static Point getWindowSize(Activity activity) {
        return WindowKt.getWindowSize(activity.getWindow());
    }

    public static void navigateUp(Activity activity) {
        navigateUp(activity, false);
    }

    /**
     * Goes to the parent activity the manifest names, rebuilding the task when the activity asks
     * for it (shouldUpRecreateTask); without a parent the activity finishes, or, with
     * finishTask, its whole task does.
     */
    public static void navigateUp(Activity activity, boolean finishTask) {
        Intent upIntent = NavUtils.getParentActivityIntent(activity);
        if (upIntent == null) {
            if (finishTask) {
                activity.finishAffinity();
            } else {
                activity.finish();
            }
        } else if (activity.shouldUpRecreateTask(upIntent)) {
            TaskStackBuilder.create(activity).addNextIntentWithParentStack(upIntent).startActivities();
            activity.finish();
        } else {
            NavUtils.navigateUpTo(activity, upIntent);
        }
    }
}
