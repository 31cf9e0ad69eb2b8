/*
 * Links the tabs to the given pager through setupWithViewPager; only the receiver is null-checked,
 * and the pager is passed on as given.
 */
package io.moreless.tide2.card;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public final class TabLayoutKt {
    public static final void bindPager(TabLayout $this$bindPager, ViewPager pager) {
        Intrinsics.checkParameterIsNotNull($this$bindPager, "$receiver");
        $this$bindPager.setupWithViewPager(pager);
    }
}
