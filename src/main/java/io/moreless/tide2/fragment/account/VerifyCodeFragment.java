/*
 * Base screen for entering a phone number to request a verification code, leaving submitPhone and
 * selectNation to subclasses. onActivityCreated wires the toolbar back button, the submit button
 * and the nation label to those methods. The keyboard is shown on the phone field in onViewCreated
 * and hidden in onDestroyView. Between onResume and onPause the fragment is on the default
 * EventBus, where two events switch the progress bar on and off. A successful country list result
 * rewrites the nation label, and every view is found through this class's own findCachedView
 * cache.
 */
package io.moreless.tide2.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.moreless.tide2.R;
import io.moreless.tide2.activity.CountryListActivity;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.event.SceneClearEvent;
import io.moreless.tide2.event.SceneEmptyEvent;
import io.moreless.tide2.util.KeyboardUtils;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.toolbar.ToolbarKt;
import io.moreless.tide2.view.TideButton;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class VerifyCodeFragment extends TideFragment {
    @Override
    public void onResume() {
        super.onResume();
        // EventBus.getDefault().register(this) is skipped when l(this) returns true, so repeated lIIIll calls do
        // not call it again.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Matches the registration in onResume, so the subscriber methods run only while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_request_verify_code, container, false);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // The view already exists here, so the cache lookup can reach it through getView.
        Toolbar toolbar = (Toolbar)this.findCachedView(R.id.toolbar);

        // Throws if the layout has no toolbar, before any listener is set.
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        ToolbarKt.setBackIcon(toolbar, this.getContext());
        ((Toolbar)this.findCachedView(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                FragmentActivity activity = VerifyCodeFragment.this.getActivity();
                if(activity != null) {
                    // The activity is null when the fragment is detached, and the click is then
                    // ignored.
                    activity.onBackPressed();
                }

            }
        }));
        ((TideButton)this.findCachedView(R.id.submitBtn)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VerifyCodeFragment.this.submitPhone();
            }
        }));
        ((TextView)this.findCachedView(R.id.nationNumTv)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                VerifyCodeFragment.this.selectNation();
            }
        }));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        TextInputEditText phoneEdit = (TextInputEditText)this.findCachedView(R.id.phoneEdt);
        Intrinsics.checkExpressionValueIsNotNull(phoneEdit, "phoneEdt");
        // Opens the keyboard on the phone field as soon as the view exists, through the helper's
        // Kotlin default-argument entry point.
        KeyboardUtils.showKeyboardDelayed$default(phoneEdit, 0L, 1, (Object)null);
    }

    public abstract void submitPhone();

    public abstract void selectNation();

    @Override
    public void onDestroyView() {
        // The field is looked up before super.onDestroyView() and before the cache is cleared.
        TextInputEditText phoneEdit = (TextInputEditText)this.findCachedView(R.id.phoneEdt);
        Intrinsics.checkExpressionValueIsNotNull(phoneEdit, "phoneEdt");
        KeyboardUtils.hideKeyboard$default(phoneEdit, 0, 1, (Object)null);
        super.onDestroyView();
        // Clears this class's cache, so a recreated view is looked up afresh.
        this.clearViewCache();
    }

    @Subscribe
    public final void onSendVerifyCodeRequest(SceneClearEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        ViewKt.setVisibilityIf((View)progressBar, true);
    }

    @Subscribe
    public final void onSendVerifyCodeResponse(SceneEmptyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        ProgressBar progressBar = (ProgressBar)this.findCachedView(R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        ViewKt.setVisibilityIf((View)progressBar, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or other results leave the label as it is.
        if(requestCode == CountryListActivity.Companion.getRequestCode() && resultCode == Activity.RESULT_OK) {
            // A missing Intent leaves nationCode null, and it is still passed to the format below.
            String nationCode = data != null?data.getStringExtra(CountryListActivity.Companion.getExtraNationCode()):null;
            TextView nationNumView = (TextView)this.findCachedView(R.id.nationNumTv);
            Intrinsics.checkExpressionValueIsNotNull(nationNumView, "nationNumTv");
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String format = this.getString(R.string.format_nation_num);
            Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.format_nation_num)");
            Object[] formatArgs = new Object[]{nationCode};
            // The nation code fills the single argument of the format_nation_num string resource.
            String text = String.format(format, Arrays.copyOf(formatArgs, formatArgs.length));
            Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(format, *args)");
            nationNumView.setText((CharSequence)text);
        }

    }

    /**
     * This class's own map; the override below uses it instead of any cache in the superclass.
     */
    private HashMap _$_findViewCache;


    @Override
    public View findCachedView(int resId) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cached = (View)this._$_findViewCache.get(Integer.valueOf(resId));
        View view = cached;
        if(cached == null) {
            View root = this.getView();
            if(root == null) {
                return null;
            }

            view = root.findViewById(resId);
            // Null results are cached as well, but a null entry is read as a miss and searched for
            // again next time.
            this._$_findViewCache.put(resId, view);
        }

        return view;
    }


    @Override
    public void clearViewCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

}
