/*
 * Alert with a fixed message and a download button that starts SceneDownloaderService with the id
 * of the Scene stored in the fragment's arguments. The cancel button has no listener, so it only
 * closes the dialog. Views looked up by id are cached in a map cleared in onDestroyView.
 */
package io.moreless.tide2.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import io.moreless.tide2.R;
import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.fragment.PermissionFragment;
import io.moreless.tide2.model.Scene;
import io.moreless.tide2.service.SceneDownloaderService;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class SceneDownloadDialogFragment extends PermissionFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // A detached fragment has no context, so this throws; the context captured here is the one
        // the click listener later passes to the service.
        if (context == null) {
            Intrinsics.throwNpe();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.message_dialog_scene_playback_failed);
        builder.setPositiveButton(R.string.action_scene_download, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                SceneDownloaderService.Companion companion = SceneDownloaderService.Companion;
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                // The arguments and the scene are read when the button is tapped, not when the
                // dialog is built, so missing arguments or a missing scene throw a
                // NullPointerException only on that tap.
                Bundle arguments = SceneDownloadDialogFragment.this.getArguments();
                if (arguments == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(arguments, "arguments!!");
                Scene scene = TideBundleKt.getScene(arguments);
                if (scene == null) {
                    Intrinsics.throwNpe();
                }

                // Only the scene id reaches the service; the Scene object itself stays in the
                // arguments.
                companion.start(context, scene.getId());
            }
        });

        builder.setNegativeButton(R.string.action_cancel, (DialogInterface.OnClickListener) null);
        AlertDialog alertDialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(alertDialog, "builder.create()");
        return alertDialog;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    private HashMap viewCache;

    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
