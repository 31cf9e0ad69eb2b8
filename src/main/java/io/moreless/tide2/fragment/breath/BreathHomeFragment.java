/*
 * Settings panel of the breath screen that binds two sound switches to shared preferences, opens
 * further screens and shows today's breath count. onActivityCreated wires the views and starts a
 * background load of today's summary; UpdateCount stores the result in the session field, which
 * revealIn later hands to the report step. Settings and the report are opened by deferring an
 * action on the parent BreathFragment, and each click first offers that opening to tryRevealOut.
 * Views are found through a per-view cache that onDestroyView clears.
 */
package io.moreless.tide2.fragment.breath;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.ServiceActivity;
import io.moreless.tide2.bundle.AppPreferences;
import io.moreless.tide2.fragment.DeferredFragment;
import io.moreless.tide2.fragment.dialog.PanelDialogFragment;
import io.moreless.tide2.model.stat.StatSummary;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;
import io.moreless.tide2.view.TideTextView;

import java.util.HashMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.KovenantApi;

import org.wellatra.kpreferences.KPreferences;

public final class BreathHomeFragment
extends PanelDialogFragment {
    /**
     * Property handles passed to the weak delegates: entry 0 is used for this fragment by the
     * today-session load, entry 1 by revealIn and entry 2 by showSettings, both of them for the
     * parent BreathFragment.
     */
    static final KProperty[] propertyRefs = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BreathHomeFragment.class), "weakThis", "")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BreathHomeFragment.class), "breathFragment", "")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BreathHomeFragment.class), "breathFragment", ""))};
    /**
     * Maps view ids to views already found; it is created on first lookup and cleared when the
     * view is destroyed.
     */
    private HashMap viewCache;
    /**
     * Today's summary from the background load; it stays null until the load arrives, and revealIn
     * does nothing while it is null.
     */
    private StatSummary session;

    public static final void openSettings(BreathHomeFragment breathHomeFragment) {
        breathHomeFragment.showSettings();
    }

    public static final void setSession(BreathHomeFragment breathHomeFragment, StatSummary statSummary) {
        breathHomeFragment.session = statSummary;
    }

    /**
     * Returns whatever tryRevealOut returns for the given action; the click handlers open their
     * target directly only when this is false.
     */
    public static final boolean runGuarded(BreathHomeFragment breathHomeFragment, Function0 action) {
        return breathHomeFragment.tryRevealOut(action);
    }

    public static final SharedPreferences getPreferences(BreathHomeFragment breathHomeFragment) {
        return breathHomeFragment.getPreferences();
    }

    /**
     * Opens the summary report by calling revealIn.
     */
    public static final void openSummary(BreathHomeFragment breathHomeFragment) {
        breathHomeFragment.revealIn();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        SwitchCompat naturalSoundToggle = (SwitchCompat) this.findCachedView(R.id.naturalSoundToggle);
        Intrinsics.checkExpressionValueIsNotNull(naturalSoundToggle, "naturalSoundToggle");
        // The switches are set from the stored values before their listeners are attached below,
        // so these first setChecked calls do not write the values back.
        naturalSoundToggle.setChecked((Boolean) KPreferences.get(this.getPreferences(), (org.wellatra.kpreferences.KKey) AppPreferences.BreathPreferences.INSTANCE.getSoundEnabled()));
        SwitchCompat guideSoundToggle = (SwitchCompat) this.findCachedView(R.id.guideSoundToggle);
        Intrinsics.checkExpressionValueIsNotNull(guideSoundToggle, "guideSoundToggle");
        guideSoundToggle.setChecked((Boolean) KPreferences.get(this.getPreferences(), (org.wellatra.kpreferences.KKey) AppPreferences.BreathPreferences.INSTANCE.getGuideSoundEnabled()));
        ((TideTextView) this.findCachedView(R.id.moreSettingsLabel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // If tryRevealOut returns true it has received the open-settings reference and
                // this handler does nothing more; on false, settings open at once.
                if (!BreathHomeFragment.runGuarded(BreathHomeFragment.this, new BreathHomeFragment$OpenSettingsReference(BreathHomeFragment.this))) {
                    BreathHomeFragment.openSettings(BreathHomeFragment.this);
                }
            }
        });
        ((SwitchCompat) this.findCachedView(R.id.naturalSoundToggle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Each change to a switch is written to that switch's own preference key right
                // away.
                KPreferences.set(BreathHomeFragment.getPreferences(BreathHomeFragment.this), (org.wellatra.kpreferences.KKey) AppPreferences.BreathPreferences.INSTANCE.getSoundEnabled(),
                        Boolean.valueOf(b));
            }
        });
        ((SwitchCompat) this.findCachedView(R.id.guideSoundToggle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                KPreferences.set(BreathHomeFragment.getPreferences(BreathHomeFragment.this), (org.wellatra.kpreferences.KKey) AppPreferences.BreathPreferences.INSTANCE.getGuideSoundEnabled(),
                        Boolean.valueOf(b));
            }
        });
        ((LinearLayout) this.findCachedView(R.id.breathTodayItem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same guard as on the settings label: the summary opens here only when
                // tryRevealOut returns false.
                if (!BreathHomeFragment.runGuarded(BreathHomeFragment.this, new BreathHomeFragment$OpenSummaryReference(BreathHomeFragment.this))) {
                    BreathHomeFragment.openSummary(BreathHomeFragment.this);
                }
            }
        });
        // Load today's summary in the background, then show its count
        WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        // The load task and its callback get the same delegate and property handle, and each reads
        // the fragment again when it runs.
        KProperty property = propertyRefs[0];
        // The load runs as a Kovenant task, and UpdateCount runs on the UI thread only if the task
        // succeeds. A missing fragment or context fails the task and leaves the count unchanged.
        nl.komponents.kovenant.ui.KovenantUiApi.successUi(KovenantApi.task(new BreathHomeFragment$LoadTodaySession(weakThis, property)),
                new BreathHomeFragment$UpdateCount(weakThis, property));
    }

    @Override
    public View createPanelContent(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        Intrinsics.checkParameterIsNotNull(viewGroup, "container");
        // Inflated with attachToRoot false, so the container only supplies layout parameters and
        // the view is returned unattached.
        View view = layoutInflater.inflate(R.layout.include_breath_settings_panel, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou\u2026_panel, container, false)");
        return view;
    }

    private final void revealIn() {
        StatSummary session = this.session;
        if (session != null) {
            Fragment parent = this.getParentFragment();
            // Only a parent of type BreathFragment is used; any other parent, or none, ends the
            // method without showing anything.
            BreathFragment breathFragment = (BreathFragment) (!(parent instanceof BreathFragment) ? null : parent);
            if (breathFragment != null) {
                WeakReferenceDelegate weakBreathFragment = WeakDelegateKt.weakDelegate(breathFragment);
                KProperty property = propertyRefs[1];
                FragmentActivity activity = this.getActivity();
                ServiceActivity serviceActivity = (ServiceActivity) (!(activity instanceof ServiceActivity) ? null : activity);
                if (serviceActivity != null) {
                    // Marks the hosting ServiceActivity's intent as handled before the report is
                    // deferred; this is skipped when the activity is not a ServiceActivity.
                    serviceActivity.setIntentHandled(true);
                }
                // The report step is deferred with the session read at this moment, so a later
                // reload does not change which summary it shows.
                DeferredFragment.DefaultImpls.defer(this, false,
                        new BreathHomeFragment$ShowReportAction(weakBreathFragment, property, session));
            }
        }
    }

    private final void showSettings() {
        Fragment parent = this.getParentFragment();
        // Same parent check as in revealIn: without a BreathFragment parent, a tap on more
        // settings has no effect here.
        BreathFragment breathFragment = (BreathFragment) (!(parent instanceof BreathFragment) ? null : parent);
        if (breathFragment != null) {
            WeakReferenceDelegate weakBreathFragment = WeakDelegateKt.weakDelegate(breathFragment);
            KProperty property = propertyRefs[2];
            DeferredFragment.DefaultImpls.defer(this, false,
                    new BreathHomeFragment$ShowSettingsAction(weakBreathFragment, property));
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is torn down, so lookups in a new view hierarchy do
        // not return views from the old one.
        this.clearViewCache();
    }

    // Caches view lookups by id
    @Override
    public View findCachedView(int n2) {
        View view;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // On a miss the id is looked up in the root view. A null root or an id that is not found
        // returns null and stores nothing, so the lookup is tried again the next time.
        if ((view = (View)this.viewCache.get(n2)) == null && (view = this.getView()) != null && (view = view.findViewById(n2)) != null) {
            this.viewCache.put(n2, view);
        }
        return view;
    }
}
