/*
 * Base for diary report cards. It inflates a shared card layout and places each subclass's content
 * from onCreateContent inside the card view with id diaryReportCard. Subclasses also supply
 * shareReport. The companion builds inflaters whose configuration fixes font scale at 1 and can
 * replace the density with one derived from the screen's horizontal dpi. Card text therefore
 * ignores the user's font-size setting.
 */
package io.moreless.tide2.fragment.diary;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.view.TideCardView;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DiaryCardBaseFragment extends TideFragment {
    /**
     * Shared instance through which subclasses call inflateScaled.
     */
    public static final DiaryCardBaseCompanion companion = new DiaryCardBaseCompanion(null);
    /**
     * Id-to-view cache used only by this class's findCachedView; subclasses keep their own.
     */
    private HashMap viewCache;

    /**
     * The card view is both the container passed to onCreateContent and the parent the result is
     * added to. So content must be inflated without attaching, and is then added exactly once.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        View inflate = layoutInflater.inflate(R.layout.fragment_diary_card_base, viewGroup, false);
        ((TideCardView) inflate.findViewById(R.id.diaryReportCard)).addView(onCreateContent(layoutInflater, (ViewGroup) inflate.findViewById(R.id.diaryReportCard), bundle));
        return inflate;
    }

    /**
     * Must return the content view without attaching it to the container, since onCreateView adds
     * it.
     */
    protected abstract View onCreateContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);

    /**
     * Each card decides what, if anything, it shares.
     */
    public abstract void shareReport();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Looks up views lazily by id and keeps them until onDestroyView. It returns null, caching
     * nothing, while there is no fragment view.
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

    public static final class DiaryCardBaseCompanion {
        private DiaryCardBaseCompanion() {
        }

        public DiaryCardBaseCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Bit 2 of the mask means the caller left the second argument out, in which case it
         * becomes true. FocusReportFragment calls it this way and so gets density scaling.
         */
        public static LayoutInflater inflateScaled$default(DiaryCardBaseCompanion diaryCardBaseCompanion, LayoutInflater layoutInflater, boolean z, int i, Object obj) {
            if ((i & 2) != 0) {
                z = true;
            }
            return diaryCardBaseCompanion.inflateScaled(layoutInflater, z);
        }

        /**
         * Builds an inflater on a copy of the configuration, leaving the original context's
         * configuration untouched. With z true, density becomes xdpi divided by the metrics
         * density, times the configured density. For example, xdpi 240, density 480 and configured
         * 480 give 0.5 × 480 = 240, truncated to int.
         */
        public final LayoutInflater inflateScaled(LayoutInflater layoutInflater, boolean z) {
            Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
            Context context = layoutInflater.getContext();
            Intrinsics.checkExpressionValueIsNotNull(context, "origContext");
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "origContext.resources");
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            Resources resources2 = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources2, "origContext.resources");
            int i = resources2.getConfiguration().densityDpi;
            Resources resources3 = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources3, "origContext.resources");
            Configuration configuration = new Configuration(resources3.getConfiguration());
            if (z) {
                configuration.densityDpi = (int) ((displayMetrics.xdpi / displayMetrics.densityDpi) * ((float) i));
            }
            configuration.fontScale = 1.0f;
            LayoutInflater from = LayoutInflater.from(context.createConfigurationContext(configuration));
            Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(scaledContext)");
            return from;
        }
    }
}
