/*
 * Focus report card in the diary. It binds the stat summary and date from the arguments and sets a
 * rounded, center-cropped background whose overlay depends on whether a summary exists. It then
 * loads the day's picture in the background through FocusReportLoader. FocusReportSuccess puts the
 * loaded picture on the binding instead of in a field, and shareReport reads both its report and
 * summary models back from the binding. No grayscale filter is applied, and its content is
 * inflated with xdpi-based density scaling.
 */
package io.moreless.tide2.fragment.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.share.FocusReportShareActivity;
import io.moreless.tide2.binding.FocusReportContentBinding;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.drawable.OffsetImageDrawable;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.ui.KovenantUiApi;
import nl.komponents.kovenant.KovenantApi;

public final class FocusReportFragment extends DiaryCardBaseFragment {
    /**
     * Property descriptor passed with the weak delegate to each callback so getValue can be
     * called. The only entry is index 0.
     */
    static final KProperty[] delegatedProperties = {Reflection.property0((PropertyReference0Impl) new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(FocusReportFragment.class), "weakThis", "<v#0>"))};
    /**
     * Companion with no members, kept as a shared instance.
     */
    public static final FocusReportCompanion Companion = new FocusReportCompanion(null);
    /**
     * Assigned in onCreateContent; reads before that throw UninitializedPropertyAccessException.
     * The callbacks reach it through access$getBinding$p.
     */
    private FocusReportContentBinding binding;
    /**
     * Id-to-view cache for findCachedView, cleared in onDestroyView.
     */
    private HashMap viewCache;

    public static final class FocusReportCompanion {
        private FocusReportCompanion() {
        }

        public FocusReportCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Runs after onCreateView, so binding is already set. Null arguments or a null date throw
     * NullPointerException. A null summary is bound as is and selects the no-record overlay.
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
        FocusReportContentBinding focusReportContentBinding = this.binding;
        if (focusReportContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        focusReportContentBinding.setReport(statSummary);
        FocusReportContentBinding focusReportContentBinding2 = this.binding;
        if (focusReportContentBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        focusReportContentBinding2.setDate(dateTimestamp);
        OffsetImageDrawable.Companion companion = OffsetImageDrawable.companion;
        FocusReportContentBinding focusReportContentBinding3 = this.binding;
        if (focusReportContentBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        View view = focusReportContentBinding3.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(view, "binding.root");
        // Attaches the background drawable to the root view. Scale type and rounding are set
        // before any image is loaded.
        OffsetImageDrawable attach = OffsetImageDrawable.Companion.attach$default(companion, view, null, 2, null);
        attach.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        attach.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(attach.getResources().getDimension(R.dimen.corner_radius_diary_card)));
        // With a summary the overlay is bg_diary_card_overlay_focus; without one it is
        // bg_diary_card_overlay_focus_no_record.
        if (statSummary != null) {
            GenericDraweeHierarchy hierarchy = attach.getHierarchy();
            Context context = getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }
            hierarchy.setOverlayImage(ContextCompat.getDrawable(context, R.drawable.bg_diary_card_overlay_focus));
        } else {
            GenericDraweeHierarchy hierarchy2 = attach.getHierarchy();
            Context context2 = getContext();
            if (context2 == null) {
                Intrinsics.throwNpe();
            }
            hierarchy2.setOverlayImage(ContextCompat.getDrawable(context2, R.drawable.bg_diary_card_overlay_focus_no_record));
        }
        // The callbacks hold the fragment only weakly, so a pending load does not keep a destroyed
        // fragment alive.
        WeakReferenceDelegate weakDelegate = WeakDelegateKt.weakDelegate(this);
        // The loader runs off the UI thread, while the success and failure callbacks run on the UI
        // thread and touch the binding. If the fragment is gone when the loader runs, it throws
        // and the failure callback is called.
        KovenantUiApi.failUi(KovenantUiApi.successUi(KovenantApi.task((Function0) new FocusReportLoader(weakDelegate, delegatedProperties[0], dateTimestamp)), (Function1) new FocusReportSuccess(weakDelegate, delegatedProperties[0])), (Function1) new FocusReportFailure(weakDelegate, delegatedProperties[0]));
    }

    /**
     * Called by the base onCreateView with the card as container. Binding must be set here,
     * because all later methods read it.
     */
    @Override
    protected View onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        // Passing false with mask 2 makes the default true apply. This card therefore gets density
        // scaled from xdpi, plus a font scale of 1.
        FocusReportContentBinding inflate = FocusReportContentBinding.inflate(DiaryCardBaseCompanion.inflateScaled$default(DiaryCardBaseFragment.companion, layoutInflater, false, 2, null), viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "ReportContentFocusBindin\u2026flater, container, false)");
        this.binding = inflate;
        FocusReportContentBinding focusReportContentBinding = this.binding;
        if (focusReportContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        View view = focusReportContentBinding.getRoot();
        Intrinsics.checkExpressionValueIsNotNull(view, "binding.root");
        return view;
    }

    /**
     * Opens the share screen only when the binding holds both a report model and a summary model.
     * If either is null, nothing happens.
     */
    @Override
    public void shareReport() {
        FocusReportContentBinding focusReportContentBinding = this.binding;
        if (focusReportContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        StatSummary reportModel = focusReportContentBinding.getReportModel();
        if (reportModel != null) {
            FocusReportContentBinding focusReportContentBinding2 = this.binding;
            if (focusReportContentBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            DailyPic summaryModel = focusReportContentBinding2.getSummaryModel();
            if (summaryModel != null) {
                Intent intent = new Intent(getContext(), FocusReportShareActivity.class);
                Bundle bundle = new Bundle();
                // Both values go to FocusReportShareActivity through the extras bundle.
                TideBundleKt.setStatSummary(bundle, reportModel);
                TideBundleKt.setDailyPic(bundle, summaryModel);
                Intrinsics.checkExpressionValueIsNotNull(intent.putExtras(bundle), "putExtras(bundle)");
                startActivity(intent);
            }
        }
    }

    /**
     * Cached views belong to the view hierarchy being destroyed, so they are dropped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Cached lookup by id. A null result is stored but looked up again on the next call, and
     * nothing is cached while getView is null.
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
     * Accessor for the callback classes. It throws if binding is not yet set.
     */
    public static final FocusReportContentBinding access$getBinding$p(FocusReportFragment focusReportFragment) {
        FocusReportContentBinding focusReportContentBinding = focusReportFragment.binding;
        if (focusReportContentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        }
        return focusReportContentBinding;
    }
}
