/*
 * Builds a preference dialog's content through the overridable createCustomView instead of
 * onCreateDialogView, which is sealed here to return null; onPrepareDialogBuilder binds the
 * created view and sets it on the builder.
 */
package io.moreless.tide2.fragment;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceViewFragment extends android.support.v7.preference.PreferenceDialogFragmentCompat {
    @Override
    protected void onPrepareDialogBuilder(android.support.v7.app.AlertDialog.Builder builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        Context context = builder.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "builder.context");
        // The default createCustomView calls super.onCreateDialogView, the superclass version, because the override
        // below always returns null.
        View view = this.createCustomView(context);
        // With a null view, no custom view is set and onBindDialogView is not called.
        if (view != null) {
            this.onBindDialogView(view);
            builder.setView(view);
        }

    }

    /**
     * Subclasses override this to supply the dialog view; the default returns whatever the
     * superclass builds from the preference.
     */
    public View createCustomView(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return super.onCreateDialogView(context);
    }


    // The dialog view is supplied through createCustomView instead
    @Override
    protected final View onCreateDialogView(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return null;
    }

    private HashMap _$_findViewCache;


    public void clearDialogViewCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearDialogViewCache();
    }

}
