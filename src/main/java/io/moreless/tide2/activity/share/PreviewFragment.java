/*
 * Base page for previewing a daily share image: each subclass supplies the layout, progress view,
 * image rendering and preview display, and this class runs the load. loadPreview renders a bitmap,
 * saves it to a share file, deletes the previous file, then on the UI thread stores the new Uri in
 * shareUri and shows it, or logs and shows a toast on failure, and finally hides the progress
 * view. Each callback reaches the fragment only through the same weak delegate, and does nothing
 * or fails when that delegate yields no fragment.
 */
package io.moreless.tide2.activity.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;

import co.springtech.mindmate.R;

import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.TideFragment;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.util.PromiseUtils;
import io.moreless.tide2.util.ViewKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.ui.KovenantUiApi;

public abstract class PreviewFragment extends TideFragment {
    /**
     * Single property reference passed as the KProperty argument whenever a callback reads the
     * weak delegate; index 0 is the only entry.
     */
    static final KProperty[] propertyDelegates = {(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(PreviewFragment.class), "weakThis", "<v#0>"))};
    /**
     * Uri of the last saved share file; SaveImageFunction and DeleteUriOnFailure read it and
     * ApplyShareUriAction replaces it, so the next load treats it as the previous file.
     */
    private Uri shareUri;
    private HashMap viewCache;

    public final DailyPic getArgs() {
        // Throws NullPointerException when there are no arguments or no DailyPic in them, so the
        // fragment must be created with one.
        Bundle arguments = getArguments();
        if (arguments == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(arguments, "arguments!!");
        DailyPic dailyPic = TideBundleKt.getDailyPic(arguments);
        if (dailyPic == null) {
            Intrinsics.throwNpe();
        }
        return dailyPic;
    }

    public final Uri getShareUri() {
        return this.shareUri;
    }

    protected final void setShareUri(Uri uri) {
        this.shareUri = uri;
        // Without a view (before onCreateView or after onDestroyView) the Uri is only stored and
        // no preview is drawn.
        if (getView() != null) {
            showPreview(uri);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        CheckBox checkBox = null;
        super.onActivityCreated(bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The QR toggle is looked up in the host activity's layout, not this fragment's; a
            // missing activity or checkbox counts as unchecked.
            checkBox = (CheckBox) activity.findViewById(R.id.qrToggle);
        }
        loadPreview(checkBox != null ? checkBox.isChecked() : false);
    }

    public final void loadPreview(boolean qrChecked) {
        // A fresh delegate per load, shared by all six callbacks of this chain.
        WeakReferenceDelegate weakThis = WeakDelegateKt.weakDelegate(this);
        KProperty property = propertyDelegates[0];
        // The QR code is drawn only when the resource flag and the checkbox are both true; e.g.
        // flag false with the box checked gives false.
        boolean withQr = getResources().getBoolean(io.moreless.tide2.R.bool.value_share_qr_enabled) && qrChecked;
        // Shown here and hidden by HideProgressAction whatever the outcome.
        ViewKt.setVisibilityIf(getProgressView(), true);
        // Chain: render with a 5-second timeout, SaveImageFunction maps the bitmap to (new Uri,
        // previous Uri), then DeleteUriOnSuccess or DeleteUriOnFailure runs off the UI thread,
        // ApplyShareUriAction or ReportErrorAction runs on the UI thread, and HideProgressAction
        // runs in every case.
        KovenantUiApi.alwaysUi(KovenantUiApi.failUi(KovenantUiApi.successUi(KovenantApi.then(PromiseUtils.withTimeout(generateImage(withQr), 5L, TimeUnit.SECONDS), (Function1) new SaveImageFunction(weakThis, property)).success((Function1) new DeleteUriOnSuccess(weakThis, property)).fail((Function1) new DeleteUriOnFailure(weakThis, property)), (Function1) new ApplyShareUriAction(weakThis, property)), (Function1) new ReportErrorAction(weakThis, property)), (Function0) new HideProgressAction(weakThis, property));
    }

    /**
     * The returned bitmap is recycled by SaveImageFunction once saved, so implementations must not
     * keep using it.
     */
    protected abstract Promise<Bitmap, Exception> generateImage(boolean withQr);

    /**
     * Called from setShareUri only while a view exists.
     */
    protected abstract void showPreview(Uri uri);

    public abstract boolean isClassic();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so none outlive the destroyed hierarchy.
        clearViewCache();
    }

    /**
     * Each id is looked up once per view lifetime: a cache miss searches the current root and
     * stores the result, and with no root the method returns null without caching.
     */
    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = getView();
        if (view != null) {
            view = view.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
            return view;
        }
        view = null;
        return view;
    }

    /**
     * loadPreview calls this from onActivityCreated, so the subclass view must already be inflated
     * by then.
     */
    public abstract View getProgressView();

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }
}
