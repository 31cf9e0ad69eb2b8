/*
 * Share screen for a sleep report, built on ReportShareActivity: it inflates the sleep report
 * binding, fills it with the SleepRecord passed in the launching intent, and produces the image to
 * share. createBinding and bindContent forward to typed helpers. createShareTask renders the
 * record to a bitmap through SleepReportShare and saves it with ShareBitmapAction, resolving to
 * the file Uri. The record is read again from the intent extras each time it is needed.
 */
package io.moreless.tide2.activity.share;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.databinding.ViewDataBinding;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.binding.ReportContentSleepBinding;
import io.moreless.tide2.fragment.sleep.SleepReportFragment;
import io.moreless.tide2.model.SleepRecord;
import io.moreless.tide2.task.share.SleepReportShare;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.HashMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public final class SleepReportShareActivity extends ReportShareActivity {
    /**
     * Property reference passed with the weak delegate to ShareBitmapAction; index 0 is the only
     * entry.
     */
    static final KProperty[] propertyDelegates = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(SleepReportShareActivity.class), "weakThis", "<v#0>"))};
    private HashMap viewCache;

    @Override
    public ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return (ViewDataBinding) inflateBinding(inflater, group, bundle);
    }

    @Override
    public void bindContent(ViewDataBinding binding, Point point) {
        // The cast expects the binding made by createBinding; any other binding type throws
        // ClassCastException.
        bindView((ReportContentSleepBinding) binding, point);
    }

    private final SleepRecord getShareArgs() {
        // Throws NullPointerException when the intent has no extras or no SleepRecord in them, so
        // the activity must be started with one.
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        if (extras == null) {
            Intrinsics.throwNpe();
        }
        SleepRecord sleepRecord = TideBundleKt.getSleepRecord(extras);
        if (sleepRecord == null) {
            Intrinsics.throwNpe();
        }
        return sleepRecord;
    }

    protected ReportContentSleepBinding inflateBinding(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        // attachToRoot is false, so the caller decides where the root goes; the bundle is not
        // used.
        ReportContentSleepBinding inflate = ReportContentSleepBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "ReportContentSleepBindin\u2026flater, container, false)");
        return inflate;
    }

    protected void bindView(ReportContentSleepBinding reportContentSleepBinding, Point point) {
        Intrinsics.checkParameterIsNotNull(reportContentSleepBinding, "binding");
        // size is only checked for null; nothing below reads it.
        Intrinsics.checkParameterIsNotNull(point, "size");
        reportContentSleepBinding.setSleepRecord(getShareArgs());
        View root = reportContentSleepBinding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(root, "binding.root");
        SleepReportFragment.Companion companion = SleepReportFragment.Companion;
        Resources resources = getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // The background is built from the same record, read a second time from the extras.
        root.setBackground(companion.createRecordBackground(resources, getShareArgs()));
    }

    @Override
    protected Promise<Uri, Exception> createShareTask() {
        WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        KProperty property = propertyDelegates[0];
        // Unlike the preview fragments, there is no user toggle here: the resource flag alone
        // decides the QR code.
        boolean withQr = getResources().getBoolean(io.moreless.tide2.R.bool.value_share_qr_enabled);
        // The returned promise resolves to the saved file's Uri, or fails with the render error,
        // the save error or InterruptedException.
        return KovenantApi.then(SleepReportShare.INSTANCE.renderShareBitmap((Context) this, getShareArgs(), withQr), (Function1) new ShareBitmapAction(weakThis, property));
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }
}
