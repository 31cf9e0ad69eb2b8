/*
 * Builds a two-item dialog that starts an image picker either from the camera or from the gallery,
 * asking in both cases for a 1:1 crop of 200 by 200. onPrepareDialogBuilder fills in the title,
 * the items and a cancel button. Tapping an item calls pickImageCropped or pickFromAlbum. Each of
 * these launches the picker from the target fragment with request code 101, so the result is
 * delivered to that fragment's onActivityResult rather than to this dialog.
 */
package io.moreless.tide2.fragment.account2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import io.moreless.tide2.R;
import io.moreless.tide2.fragment.PreferenceViewFragment;

import java.util.HashMap;

import org.wellatra.pickncrop.library.MediaPickerActivity;

public final class PhotoPickerDialogFragment extends PreferenceViewFragment {
    private HashMap viewCache;

    /**
     * Static forwarder called by the item listener for index 0.
     */
    public static final void onTakePhotoClicked(PhotoPickerDialogFragment fragment) {
        fragment.pickImageCropped();
    }

    /**
     * Static forwarder called by the item listener for index 1.
     */
    public static final void onOpenAlbumClicked(PhotoPickerDialogFragment fragment) {
        fragment.pickFromAlbum();
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        String[] strArray = new String[2];
        Context context = getContext();
        // Each label is null when there is no context. Index 0 is the take-photo item and index 1
        // is the open-album item, matching the switch cases in the listener.
        strArray[0] = (context != null ? context.getString(R.string.action_take_photo) : null);
        Context context1 = getContext();
        strArray[1] = (context1 != null ? context1.getString(R.string.action_open_album) : null);
        String[] strArray2 = strArray;
        Context context2 = getContext();
        builder.setTitle((CharSequence) (context2 != null ? context2.getString(R.string.title_dialog) :
                null));

        builder.setItems((CharSequence[]) strArray2, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // Any other index is ignored.
                switch (which) {
                    case 0:
                        PhotoPickerDialogFragment.onTakePhotoClicked(PhotoPickerDialogFragment.this);
                        break;
                    case 1:
                        PhotoPickerDialogFragment.onOpenAlbumClicked(PhotoPickerDialogFragment.this);
                        break;
                    default:
                        break;
                }
            }
        });

        Context context3 = getContext();
        Resources resources;
        String cancelText;
        if (context3 != null && (resources = context3.getResources()) != null) {
            cancelText = resources.getString(R.string.action_cancel);
        } else {
            cancelText = null;
        }
        // The negative button has no listener, so tapping it only dismisses the dialog.
        builder.setNegativeButton((CharSequence) cancelText, (DialogInterface.OnClickListener) null);
        // Null text leaves the dialog without a positive button, so only the items and cancel
        // remain.
        builder.setPositiveButton((CharSequence) null, (DialogInterface.OnClickListener) null);
    }

    private final void pickImageCropped() {
        Context context = getContext();
        // Throws when the fragment is not attached to a context.
        if (context == null) {
            throw new NullPointerException();
        }
        MediaPickerActivity.Builder builder = MediaPickerActivity.builder(context);
        builder.fromCamera();
        builder.cropAspect(1, 1);
        builder.cropSize(200, 200);
        // The activity is started from the fragment returned by getTargetFragment(). When that is null,
        // nothing is launched.
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            // Started through the target fragment so that fragment receives the result with code
            // 101.
            fragment.startActivityForResult(builder.build(), 101);
        }
    }

    private final void pickFromAlbum() {
        Context context = getContext();
        if (context == null) {
            throw new NullPointerException();
        }
        MediaPickerActivity.Builder builder = MediaPickerActivity.builder(context);
        // Gallery mode also sets allowMultiple(false); otherwise it uses the same crop settings,
        // request code and target-fragment launch as the camera path.
        builder.fromGallery();
        builder.allowMultiple(false);
        builder.cropAspect(1, 1);
        builder.cropSize(200, 200);
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            fragment.startActivityForResult(builder.build(), 101);
        }
    }

    /**
     * Empties viewCache if one exists; onDestroyView calls this after the base teardown.
     */
    @Override
    public void clearDialogViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearDialogViewCache();
    }

    /**
     * Does nothing on close; the picker result arrives through the target fragment instead.
     */
    @Override
    public void onDialogClosed(boolean z) {
    }

}
