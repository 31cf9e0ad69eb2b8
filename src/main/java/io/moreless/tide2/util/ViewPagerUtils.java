package io.moreless.tide2.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import kotlin.ranges.IntRange;

/**
 * Helpers for ViewPagers: the pages kept alive around the current one, moving only on a real
 * change, and the fragment shown at a page of a fragment pager.
 */
public final class ViewPagerUtils {

    private ViewPagerUtils() {
    }

    /**
     * The current page and the offscreen pages on each side of it, within the adapter's pages
     * (empty, 0..-1, without pages).
     */
    public static IntRange getVisiblePageRange(ViewPager pager) {
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        if (count == 0) {
            return new IntRange(0, -1);
        }
        int current = pager.getCurrentItem();
        int limit = pager.getOffscreenPageLimit();
        return new IntRange(Math.max(0, current - limit), Math.min(count - 1, current + limit));
    }

    /**
     * Moves to the page only when it is not the current one, so no page-selected callback is sent
     * for the page already shown.
     */
    public static void setCurrentItemIfChanged(ViewPager pager, int item) {
        if (pager.getCurrentItem() != item) {
            pager.setCurrentItem(item);
        }
    }

    /**
     * The fragment a FragmentPagerAdapter (or FragmentStatePagerAdapter) shows at the position: it
     * hands back the fragment it already made for it. Null without an adapter of fragments.
     */
    public static Fragment getFragmentAt(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        // Only a fragment pager's instantiateItem hands back the page it holds; others make a page.
        if (!(adapter instanceof FragmentPagerAdapter || adapter instanceof FragmentStatePagerAdapter)
                || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        adapter.startUpdate(pager);
        Object item = adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        return item instanceof Fragment ? (Fragment) item : null;
    }
}
