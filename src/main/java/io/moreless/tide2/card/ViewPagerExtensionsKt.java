/*
 * Static binding helper that installs a PagerAdapter on a ViewPager by calling setAdapter
 * directly.
 */
package io.moreless.tide2.card;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

public final class ViewPagerExtensionsKt {
    public static final void setPagerAdapter(ViewPager $this$, PagerAdapter adapter) {
        $this$.setAdapter(adapter);
    }
}
