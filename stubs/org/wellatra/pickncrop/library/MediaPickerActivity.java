package org.wellatra.pickncrop.library;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the pick-n-crop library's media picker (org.wellatra.pickncrop, not in the tree and not
 * served): only the result reader ProfileFragment calls. The picked media come back as the result
 * intent's data and clip data.
 */
public class MediaPickerActivity {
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
        }
        return uris;
    }
}
