/*
 * Shows a two-tab login screen. A ViewPager gets its pages from LoginPagerAdapter, which builds
 * them from a fixed list of TabSpec entries, and a TabLayout is linked to that pager. The
 * fragment's arguments Bundle is passed to every page and also decides which tab opens first.
 * LoginLauncher builds that Bundle and adds the fragment with a fade transition. Between onResume
 * and onPause the fragment listens on the default EventBus and shows or hides a progress bar.
 * Views are found through a per-view cache that is emptied in onDestroyView.
 */
package io.moreless.tide2.fragment.login;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import io.moreless.tide2.R;
import io.moreless.tide2.adapter.ClassLoaderPagerAdapter;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.model.TransitionConfig;
import io.moreless.tide2.event.SceneClearEvent;
import io.moreless.tide2.event.SceneEmptyEvent;
import io.moreless.tide2.util.FragmentNavigationKt;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.WindowKt;
import io.moreless.tide2.toolbar.ToolbarKt;

import java.util.HashMap;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * Login Fragment for phone login and psw login
 *
 */
public final class LoginFragment extends TideFragment {

    /**
     * Single shared instance, created in the static initializer, through which callers open this
     * screen.
     */
    public static final LoginFragment.LoginLauncher launcher;
    // Login types, in the order of the pager's tabs
    private static final String[] tabNames = new String[]{"phone", "username"};
    /**
     * Maps a view id to the View found under getView(). It is filled lazily by findCachedView and
     * cleared in onDestroyView, so views from a destroyed hierarchy are not handed back.
     */
    private HashMap viewCache54;
    /**
     * Throws NullPointerException if the fragment has no arguments or the arguments hold no login
     * type. Both launch methods set a login type, so a fragment opened through them passes.
     */
    public final String getSelectedTab() {
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(arguments, "arguments!!");
        String loginType = TideBundleKt.getLoginType(arguments);
        if (loginType == null) {
            Intrinsics.throwNpe();
        }

        return loginType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check keeps a second onResume from registering the same subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the progress-bar handlers only run while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This lookup works because onActivityCreated runs after onCreateView, so getView()
        // already returns the inflated layout.
        Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        ToolbarKt.setBackIcon(toolbar, this.getContext());
        ((Toolbar)this.findCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The back arrow hands off to the activity's own back handling. If the fragment is
                // no longer attached to an activity, the tap does nothing.
                FragmentActivity activity = LoginFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }

            }
        }));
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowKt.setLightStatusBar(window, true);
            }
        }

        // A detached fragment has no context, so this throws instead of building the adapter.
        Context context = this.getContext();
        if (context == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
        Bundle arguments = this.getArguments();
        // The same arguments go to every page, so each page sees the login type and any username
        // and password the launcher stored.
        LoginFragment.LoginPagerAdapter adapter = new LoginFragment.LoginPagerAdapter(context, childFragmentManager, arguments);
        ViewPager viewPager = (ViewPager)this.findCachedView(R.id.loginViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "loginViewPager");
        viewPager.setAdapter((PagerAdapter)adapter);
        ((ViewPager)this.findCachedView(R.id.loginViewPager)).addOnPageChangeListener((ViewPager.OnPageChangeListener)(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ViewPager viewPager = (ViewPager)LoginFragment.this.findCachedView(R.id.loginViewPager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "loginViewPager");
                // Gets the page object at the selected position from the adapter. Only pages that
                // implement PageSelectable are told they were selected; any other page is set to
                // null and skipped.
                Object item = viewPager.getAdapter().instantiateItem(viewPager, position);
                if (!(item instanceof LoginFragment.PageSelectable)) {
                    item = null;
                }

                LoginFragment.PageSelectable selectable = (LoginFragment.PageSelectable)item;
                if (selectable != null) {
                    selectable.onSelected();
                }

            }
        }));
        ((TabLayout)this.findCachedView(R.id.loginTabLayout)).setupWithViewPager((ViewPager)this.findCachedView(R.id.loginViewPager));
        viewPager = (ViewPager)this.findCachedView(R.id.loginViewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "loginViewPager");
        // Opens the tab whose position in tabNames matches the login type. For example, "phone"
        // gives 0 (phone page) and "username" gives 1 (password page). A type not in tabNames
        // gives -1, which ViewPager treats as 0. This relies on tabNames having the same order as
        // the adapter's tabs.
        viewPager.setCurrentItem(ArraysKt.indexOf(tabNames, this.getSelectedTab()));
    }

    @Override
    public int[] getIds() {
        return new int[]{co.springtech.mindmate.R.id.loginTabLayout};
    }

    /**
     * Shows the progress bar when a SceneClearEvent is posted on the default bus.
     */
    @Subscribe
    public final void onSendVerifyCodeRequest(SceneClearEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        ViewKt.setVisibilityIf(progressBar, true);
    }

    /**
     * Hides the progress bar again when a SceneEmptyEvent is posted.
     */
    @Subscribe
    public final void onSendVerifyCodeResponse(SceneEmptyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        ViewKt.setVisibilityIf(progressBar, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here makes the next view hierarchy be searched fresh, rather than
        // returning views that belong to the old one.
        this.clearViewCache();
    }

    @Override
    public View findCachedView(int id) {
        if (this.viewCache54 == null) {
            this.viewCache54 = new HashMap();
        }

        View view = (View)this.viewCache54.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache54.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache54 != null) {
            this.viewCache54.clear();
        }

    }

    static {
        // Builds the shared launcher through the marker constructor, because the no-argument
        // constructor is private.
        LoginFragment.LoginLauncher loginLauncher = new LoginFragment.LoginLauncher((DefaultConstructorMarker)null);
        launcher = loginLauncher;
    }

    /**
     * Creates one page fragment per TabSpec and gives each the arguments it was constructed with.
     * Page titles come from the same list.
     */
    private static final class LoginPagerAdapter extends ClassLoaderPagerAdapter {
        /**
         * Positions must match tabNames: index 0 is the phone-login page and index 1 is the
         * password-login page.
         */
        private final List<LoginFragment.LoginPagerAdapter.TabSpec> tabs;
        private final Context context;
        private final Bundle arguments;

        @Override
        public Fragment getItem(int position) {
            // Each page is created by class name, so every page class must be a Fragment that can
            // be instantiated with a public no-argument constructor.
            Fragment fragment = Fragment.instantiate(this.context, ((LoginFragment.LoginPagerAdapter.TabSpec)this.tabs.get(position)).getTabClass().getName(), this.arguments);
            Intrinsics.checkExpressionValueIsNotNull(fragment, "instantiate(context, tab…ion].cls.name, arguments)");
            return fragment;
        }

        @Override
        public int getCount() {
            return this.tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return ((LoginFragment.LoginPagerAdapter.TabSpec)this.tabs.get(position)).getTitle();
        }

        public LoginPagerAdapter(Context context, FragmentManager fragmentManager, Bundle arguments) {
            super(fragmentManager);
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fragmentManager, "");
            this.context = context;
            this.arguments = arguments;
            // The list is fixed at exactly two entries, and getCount always returns 2.
            LoginFragment.LoginPagerAdapter.TabSpec[] tabSpecs = new LoginFragment.LoginPagerAdapter.TabSpec[2];
            String title = context.getString(R.string.tab_phone_login);
            Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(R.string.tab_phone_login)");
            Class tabClass = LoginPhoneFragment.class;
            CharSequence titleText = (CharSequence)title;
            tabSpecs[0] = new LoginFragment.LoginPagerAdapter.TabSpec(tabClass, titleText);
            title = context.getString(R.string.tab_psw_login);
            Intrinsics.checkExpressionValueIsNotNull(title, "context.getString(R.string.tab_psw_login)");
            tabClass = PswLoginFragment.class;
            titleText = (CharSequence)title;
            tabSpecs[1] = new LoginFragment.LoginPagerAdapter.TabSpec(tabClass, titleText);
            this.tabs = CollectionsKt.listOf(tabSpecs);
        }

        /**
         * Immutable pair of a page fragment class and its tab title. Equality and hashing use both
         * fields.
         */
        public static final class TabSpec {
            private final Class<? extends Fragment> tabClass;
            private final CharSequence title;

            public final Class<? extends Fragment> getTabClass() {
                return this.tabClass;
            }

            public final CharSequence getTitle() {
                return this.title;
            }

            public TabSpec(Class<? extends Fragment> tabClass, CharSequence title) {
                super();
                Intrinsics.checkParameterIsNotNull(tabClass, "");
                Intrinsics.checkParameterIsNotNull(title, "title");
                this.tabClass = tabClass;
                this.title = title;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof LoginFragment.LoginPagerAdapter.TabSpec) {
                        LoginFragment.LoginPagerAdapter.TabSpec that = (LoginFragment.LoginPagerAdapter.TabSpec)other;
                        if (Intrinsics.areEqual(this.tabClass, that.tabClass) && Intrinsics.areEqual(this.title, that.title)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                Class cls = this.tabClass;
                // Combines the two field hashes as classHash*31 + titleHash; a null field counts
                // as 0. For example, class hash 5 and title hash 7 give 5*31 + 7 = 162.
                int result = (cls != null ? cls.hashCode() : 0) * 31;
                CharSequence text = this.title;
                return result + (text != null ? text.hashCode() : 0);
            }

            @Override
            public String toString() {
                return "TabSpec(cls=" + this.tabClass + ", title=" + this.title + ")";
            }
        }
    }

    /**
     * Implemented by pages that want a callback when the pager moves to them.
     */
    public interface PageSelectable {
        void onSelected();
    }

    /**
     * Opens LoginFragment from another fragment. Its two launch variants differ only in the
     * starting tab and in whether they store credentials.
     */
    public static final class LoginLauncher {

        /**
         * Opens on the phone tab with no username or password. The bundle holds only the login
         * type.
         */
        public final void launch(Fragment fragment) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Bundle bundle = new Bundle();
            TideBundleKt.setLoginType(bundle, "phone");
            // Adds a new LoginFragment with the tag "tide.login.LoginFragment" and a fade
            // transition built on R.id.loginFragment.
            FragmentNavigationKt.addFragmentOfClass(fragment, LoginFragment.class, "tide.login.LoginFragment", bundle, TransitionConfig.FACTORY.fadeConfig(R.id.loginFragment, new int[0], false));
        }

        // Applies null defaults for the username and password left out by the caller
        public static void launch$default(LoginFragment.LoginLauncher loginLauncher, Fragment fragment, String username, String psw, int mask, Object unused) {
            // Each bit marks a missing argument: bit 2 means username and bit 4 means psw. For
            // example, mask 6 sets both to null, while mask 2 nulls only the username and keeps
            // the given psw.
            if ((mask & 2) != 0) {
                username = (String)null;
            }

            if ((mask & 4) != 0) {
                psw = (String)null;
            }

            loginLauncher.launch(fragment, username, psw);
        }

        /**
         * Opens on the username tab. The username and psw are stored in the bundle even when null,
         * and the password page reads them from there.
         */
        public final void launch(Fragment fragment, String username, String psw) {
            Intrinsics.checkParameterIsNotNull(fragment, "fragment");
            Bundle bundle = new Bundle();
            TideBundleKt.setLoginType(bundle, "username");
            TideBundleKt.setUsername(bundle, username);
            TideBundleKt.setPassword(bundle, psw);
            FragmentNavigationKt.addFragmentOfClass(fragment, LoginFragment.class, "tide.login.LoginFragment", bundle, TransitionConfig.FACTORY.fadeConfig(R.id.loginFragment, new int[0], false));
        }

        private LoginLauncher() {
        }

        /**
         * Public entry used only by the static initializer. The marker argument is ignored, and
         * construction goes to the private constructor.
         */
        public LoginLauncher(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
