package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.util.WeakReferenceDelegate;

import lI.lIIII;
import lI.lll.l.llIl;

/**
 * Error handler for the change-password request. It keeps only the weak delegate and its property,
 * so it does nothing once the fragment or its activity is gone.
 */
final class ChangePasswordErrorCallback extends llIl implements
        lI.lll.I.l_2 {

    @Override
    public Object I(Object o) {
        onError((Exception) o);
        return lIIII.I;
    }

    public final void onError(Exception error) {
        ChangePasswordFragment fragment = (ChangePasswordFragment) weakFragment.getValue(
                null, property);
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // ApiException code 10005 puts error_origin_psw_error on the old-password field.
                // An exception of any other type shows the failure toast instead.
                if (error instanceof ApiException) {
                    switch (((ApiException) error).getError().getCode()) {
                        case 10005:
                            TextInputLayout layout =
                                    (TextInputLayout) ((ChangePasswordFragment) weakFragment
                                            .getValue(null, property))
                                            .findCachedView(R.id.oldPswEdtLayout);
                            layout.setError(activity.getResources().getString(
                                    R.string.error_origin_psw_error));
                            break;
                    }
                } else {
                    Context context = activity;
                    Toast.makeText(context, activity.getResources().getString(R.string
                                    .toast_change_psw_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    ChangePasswordErrorCallback(final WeakReferenceDelegate weakFragment, final lI.lIlI.llI_2 property) {
        super(1);
        this.weakFragment = weakFragment;
        this.property = property;
    }

    final WeakReferenceDelegate weakFragment;
    final lI.lIlI.llI_2 property;
}
