package org.wellatra.pickncrop.library;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pick-n-crop library's media picker (org.wellatra.pickncrop, not in the tree and not
 * served): the intent builder PhotoPickerDialogFragment calls and the result reader ProfileFragment
 * calls. The intent it builds asks the system for one image (the camera, or a gallery through
 * ACTION_GET_CONTENT), with the crop aspect and output size as the platform crop extras
 * (crop, aspectX/Y, outputX/Y). The picked media come back as the result intent's data and clip data
 * (or, from a camera, as its bitmap).
 */
public class MediaPickerActivity {
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private boolean camera;
        private boolean multiple = true;
        private int aspectX;
        private int aspectY;
        private int outputX;
        private int outputY;

        Builder(Context context) {
            this.context = context;
        }

        /** Takes a new photo with the camera. */
        public Builder fromCamera() {
            camera = true;
            return this;
        }

        /** Picks from the gallery. */
        public Builder fromGallery() {
            camera = false;
            return this;
        }

        public Builder allowMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        /** Crops to this aspect ratio. */
        public Builder cropAspect(int x, int y) {
            aspectX = x;
            aspectY = y;
            return this;
        }

        /** Scales the crop to this size in pixels. */
        public Builder cropSize(int width, int height) {
            outputX = width;
            outputY = height;
            return this;
        }

        public Intent build() {
            Intent intent;
            if (camera) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
            }
            if (aspectX > 0 && aspectY > 0) {
                intent.putExtra("crop", "true").putExtra("aspectX", aspectX).putExtra("aspectY", aspectY);
            }
            if (outputX > 0 && outputY > 0) {
                intent.putExtra("outputX", outputX).putExtra("outputY", outputY);
            }
            return intent;
        }
    }

    public static List<Uri> getMediaUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        } else if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            // A camera asked for no output file answers with its picture as a bitmap: kept as a PNG
            // file (java.io.tmpdir is the app's cache directory on Android).
            try {
                File file = File.createTempFile("camera", ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                uris.add(Uri.fromFile(file));
            } catch (IOException e) {
                // No picture then: the list stays empty.
            }
        }
        return uris;
    }
}
