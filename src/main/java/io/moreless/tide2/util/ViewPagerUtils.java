package io.moreless.tide2.util;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/** Pager helpers for pagers backed by a fragment adapter. */
public final class ViewPagerUtils {
    private ViewPagerUtils() {
    }

    /** The fragment the pager's adapter holds at position, or null outside the adapter's range. */
    public static Fragment getFragmentAt(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        // A fragment adapter hands back the fragment it already added for this position.
        adapter.startUpdate(pager);
        Object item = adapter.instantiateItem(pager, position);
        adapter.finishUpdate(pager);
        return item instanceof Fragment ? (Fragment) item : null;
    }
}
