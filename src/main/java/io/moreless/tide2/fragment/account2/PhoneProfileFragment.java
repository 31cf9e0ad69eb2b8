/*
 * Shows the signed-in user's phone number, formatted with its nation code, on a card, and offers a
 * button that opens the change-phone screen. onActivityCreated wires the toolbar back button,
 * turns on the light status bar style, fills in the number from the SessionManager user and sets
 * the card's elevation from a dimension resource. Views come from findCachedView, which memoizes
 * lookups until onDestroyView clears the cache.
 */
package io.moreless.tide2.fragment.account2;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.User;
import io.moreless.tide2.util.WindowKt;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideCardView;

import java.util.Arrays;
import java.util.HashMap;

public final class PhoneProfileFragment extends TideFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * Created lazily by findCachedView and emptied in onDestroyView.
     */
    private HashMap viewCache;

    public PhoneProfileFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_profile_phone, container, false);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
        ToolbarKt.setBackIcon(toolbar, getContext());

        ((Toolbar) findCachedView(R.id.toolbar))
                .setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Null once the fragment is detached, so a late tap on the back icon does
                        // nothing.
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });

        // The status bar change and the user lookup both need the activity. When the fragment is
        // detached, both are skipped, but the change button and the card elevation are still set
        // up.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                WindowKt.setLightStatusBar(window, true);
            }

            User user;
            // When no user is stored, the number text is left as the layout defines it.
            if ((user = SessionManager.Companion.getInstance(activity).getUser()) != null) {
                TextView phoneNumTv = (TextView) findCachedView(R.id.phoneNumTv);
                // The format resource receives the nation code first and the phone number second.
                String format = getString(R.string.format_nation_with_phone);
                Object[] args =
                        new Object[] { user.getNationCode(), user.getPhoneNumber() };
                String string = String.format(format, Arrays.copyOf(args, args.length));
                phoneNumTv.setText(string);
            }
        }

        ((TextView) findCachedView(R.id.changeBtn))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Navigation is delegated to ChangePhoneFragment.Companion.start with this
                        // fragment.
                        ChangePhoneFragment.Companion.start(PhoneProfileFragment.this);
                    }
                });

        // The card elevation is applied through ViewCompat, using the daily_elevation_calendar
        // dimension in pixels.
        ViewCompat.setElevation((TideCardView) findCachedView(R.id.cardView),
                getResources().getDimension(R.dimen.daily_elevation_calendar));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after super.onDestroyView so views from this hierarchy are not reused.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * The same memoizing lookup as in ChangePasswordFragment: it returns null when there is no
     * view, and a null result is searched again on the next call.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Keeps the map allocated and only removes its entries.
     */
    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

}
