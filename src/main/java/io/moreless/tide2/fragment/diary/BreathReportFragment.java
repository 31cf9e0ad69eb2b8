/*
 * Breath report card in the diary. It inflates the breath content into the base card and binds the
 * stat summary and date taken from the fragment arguments. It also sets up a grayscale, rounded,
 * center-cropped background drawable on the root view. It then loads the day's picture in the
 * background through BreathReportLoader, and BreathReportSuccess or BreathReportFailure paint the
 * background on the UI thread; success also stores the picture in report. Sharing needs both the
 * bound summary and that stored picture. The callbacks hold the fragment only weakly and reach its
 * private state through the two static accessors.
 */
package io.moreless.tide2.fragment.diary;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.share.BreathReportShareActivity;
import io.moreless.tide2.binding.ReportContentBreathBinding;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.drawable.OffsetImageDrawable;
import io.moreless.tide2.filter.GrayscaleColorFilter;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.ui.KovenantUiApi;
import nl.komponents.kovenant.KovenantApi;

public final class BreathReportFragment extends DiaryCardBaseFragment {
    /**
     * The single property descriptor handed to every callback, so the weak delegate's getValue can
     * be called outside a property. Index 0 is the only entry.
     */
    static final KProperty[] delegatedProperties = {Reflection.property0((PropertyReference0Impl) new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(BreathReportFragment.class), "weakThis", "<v#0>"))};
    /**
     * Set in onCreateContent and read by onActivityCreated, shareReport and the callbacks. Any
     * read before onCreateContent throws UninitializedPropertyAccessException.
     */
    private ReportContentBreathBinding binding;
    /**
     * Picture from a successful load. It stays null until BreathReportSuccess runs, and
     * shareReport does nothing while it is null.
     */
    private DailyPic report;
    /**
     * Lazily created map from view id to the looked-up view, emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Runs after onCreateView, so binding is already set. Missing arguments or a missing date
     * throw NullPointerException. A missing stat summary is allowed; it only switches the overlay
     * to the no-record one.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(arguments, "arguments!!");
        StatSummary statSummary = TideBundleKt.getStatSummary(arguments);
        Bundle arguments2 = getArguments();
        if (arguments2 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(arguments2, "arguments!!");
        Date dateTimestamp = TideBundleKt.getDateTimestamp(arguments2);
        if (dateTimestamp == null) {
            Intrinsics.throwNpe();
        }
        ReportContentBreathBinding reportContentBreathBinding = this.binding;
        if (reportContentBreathBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        reportContentBreathBinding.setReportModel(statSummary);
        ReportContentBreathBinding reportContentBreathBinding2 = this.binding;
        if (reportContentBreathBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        reportContentBreathBinding2.setDate(dateTimestamp);
        OffsetImageDrawable.Companion companion = OffsetImageDrawable.companion;
        ReportContentBreathBinding reportContentBreathBinding3 = this.binding;
        if (reportContentBreathBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        View view = reportContentBreathBinding3.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(view, "binding.root");
        // Attaches an image drawable to the card root. The steps below configure it before any
        // picture arrives.
        OffsetImageDrawable attach = OffsetImageDrawable.Companion.attach$default(companion, view, null, 2, null);
        // Grayscale is applied only on the breath card; the focus card leaves colours unchanged.
        attach.setColorFilter((ColorFilter) GrayscaleColorFilter.INSTANCE);
        attach.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // The corner radius comes from corner_radius_diary_card, in pixels as returned by
        // getDimension.
        attach.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(attach.getResources().getDimension(R.dimen.corner_radius_diary_card)));
        // This is the only place a null summary changes the look: with a summary the breath
        // overlay is used, and without one the no-record overlay.
        if (statSummary != null) {
            GenericDraweeHierarchy hierarchy = attach.getHierarchy();
            Context context = getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            hierarchy.setOverlayImage(ContextCompat.getDrawable(context, R.drawable.bg_diary_card_overlay_breath));
        } else {
            GenericDraweeHierarchy hierarchy2 = attach.getHierarchy();
            Context context2 = getContext();
            if (context2 == null) {
                Intrinsics.throwNpe();
            }
            hierarchy2.setOverlayImage(ContextCompat.getDrawable(context2, R.drawable.bg_diary_card_overlay_breath_no_record));
        }
        // The weak delegate plus the shared property let the loader and callbacks outlive the
        // fragment without keeping it alive.
        WeakReferenceDelegate weakDelegate = WeakDelegateKt.weakDelegate(this);
        // The loader runs as a Kovenant background task, and successUi and failUi deliver on the
        // UI thread, as the callbacks touch views. When the fragment or its context is gone, the
        // loader throws, so that case ends in the failure callback.
        KovenantUiApi.failUi(KovenantUiApi.successUi(KovenantApi.task((Function0) new BreathReportLoader(weakDelegate, delegatedProperties[0], dateTimestamp)), (Function1) new BreathReportSuccess(weakDelegate, delegatedProperties[0])), (Function1) new BreathReportFailure(weakDelegate, delegatedProperties[0]));
    }

    /**
     * Called from the base onCreateView with the card view as container. It must assign binding,
     * because every later method reads it.
     */
    @Override
    protected View onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        // Passing false keeps the device density and only resets font scale to 1. The focus card
        // instead gets the xdpi-based density.
        ReportContentBreathBinding inflate = ReportContentBreathBinding.inflate(DiaryCardBaseFragment.companion.inflateScaled(layoutInflater, false), viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "ReportContentBreathBindi\u2026flater, container, false)");
        this.binding = inflate;
        ReportContentBreathBinding reportContentBreathBinding = this.binding;
        if (reportContentBreathBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        View view = reportContentBreathBinding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(view, "binding.root");
        return view;
    }

    /**
     * Starts the share screen only when a summary was bound and a picture has loaded; otherwise
     * the call does nothing.
     */
    @Override
    public void shareReport() {
        ReportContentBreathBinding reportContentBreathBinding = this.binding;
        if (reportContentBreathBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        StatSummary reportModel = reportContentBreathBinding.getReportModel();
        DailyPic dailyPic = this.report;
        if (reportModel != null && dailyPic != null) {
            Intent intent = new Intent(getContext(), BreathReportShareActivity.class);
            Bundle bundle = new Bundle();
            // Both values travel in the extras bundle under the keys TideBundleKt uses.
            TideBundleKt.setStatSummary(bundle, reportModel);
            TideBundleKt.setDailyPic(bundle, dailyPic);
            Intrinsics.checkExpressionValueIsNotNull(intent.putExtras(bundle), "putExtras(bundle)");
            startActivity(intent);
        }
    }

    /**
     * Cached views belong to the destroyed view hierarchy, so the cache is cleared here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Returns a cached view by id, or looks it up in the fragment's view. A null lookup result is
     * stored, but since get then returns null again, it is retried on the next call. While the
     * fragment has no view, it returns null and caches nothing.
     */
    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View fragmentView = getView();
            if (fragmentView == null) {
                return null;
            }
            view = fragmentView.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Static accessor for the callback classes. It throws if binding has not been set yet.
     */
    public static final ReportContentBreathBinding access$getBinding$p(BreathReportFragment breathReportFragment) {
        ReportContentBreathBinding reportContentBreathBinding = breathReportFragment.binding;
        if (reportContentBreathBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        return reportContentBreathBinding;
    }

    /**
     * Lets BreathReportSuccess store the loaded picture that shareReport later needs.
     */
    public static final void access$setReport$p(BreathReportFragment breathReportFragment, DailyPic dailyPic) {
        breathReportFragment.report = dailyPic;
    }
}
