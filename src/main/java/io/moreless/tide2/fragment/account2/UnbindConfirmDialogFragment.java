/*
 * Confirmation dialog whose message is the message_unbind_confirm format filled with the string
 * that a resource id names. Callers set that resource id and a positive-button listener before the
 * dialog is shown, and onCreateDialog then builds an AlertDialog with OK and cancel buttons. The
 * resource id is written in onSaveInstanceState and read back when the dialog is recreated. The
 * listener is not saved, so on a recreated dialog OK only dismisses.
 */
package io.moreless.tide2.fragment.account2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import io.moreless.tide2.R;

import java.util.Arrays;
import java.util.HashMap;

public final class UnbindConfirmDialogFragment extends DialogFragment {
    /**
     * A string resource id, not the text itself; null until set or restored.
     */
    private Integer messageArg;
    /**
     * May be null, in which case OK only closes the dialog.
     */
    private DialogInterface.OnClickListener positiveListener;
    private HashMap viewCache;

    public UnbindConfirmDialogFragment() {
        super();
    }

    public final void setMessageArg(Integer messageArg) {
        this.messageArg = messageArg;
    }

    public final void setPositiveListener(DialogInterface.OnClickListener onClickListener) {
        this.positiveListener = onClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            throw new NullPointerException();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder((Context) activity);
        String message = getResources().getString(R.string.message_unbind_confirm);
        Object[] objects = new Object[1];
        Resources resources = getResources();
        Integer messageArg = this.messageArg;
        // Falls back to the saved id only when none was set on this instance. The restored id is
        // copied back to the field so that a later save keeps it.
        if (messageArg == null && savedInstanceState != null && savedInstanceState.containsKey("messageArg")) {
            messageArg = savedInstanceState.getInt("messageArg");
            this.messageArg = messageArg;
        }
        // Throws before the dialog is built when neither the setter nor the saved state supplied
        // an id.
        if (messageArg == null) {
            throw new NullPointerException();
        }
        // The referenced string becomes the single argument of the message format.
        objects[0] = resources.getString(messageArg.intValue());
        String message2 = String.format(message, Arrays.copyOf(objects, objects.length));
        builder
                .setMessage((CharSequence) message2)
                .setPositiveButton(R.string.action_ok, this.positiveListener)
                .setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) null)
                .setCancelable(true);
        AlertDialog dialog = builder.create();
        return (Dialog) dialog;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes nothing when no id was set, so a recreated dialog falls back to the check above.
        if (this.messageArg != null) {
            outState.putInt("messageArg", this.messageArg.intValue());
        }
    }

    /**
     * Calls clearViewCache after the base teardown; it only empties the map when one exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

}
