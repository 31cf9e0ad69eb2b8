/*
 * Handles a failed change-password request by resolving the fragment through a weak reference
 * delegate and, if the fragment and its activity still exist, reporting the failure. An
 * ApiException with error code 10005 puts an error message under the old-password field. Any other
 * ApiException, or any other exception, shows a short failure toast. Because it implements
 * Function1, ChangePasswordFragment can pass it to the promise's failUi stage. Because the
 * fragment is held only weakly, a late failure after the screen is gone finds nothing and does
 * nothing.
 */
package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import io.moreless.tide2.R;
import io.moreless.tide2.error.ApiException;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;

final class ChangePasswordErrorCallback extends Lambda implements
        kotlin.jvm.functions.Function1 {

    /**
     * Adapts the Kotlin Function1 call to onError. The argument is cast to Exception, and the
     * function returns Unit as Kotlin expects.
     */
    @Override
    public Object invoke(Object o) {
        onError((Exception) o);
        return Unit.INSTANCE;
    }

    /**
     * Returns without effect when the fragment has been collected or has no activity, so a
     * response that arrives after the user leaves is ignored.
     */
    public final void onError(Exception error) {
        ChangePasswordFragment fragment = (ChangePasswordFragment) weakFragment.getValue(
                null, property);
        if (fragment != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                if (error instanceof ApiException) {
                    // Only code 10005 gets the inline field error; every other code falls through
                    // to the generic toast.
                    switch (((ApiException) error).getError().getCode()) {
                        case 10005:
                            // Looks the layout up through the fragment's view cache, which depends
                            // on the fragment's view still existing.
                            TextInputLayout layout =
                                    (TextInputLayout) ((ChangePasswordFragment) weakFragment
                                            .getValue(null, property))
                                            .findCachedView(R.id.oldPswEdtLayout);
                            layout.setError(activity.getResources().getString(
                                    R.string.error_origin_psw_error));
                            break;
                        default:
                            Toast.makeText(activity, activity.getResources().getString(R.string
                                            .toast_change_psw_failed),
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                } else {
                    // Non-API failures, such as network errors, get the same toast as unrecognised
                    // API codes.
                    Context context = activity;
                    Toast.makeText(context, activity.getResources().getString(R.string
                                    .toast_change_psw_failed),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * super(1) records arity one for the Kotlin Lambda base, matching Function1.
     */
    ChangePasswordErrorCallback(final WeakReferenceDelegate weakFragment, final kotlin.reflect.KProperty property) {
        super(1);
        this.weakFragment = weakFragment;
        this.property = property;
    }

    /**
     * Supplied by ChangePasswordFragment, and always passed together to getValue to read the
     * fragment back.
     */
    final WeakReferenceDelegate weakFragment;
    final kotlin.reflect.KProperty property;
}
