/*
 * Bottom alert shown after the app is found terminated. It fills the BottomAlertDialogFragment
 * layout with its own message, icon, labels and positive-button colours. The positive button opens
 * OptimizationGuidesActivity, and the negative one only dismisses. Companion.showIfNotShown
 * decides whether to show it: it skips when a fragment with the tag already exists, otherwise
 * checks the app preferences. When the app counts as terminated, it writes two state values and
 * passes AppTerminatedCallback to the activity's resume queue.
 */
package io.moreless.tide2.fragment.dialog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.TideApplication;
import io.moreless.tide2.activity.ResumeActionQueue;
import io.moreless.tide2.activity.faq.OptimizationGuidesActivity;
import io.moreless.tide2.bundle.AppPreferences.StatePreferences;
import io.moreless.tide2.init.DefaultPreferences;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.wellatra.kpreferences.KPreferences;

public final class AppTerminatedDialogFragment extends BottomAlertDialogFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap viewCache;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // These setters must run in or after onViewCreated, because they find views through
        // findCachedView, which returns null until getView returns the inflated layout.
        setMessage(R.string.dialog_message_app_terminated_hint);
        setIcon(R.drawable.ic_bottom_alert_background);
        setNegativeText(R.string.label_app_terminated_hint_later);
        setPositiveText(R.string.label_app_terminated_hint_settings);
        // The positive button's tint comes from a fixed colour parsed from a hex string, while its
        // text colour is a theme resource.
        setPositiveBackground(ColorStateList.valueOf(Color.parseColor("#6190e8")));
        Context context = getContext();
        // A detached fragment has no context, so this throws a NullPointerException instead of
        // leaving the text colour unset.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        setPositiveTextColor(ContextCompat.getColorStateList(context, R.color.tide_primary_text_light));
    }

    @Override
    public void onPositiveAction() {
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }
        // The guide activity is started first and the sheet is then closed, so the user returns to
        // the screen without the alert.
        startActivity(new Intent(context, OptimizationGuidesActivity.class));
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns true only when showing was queued. It returns false when a fragment already
         * holds the tag or when the preferences do not mark the app as terminated.
         */
        public final <T extends FragmentActivity> boolean showIfNotShown(ResumeActionQueue<? extends T> activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            // This tag is the same one given to AppTerminatedCallback below, so a dialog added by
            // an earlier call is found here.
            if (((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("tide.dialog.fragment.app_terminated") != null) {
                return false;
            }
            SharedPreferences preferences = DefaultPreferences.INSTANCE.getInstance((Context) activity);
            if (TideApplication.Companion.isAppTerminated(preferences)) {
                // Both state values are written now, not in the queued callback, so they change
                // whether or not the dialog later appears.
                KPreferences.set(preferences, StatePreferences.INSTANCE.getRunningStateLock(), Long.valueOf(-1L));
                KPreferences.set(preferences, StatePreferences.INSTANCE.getShowTerminatedHint(), true);
                // Mask 1 leaves the first optional argument at its default value
                ResumeActionQueue.ResumeExecutorDefaults.executeAfterFragmentResumedWithDefaults(activity, false,
                        new AppTerminatedCallback("tide.dialog.fragment.app_terminated"), 1, null);
                return true;
            }
            return false;
        }
    }
}
