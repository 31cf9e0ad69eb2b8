/*
 * Asks the user to exempt the app from battery optimization. Helper.show does nothing unless
 * BatteryOptimization is available and shouldRequest(false) is true. Then it shows this sheet
 * while the hint-shown preference is unset, and a snackbar offering the same settings action once
 * it is set. In the sheet, the positive button opens the settings and marks the request, and the
 * negative button opens the optimization guides. onDismiss and onCancel both set the hint-shown
 * flag, so every later eligible call shows the snackbar.
 */
package io.moreless.tide2.fragment.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.faq.OptimizationGuidesActivity;
import io.moreless.tide2.bundle.AppPreferences.StatePreferences;
import io.moreless.tide2.init.BatteryOptimization;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.wellatra.kpreferences.KPreferences;

public final class IgnoreBatteryOptimizationDialogFragment extends BottomAlertDialogFragment {
    public static final Helper helper = new Helper(null);
    private HashMap viewCache;

    @TargetApi(23)
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        setMessage(R.string.dialog_message_ignore_battery_optimization);
        setIcon(R.drawable.ic_bottom_alert_battery);
        setPositiveText(R.string.label_ignore_battery_optimization_confirm);
        setNegativeText(R.string.label_ignore_battery_optimization_learn_more);
        setPositiveBackground(ColorStateList.valueOf(Color.parseColor("#6190e8")));
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        setPositiveTextColor(ContextCompat.getColorStateList(context, R.color.tide_primary_text_light));
    }

    /**
     * With no context this does nothing and the sheet stays open; with one, settings are opened,
     * the request is marked and then the sheet is dismissed.
     */
    @Override
    public void onPositiveAction() {
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context");
            BatteryOptimization optimization = BatteryOptimization.Companion.get(context);
            optimization.openSettings(context);
            optimization.markRequested();
            dismiss();
            return;
        }
    }

    @Override
    public void onNegativeAction() {
        Context context = getContext();
        // Unlike the positive action, a missing context here throws a NullPointerException.
        if (context == null) {
            Intrinsics.throwNpe();
        }

        startActivity(new Intent(context, OptimizationGuidesActivity.class));
        dismiss();
    }

    /**
     * Every way the sheet closes, including the dismiss calls in both actions, sets the flag that
     * makes Helper.show pick the snackbar next time.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        super.onDismiss(dialog);
        KPreferences.set(getPreferences(), StatePreferences.INSTANCE.getBatteryOptimizationHintShown(), Boolean.valueOf(true));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        super.onCancel(dialog);
        KPreferences.set(getPreferences(), StatePreferences.INSTANCE.getBatteryOptimizationHintShown(), Boolean.valueOf(true));
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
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

    public static final class Helper {
        /**
         * Holds one property reference for weakContext; it is passed to SnackbarClickListener,
         * which reads the weak delegate through it.
         */
        static final KProperty[] properties = new KProperty[]{
                Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(Helper.class),
                        "weakContext", "<v#0>"))
        };

        private Helper() {
        }

        public Helper(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns true when either the sheet or the snackbar was shown, and false when nothing was
         * shown. snackBarContainer anchors the snackbar; fragmentManager hosts the sheet.
         */
        public final boolean show(Context context, FragmentManager fragmentManager, View snackBarContainer) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fragmentManager, "fragmentManager");
            Intrinsics.checkParameterIsNotNull(snackBarContainer, "snackBarContainer");
            BatteryOptimization batteryOptimization = BatteryOptimization.Companion.get(context);
            if (batteryOptimization.isAvailable()) {
                if (batteryOptimization.shouldRequest(false)) {
                    if (KPreferences.get(DefaultPreferences.INSTANCE.getInstance(context), StatePreferences.INSTANCE.getBatteryOptimizationHintShown())) {
                        // A custom duration of 5000 milliseconds instead of a LENGTH constant.
                        Snackbar snackbar = Snackbar.make(snackBarContainer, R.string.message_snack_battery_optimization, 5000);
                        // The context is held weakly so the snackbar's action does not keep it
                        // alive; if it has been collected by tap time, the tap does nothing.
                        WeakReferenceDelegate weakContext = WeakDelegateKt.weakDelegate(context);
                        KProperty property = properties[0];
                        snackbar.setActionTextColor(Color.parseColor("#ff13CE66"));
                        snackbar.setAction(R.string.label_ignore_battery_optimization_confirm, new SnackbarClickListener(weakContext, property, batteryOptimization));
                        snackbar.show();
                        return true;
                    } else {
                        // A new sheet is made on each call and added under this tag.
                        new IgnoreBatteryOptimizationDialogFragment().show(fragmentManager, "ignore_battery_optimization_bottom_sheet");
                        return true;
                    }
                }
            }
            return false;
        }
    }
}
