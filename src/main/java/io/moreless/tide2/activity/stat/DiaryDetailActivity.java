/*
 * Shows one day's stats as four swipeable tabs, in the order focus, sleep, nap and breath, and
 * shares the report of the visible tab. onCreate reads a DateStat and a StatSummary from the
 * intent extras, fills a PageAdapter with one Page per stat, binds it to the ViewPager and
 * TabLayout, and opens the tab whose summary type matches the passed summary. The adapter builds
 * each tab's fragment from the Page's class, its arguments, the summary and the day's time. The
 * share button is enabled only while the current Page has a summary, and views are fetched through
 * findCachedView.
 */
package io.moreless.tide2.activity.stat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.BaseActivity;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.diary.BreathReportFragment;
import io.moreless.tide2.fragment.diary.DiaryCardBaseFragment;
import io.moreless.tide2.fragment.diary.FocusReportFragment;
import io.moreless.tide2.fragment.diary.SleepReportFragment;
import io.moreless.tide2.model.DateStat;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.ViewPagerUtils;
import io.moreless.tide2.view.TideButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DiaryDetailActivity extends BaseActivity {
    /**
     * Keeps Pages in the order they were added, and a pager position is simply an index into that
     * list, so getItem, getPageTitle, getPage and indexOfType all agree on numbering.
     */
    private static final class PageAdapter extends FragmentPagerAdapter {
        private final Context context;
        private final Date time;

        private final ArrayList<Page> pages;

        public PageAdapter(final Context context, final FragmentManager fm, final Date time) {
            super(fm);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fm, "fm");
            Intrinsics.checkParameterIsNotNull(time, "time");

            this.context = context;
            this.time = time;
            this.pages = new ArrayList<>();
        }

        @Override
        public Fragment getItem(final int position) {
            // Each fragment gets a fresh bundle, so adding the summary and day time never changes
            // the Page's own arguments, and a Page without arguments still receives those two
            // values.
            Page page = pages.get(position);
            String name = page.getFragment().getName();
            Bundle args = page.getArguments();

            Bundle bundle = new Bundle();
            if (args != null) {
                bundle.putAll(args);
            }
            TideBundleKt.setStatSummary(bundle, page.getItem());
            TideBundleKt.setDateTimestamp(bundle, time);

            // Fragment.instantiate creates the class by name through its public no-argument
            // constructor, so every page fragment class needs one.
            Fragment fragment = Fragment.instantiate(context, name, bundle);
            Intrinsics.checkExpressionValueIsNotNull(fragment, "Fragment.instantiate(con\u2026ate = time\n            })");

            return fragment;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return pages.get(position).getTitle();
        }

        /**
         * The item may be null for a day with no data of that kind, and such a Page still gets a
         * tab. notifyDataSetChanged lets an already attached pager pick up the new count.
         */
        public final void addPage(final StatSummary item, final CharSequence title,
                                  final Class<? extends DiaryCardBaseFragment> fragment,
                                  final Bundle args) {
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");

            pages.add(new Page(item, title, fragment, args));
            notifyDataSetChanged();
        }

        // Default-argument bridge: flag 8 leaves the page arguments null
        public static void addPage$default(final PageAdapter receiver,
                                           final StatSummary item, final CharSequence title,
                                           final Class fragment, final Bundle args,
                                           final int flags, final Object ignore) {
            // Only bit 8 is read: with it set, the args value is replaced by null, with flags 0 it
            // is passed through, and the last parameter is never used.
            receiver.addPage(item, title, fragment,
                    (flags & 8) != 0 ? (Bundle) null : args);
        }

        /**
         * Linear scan returning the position of the first Page whose summary type equals type, or
         * -1 when none does. Pages with a null summary never match, since type itself is non-null.
         * For the four tabs built in onCreate, a match on the nap Page gives 2.
         */
        public final int indexOfType(final String type) {
            Intrinsics.checkParameterIsNotNull(type, "type");

            int index = 0;
            for (Page page : pages) {
                if (Intrinsics.areEqual((page.getItem() != null) ? page.getItem().getType() : null, type)) {
                    return index;
                }

                ++index;
            }

            return -1;
        }

        /**
         * Same lookup as getPageTitle; a position outside 0 to getCount minus 1 throws from
         * ArrayList.get.
         */
        public final Page getPage(final int position) {
            Page page = pages.get(position);
            Intrinsics.checkExpressionValueIsNotNull(page, "pages[position]");
            return page;
        }

        /**
         * Immutable description of one tab: the stat shown, the tab title, the fragment class to
         * create and optional extra arguments.
         */
        public static final class Page {
            private final StatSummary item;
            private final CharSequence title;
            private final Class<? extends DiaryCardBaseFragment> fragment;
            private final Bundle arguments;

            public Page(final StatSummary item, final CharSequence title,
                        final Class<? extends DiaryCardBaseFragment> fragment,
                        final Bundle arguments) {
                Intrinsics.checkParameterIsNotNull(title, "title");
                Intrinsics.checkParameterIsNotNull(fragment, "fragment");

                this.item = item;
                this.title = title;
                this.fragment = fragment;
                this.arguments = arguments;
            }

            public final StatSummary getItem() {
                return item;
            }

            public final CharSequence getTitle() {
                return title;
            }

            public final Class<? extends DiaryCardBaseFragment> getFragment() {
                return fragment;
            }

            public final Bundle getArguments() {
                return arguments;
            }

            @Override
            public boolean equals(final Object other) {
                if (this == other) {
                    return true;
                } else if (other instanceof Page) {
                    return Intrinsics.areEqual(this.item, ((Page) other).item) &&
                            Intrinsics.areEqual(this.title, ((Page) other).title) &&
                            Intrinsics.areEqual(this.fragment, ((Page) other).fragment) &&
                            Intrinsics.areEqual(this.arguments, ((Page) other).arguments);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                // Standard 31-multiplier mix of the four fields in declaration order, with a null
                // field counting as 0; for example, field hashes 1, 2, 3 and 4 give
                // ((1*31+2)*31+3)*31+4 = 31810.
                int hash = (this.item != null) ? this.item.hashCode() : 0;
                hash = hash * 31 + ((this.title != null) ? this.title.hashCode() : 0);
                hash = hash * 31 + ((this.fragment != null) ? this.fragment.hashCode() : 0);
                hash = hash * 31 + ((this.arguments != null) ? this.arguments.hashCode() : 0);
                return hash;
            }

            @Override
            public String toString() {
                return "Page(item=" + this.item + ", title=" + this.title + ", fragment=" + this.fragment + ", arguments=" + this.arguments + ")";
            }
        }
    }

    // Activity

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_diary_detail);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        final Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        final Bundle extras = intent.getExtras();

        // Both extras are required: a missing extras bundle, DateStat or StatSummary makes
        // throwNpe raise a NullPointerException, and the activity fails to start.
        if (extras == null) Intrinsics.throwNpe();
        final DateStat item = TideBundleKt.getDateStat(extras);

        if (item == null) Intrinsics.throwNpe();
        final Intent intent1 = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent1, "intent");
        final Bundle extras1 = intent1.getExtras();

        if (extras1 == null) Intrinsics.throwNpe();
        final StatSummary summary = TideBundleKt.getStatSummary(extras1);

        if (summary == null) Intrinsics.throwNpe();
        // The window title comes from the DateStat's time, not from any tab.
        setTitle(DateKt.toRelativeStringWithNight$default(item.getTime(),
                this, false, 2, null));

        final FragmentManager fm = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fm, "supportFragmentManager");
        final Date time = item.getTime();
        // All pages share this one time, so every fragment receives the same day timestamp.
        final PageAdapter adapter = new PageAdapter(this, fm, time);

        final StatSummary focus = item.getFocus();
        final CharSequence title = getString(R.string.label_focus);
        Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.label_focus)");
        // Flag 8 makes the bridge give the focus Page null arguments; the breath Page below is
        // added the same way.
        PageAdapter.addPage$default(adapter, focus, title, FocusReportFragment.class,
                null, 8, null);

        final StatSummary sleep = item.getSleep();
        final CharSequence title1 = getString(R.string.label_sleep);
        Intrinsics.checkExpressionValueIsNotNull(title1, "getString(R.string.label_sleep)");
        final Class fragment = SleepReportFragment.class;
        // Sleep and nap both use SleepReportFragment; only the sleep type argument, "sleep" or
        // "nap", tells the two fragments apart.
        final Bundle args = new Bundle();
        TideBundleKt.setSleepType(args, "sleep");
        adapter.addPage(sleep, title1, fragment, args);

        final StatSummary nap = item.getNap();
        final CharSequence title2 = getString(R.string.label_nap);
        Intrinsics.checkExpressionValueIsNotNull(title2, "getString(R.string.label_nap)");

        final Class fragment2 = SleepReportFragment.class;
        final Bundle args1 = new Bundle();
        TideBundleKt.setSleepType(args1, "nap");
        adapter.addPage(nap, title2, fragment2, args1);

        final StatSummary breath = item.getBreath();
        final CharSequence title3 = getString(R.string.label_breath);
        Intrinsics.checkExpressionValueIsNotNull(title3, "getString(R.string.label_breath)");
        PageAdapter.addPage$default(adapter, breath, title3, BreathReportFragment.class,
                null, 8, null);

        final ViewPager sharePager = (ViewPager) findCachedView(R.id.sharePager);
        Intrinsics.checkExpressionValueIsNotNull(sharePager, "sharePager");
        // The adapter is attached before setupWithViewPager so the TabLayout can build one tab per
        // Page from getPageTitle.
        sharePager.setAdapter(adapter);

        final TabLayout sharePagerIndicator = (TabLayout) findCachedView(R.id.sharePagerIndicator);
        sharePagerIndicator.setupWithViewPager((ViewPager) findCachedView(R.id.sharePager));

        final ViewPager sharePager2 = (ViewPager) findCachedView(R.id.sharePager);
        Intrinsics.checkExpressionValueIsNotNull(sharePager2, "sharePager");
        // Opens on the tab whose summary type matches the summary passed in the intent.
        sharePager2.setCurrentItem(adapter.indexOfType(summary.getType()));

        final ViewPager sharePager3 = (ViewPager) findCachedView(R.id.sharePager);
        // This listener is added after setCurrentItem, so it does not see the initial selection;
        // the button state for that tab is set separately at the end of onCreate.
        sharePager3.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                // sharing is only possible for pages that have data
                final TideButton shareAction = (TideButton) findCachedView(R.id.shareAction);
                Intrinsics.checkExpressionValueIsNotNull(shareAction, "shareAction");
                shareAction.setEnabled(adapter.getPage(position).getItem() != null);
            }
        });

        final TideButton shareAction = (TideButton) findCachedView(R.id.shareAction);
        // Clicks go to shareCurrentPage, which looks up the fragment at the current position each
        // time.
        shareAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                shareCurrentPage();
            }
        });
        // Sets the starting enabled state for the tab chosen above, using the same rule as
        // onPageSelected.
        shareAction.setEnabled(adapter.getPage(sharePager3.getCurrentItem()).getItem() != null);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");

        // The up arrow sends android.R.id.home and behaves like back; other items go to
        // BaseActivity.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Raw map from view id to View, created on first lookup and kept for the life of this activity
     * instance.
     */
    private HashMap viewCache47;

    @Override
    public View findCachedView(int id) {
        if (viewCache47 == null) {
            viewCache47 = new HashMap();
        }

        // A null from findViewById is stored but still reads as a miss, so an absent view is
        // searched for again on each call.
        View view = (View) viewCache47.get(id);

        if (view == null) {
            view = findViewById(id);
            viewCache47.put(id, view);
        }

        return view;
    }

    // DiaryDetailActivity

    private final void shareCurrentPage() {
        // Reads the pager's current position at click time, so sharing follows the tab the user is
        // on.
        final ViewPager viewPager = (ViewPager) findCachedView(R.id.sharePager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "sharePager");
        final Fragment newFragment = ViewPagerUtils
                .getFragmentAt(viewPager, viewPager.getCurrentItem());

        // Nothing happens when the fragment at the current position is missing or is not a
        // DiaryCardBaseFragment.
        final DiaryCardBaseFragment page = (newFragment instanceof DiaryCardBaseFragment)
                ? (DiaryCardBaseFragment) newFragment : null;
        if (page != null) {
            page.shareReport();
        }
    }
}
