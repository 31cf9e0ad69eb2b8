package io.moreless.tide2.fragment;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public abstract class PreferenceViewFragment extends android.support.v7.preference.lIl_2 {
    @Override
    protected void I(android.support.v7.app.l_2.I_2 builder) {
        Intrinsics.checkParameterIsNotNull(builder, "builder");
        Context context = builder.I();
        Intrinsics.checkExpressionValueIsNotNull(context, "builder.context");
        // The default createCustomView calls super.l, the superclass version, because the override
        // below always returns null.
        View view = this.createCustomView(context);
        // When the view is null, the builder is left without a custom view.
        if (view != null) {
            this.l(view);
            builder.l(view);
        }

    }

    public View createCustomView(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return super.l(context);
    }


    // The dialog view is supplied through createCustomView instead
    @Override
    protected final View l(Context context) {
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
    public void lIlI() {
        super.lIlI();
        clearDialogViewCache();
    }

}
