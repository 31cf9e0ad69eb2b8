/*
 * Drives a TideFragment's market panel from its bottom sheet. As the sheet slides, it fades in the
 * panel, its navigation-bar space and the coordinator background, and fades out the host toolbar.
 * On state changes it toggles the drag indicator, the clicker and the fragment's presented flag.
 * After its own handling, it forwards each event to the callbacks registered through addCallback,
 * in the order they were added.
 */
package io.moreless.tide2.init;

import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.fragment.toolbar.ToolbarAlphaHost;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.react2.ReactPresentationKt;
import io.moreless.tide2.view.constraint.WindowInsetsSpace;

import java.util.LinkedList;

public final class MarketSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    
    private final TideFragment fragment;
    /**
     * These are extra listeners that share this sheet, since the behavior is given this one
     * callback.
     */
    private final LinkedList<BottomSheetBehavior.BottomSheetCallback> callbacks;

    public MarketSheetCallback(TideFragment fragment) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        this.fragment = fragment;
        this.callbacks = new LinkedList<BottomSheetBehavior.BottomSheetCallback>();
        FrameLayout marketFragment = (FrameLayout) fragment.findCachedView(R.id.marketFragment);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(marketFragment, "fragment.marketFragment");
        // The panel starts fully transparent to match a collapsed sheet (offset 0) before any
        // slide event arrives. The navigation-bar space gets the scrim background whose view alpha
        // applySlideOffset later drives.
        marketFragment.setAlpha(0.0F);
        WindowInsetsSpace marketNavigationBarSpace = (WindowInsetsSpace) fragment.findCachedView(R.id.marketNavigationBarSpace);
        marketNavigationBarSpace.setBackgroundResource(R.color.bg_translucent_decor_scrim);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bottomSheet, "bottomSheet");
        // The views are updated first, and the listeners are then told the same offset.
        applySlideOffset(slideOffset);
        for (BottomSheetBehavior.BottomSheetCallback callback : callbacks) {
            callback.onSlide(bottomSheet, slideOffset);
        }
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(bottomSheet, "bottomSheet");
        // This returns before any view lookup when the fragment's view is gone, so in that case
        // the registered callbacks are not told of this state either.
        if (fragment.getView() == null) return;
        View dragIndicator = fragment.findCachedView(R.id.marketDragIndicator);
        Space clicker = (Space) fragment.findCachedView(R.id.marketClicker);
        // The trailing masks select which arguments take their default values
        switch (newState) {
            // While the sheet is being dragged or is settling, the drag indicator is shown.
            case BottomSheetBehavior.STATE_DRAGGING:
            case BottomSheetBehavior.STATE_SETTLING: {
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(dragIndicator, "dragIndicator");
                ViewKt.animateVisibility(dragIndicator, true,
                        fragment.getVisibilityAnimator());
                break;
            }
            // When the sheet is fully open, the fragment is marked presented, the clicker is
            // passed false, and the indicator is hidden with View.INVISIBLE given as the state to
            // hide it with.
            case BottomSheetBehavior.STATE_EXPANDED: {
                ReactPresentationKt.setPresented(fragment, true);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(clicker, "clicker");
                ViewKt.setVisibilityIf(clicker, false);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(dragIndicator, "dragIndicator");
                ViewKt.animateVisibility(dragIndicator, false,
                        fragment.getVisibilityAnimator(), View.INVISIBLE);
                break;
            }
            // Collapsed reverses the expanded case: the fragment is not presented, the clicker is
            // passed true and the indicator is shown again. Other states, such as hidden, change
            // no views but are still forwarded.
            case BottomSheetBehavior.STATE_COLLAPSED: {
                ReactPresentationKt.setPresented(fragment, false);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(clicker, "clicker");
                ViewKt.setVisibilityIf(clicker, true);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(dragIndicator, "dragIndicator");
                ViewKt.animateVisibility(dragIndicator, true,
                        fragment.getVisibilityAnimator());
                break;
            }

        }
        // The listeners run only after this class has updated its views.
        for (BottomSheetBehavior.BottomSheetCallback callback : callbacks) {
            callback.onStateChanged(bottomSheet, newState);
        }
    }

    /**
     * Callbacks are kept in the order they were added. Adding the same one twice makes it fire
     * twice per event.
     */
    public final void addCallback(BottomSheetBehavior.BottomSheetCallback callback) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(callback, "callback");
        callbacks.add(callback);
    }

    public final void applySlideOffset(float slideOffset) {
        // Offsets below 0, where the sheet moves toward hidden, and any above 1 are clamped. For
        // example, -0.4 gives alpha 0, so the panel stays invisible and the toolbar stays opaque.
        float alpha = kotlin.ranges.RangesKt.coerceIn(slideOffset, 0f, 1f);
        if (fragment.getView() == null) return;
        // Only hosts that implement ToolbarAlphaHost get the inverse fade: the toolbar is at 1
        // when the sheet is collapsed and at 0 when it is expanded.
        if (fragment instanceof ToolbarAlphaHost) {
            ((ToolbarAlphaHost) fragment).setToolbarAlpha(1.0f - alpha);
        }
        FrameLayout marketFragment = (FrameLayout) fragment.findCachedView(R.id.marketFragment);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(marketFragment, "fragment.marketFragment");
        marketFragment.setAlpha(alpha);
        WindowInsetsSpace marketNavigationBarSpace = (WindowInsetsSpace) fragment.findCachedView(R.id.marketNavigationBarSpace);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(marketNavigationBarSpace, "fragment.marketNavigationBarSpace");
        marketNavigationBarSpace.setAlpha(alpha);
        CoordinatorLayout mCoordinatorLayout = (CoordinatorLayout) fragment.findCachedView(R.id.marketCoordinatorLayout);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(mCoordinatorLayout, "fragment.marketCoordinatorLayout");
        Drawable coordinatorBackground = mCoordinatorLayout.getBackground();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(coordinatorBackground, "fragment.marketCoordinatorLayout.background");
        // Drawable alpha is an int from 0 to 255. An offset of 0.5 gives (int)(255 × 0.5) = 127,
        // while the panel and the space get 0.5 and the toolbar gets 1 − 0.5 = 0.5.
        coordinatorBackground.setAlpha((int) (0xFF * alpha));
    }

}
