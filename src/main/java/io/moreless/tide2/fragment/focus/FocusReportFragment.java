/*
 * Shows a one-page report for a single focus session and hands it to a share screen. The session
 * summary, the daily picture and an optional date all come from the fragment's arguments. Each
 * getter throws NullPointerException when the bundle or a required entry is missing. bindPage
 * binds the session, or null when its count is zero, sets the greeting texts and loads the card
 * image with an overlay picked by that null check. sharePage reads the same bound model back,
 * onContentReady registers entry animations, and looked-up views are cached by id until the view
 * is destroyed.
 */
package io.moreless.tide2.fragment.focus;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.share.FocusReportShareActivity;
import io.moreless.tide2.animation.FadeAnimators;
import io.moreless.tide2.animation.PropertyAnimations;
import io.moreless.tide2.binding.FocusReportContentBinding;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.report.ModeReportFragment;
import io.moreless.tide2.drawable.OffsetImageDrawable;
import io.moreless.tide2.init.VisibilityAnimator;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.CalendarKt;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.ViewFlipAnimations;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Supplies the focus-specific parts of ModeReportFragment: a page count, the binding, its content,
 * the share action and the entry animations.
 */
public final class FocusReportFragment extends ModeReportFragment<FocusReportContentBinding> {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Needs the arguments bundle to be set: a missing bundle throws before any lookup, and the
     * fallback also needs a session summary in the arguments.
     */
    private final Date getFocusDate() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException();
        }
        Date date = TideBundleKt.getDateTimestamp(arguments);
        // Without a stored date the time of the session is used
        return date == null ? getFocusSession().getTime() : date;
    }

    /**
     * Both a missing bundle and a missing summary throw NullPointerException, so isShareEnabledAt,
     * bindPage and getFocusDate all need the fragment to be created with a summary.
     */
    private final StatSummary getFocusSession() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException();
        }
        StatSummary session = TideBundleKt.getStatSummary(arguments);
        if (session == null) {
            throw new NullPointerException();
        }
        return session;
    }

    /**
     * Daily picture used for the card background and passed to the share screen; it fails fast in
     * the same way as getFocusSession.
     */
    private final DailyPic getFocusMeta() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            throw new NullPointerException();
        }
        DailyPic meta = TideBundleKt.getDailyPic(arguments);
        if (meta == null) {
            throw new NullPointerException();
        }
        return meta;
    }

    /**
     * There is only one report page, and the pos arguments of the page methods below are ignored.
     */
    @Override
    protected int getPageCount() {
        return 1;
    }

    @Override
    protected boolean isShareEnabledAt(int pos) {
        // Sharing is offered only when the count is positive, which matches the no-record state
        // set in bindPage.
        return getFocusSession().getCount() > 0;
    }

    @Override
    public FocusReportContentBinding createBinding(LayoutInflater inflater, ViewGroup container, int pos) {
        // attachToRoot is false, so the inflated root is not added to container here.
        FocusReportContentBinding binding = FocusReportContentBinding.inflate(inflater, container, false);
        return binding;
    }

    /**
     * Reads the report from the binding, not from the arguments, so a zero-count session, which
     * bindPage binds as null, starts no share activity.
     */
    @Override
    public void sharePage(FocusReportContentBinding binding) {
        StatSummary report = binding.getReportModel();
        if (report != null) {
            Intent intent = new Intent(getContext(), FocusReportShareActivity.class);
            // The share activity gets the summary and the daily picture together in one extras
            // bundle.
            Bundle extras = new Bundle();
            TideBundleKt.setStatSummary(extras, report);
            TideBundleKt.setDailyPic(extras, getFocusMeta());
            intent.putExtras(extras);
            startActivity(intent);
        }
    }

    @Override
    public void bindPage(FocusReportContentBinding binding, int pos) {
        // The greeting follows the current time of viewing, while the subtitle below describes the
        // focus date.
        Calendar calendar = Calendar.getInstance();
        Context context = requireContext();
        Date now = new Date();
        // findCachedView returns null while the fragment has no view, so this method needs the
        // view to exist already.
        TextView greeting = (TextView) findCachedView(R.id.reportGreeting);
        Calendar greetingTime = CalendarKt.setDate(calendar, now);
        greeting.setText(CalendarKt.greetingForTime(greetingTime, context));
        TextView greetingSubtitle = (TextView) findCachedView(R.id.reportGreetingSubtitle);
        Date focusDate = getFocusDate();
        Context subtitleContext = getContext();
        if (subtitleContext == null) {
            throw new NullPointerException();
        }
        // Mask 2 leaves the flag at its default value
        greetingSubtitle.setText(DateKt.toRelativeStringWithNight$default(focusDate, subtitleContext, false, 2, null));
        StatSummary session = getFocusSession();
        // A session without any count is shown as no record
        binding.setReport(session.getCount() > 0 ? session : null);
        binding.setSummary(getFocusMeta());
        // The binding's date is the moment of binding, not the focus date.
        binding.setDate(now);
        View reportContent = binding.getRoot();
        // Attaches an OffsetImageDrawable to the card root; its hierarchy is then set to
        // center-crop, rounded corners and an overlay before the image loads.
        OffsetImageDrawable drawable = OffsetImageDrawable.Companion.attach$default(OffsetImageDrawable.companion, reportContent, null, 2, null);
        drawable.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        drawable.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(context.getResources().getDimension(R.dimen.corner_radius_diary_card)));
        // Checks the value just bound: a real report gets the focus overlay, and a zero-count
        // session gets the no-record overlay.
        if (binding.getReportModel() != null) {
            drawable.getHierarchy().setOverlayImage(ContextCompat.getDrawable(context, R.drawable.bg_diary_card_overlay_focus));
        } else {
            drawable.getHierarchy().setOverlayImage(ContextCompat.getDrawable(context, R.drawable.bg_diary_card_overlay_focus_no_record));
        }

        // The image load starts last, after the hierarchy is configured, and is sized by
        // getContentSize().
        OffsetImageDrawable.companion.loadImage(reportContent, getFocusMeta(), getContentSize(), false, null);
    }

    /**
     * Registers animations in two passes. All five views, pager included, get the button
     * animation. The four non-pager views then get a 300 ms fade-in, and the pager gets a
     * translate-fade instead.
     */
    @Override
    protected void onContentReady() {
        // reportPages is in this list but left out of the fade list below; it gets its own
        // animator at the end.
        View[] views = new View[]{findCachedView(R.id.reportGreeting), findCachedView(R.id.reportGreetingSubtitle), findCachedView(R.id.reportShare), findCachedView(R.id.reportFinish), findCachedView(R.id.reportPages)};
        for (View view : views) {
            VisibilityAnimator animator = getVisibilityAnimator();
            ViewFlipAnimations.animateButtons(animator, view);
        }

        View[] fadingViews = new View[]{findCachedView(R.id.reportGreeting), findCachedView(R.id.reportGreetingSubtitle), findCachedView(R.id.reportShare), findCachedView(R.id.reportFinish)};
        for (View view : fadingViews) {
            VisibilityAnimator animator = getVisibilityAnimator();
            // Mask 11 keeps every argument at its default except the 300 ms duration
            animator.setAnimator(view, 0, (Animator) FadeAnimators.createFadeIn$default(FadeAnimators.INSTANCE, 0L, null, 300L, null, 11, null), true, 1);
        }

        VisibilityAnimator pagerAnimator = getVisibilityAnimator();
        ViewPager pager = (ViewPager) findCachedView(R.id.reportPages);
        pagerAnimator.setAnimator(pager, 0, (Animator) PropertyAnimations.INSTANCE.createTranslateFade(), true, 1);
    }

    /**
     * Empties the cache after base teardown so a recreated view hierarchy is looked up again
     * rather than served from the destroyed one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Creates the cache lazily, then returns the cached view for id or finds it under getView()
     * and stores it. With no view it returns null without caching. A null from findViewById is
     * stored, but get returns null again, so the next call retries the lookup.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Maps view id to View; created on first lookup and emptied when the view is destroyed.
     */
    private HashMap viewCache;
}
