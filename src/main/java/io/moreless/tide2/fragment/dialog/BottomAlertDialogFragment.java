/*
 * Base bottom sheet with a message, an icon and positive and negative buttons. Subclasses call the
 * setters in their onViewCreated after this one and override onPositiveAction or onNegativeAction.
 * Both actions only dismiss by default. Every view is reached through findCachedView, whose id map
 * is cleared in onDestroyView.
 */
package io.moreless.tide2.fragment.dialog;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.TransparentBottomSheetFragment;
import io.moreless.tide2.view.TideTextButton;
import io.moreless.tide2.view.TideTextView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public class BottomAlertDialogFragment extends TransparentBottomSheetFragment {
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_dialog_bottom_alert, container, false);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((TideTextButton) findCachedView(R.id.alarmPositiveAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BottomAlertDialogFragment.this.onPositiveAction();
            }
        });
        ((TideTextButton) findCachedView(R.id.alarmNegativeAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BottomAlertDialogFragment.this.onNegativeAction();
            }
        });
    }

    /**
     * An override replaces this dismiss, so it must call dismiss itself if the sheet should close,
     * as AppTerminatedDialogFragment does.
     */
    public void onPositiveAction() {
        dismiss();
    }

    public void onNegativeAction() {
        dismiss();
    }

    /**
     * Each setter works only while the fragment has a view; before that findCachedView returns
     * null and the null check or the call on it throws. id must name a string resource, or
     * getString throws Resources.NotFoundException.
     */
    public final void setMessage(int id) {
        TideTextView alarmMessage = (TideTextView) findCachedView(R.id.alarmMessage);
        Intrinsics.checkExpressionValueIsNotNull(alarmMessage, "alarmMessage");
        alarmMessage.setText(getString(id));
    }

    public final void setIcon(int id) {
        ((ImageView) findCachedView(R.id.alarmIcon)).setImageResource(id);
    }

    public final void setPositiveText(int id) {
        TideTextButton alarmPositiveAction = (TideTextButton) findCachedView(R.id.alarmPositiveAction);
        Intrinsics.checkExpressionValueIsNotNull(alarmPositiveAction, "alarmPositiveAction");
        alarmPositiveAction.setText(getString(id));
    }

    public final void setNegativeText(int id) {
        TideTextButton alarmNegativeAction = (TideTextButton) findCachedView(R.id.alarmNegativeAction);
        Intrinsics.checkExpressionValueIsNotNull(alarmNegativeAction, "alarmNegativeAction");
        alarmNegativeAction.setText(getString(id));
    }

    /**
     * Sets the button's background tint list, keeping its background drawable but recolouring it
     * for each state in the list.
     */
    public final void setPositiveBackground(ColorStateList color) {
        ViewCompat.setBackgroundTintList((TideTextButton) findCachedView(R.id.alarmPositiveAction), color);
    }

    public final void setPositiveTextColor(ColorStateList color) {
        ((TideTextButton) findCachedView(R.id.alarmPositiveAction)).setTextColor(color);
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

    /**
     * Caches by boxed int id. A missing root view gives null without caching, and a view not found
     * is stored as null and looked up again next time.
     */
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
}
