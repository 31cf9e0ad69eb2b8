package io.moreless.tide2.init;

import android.content.Context;
import android.net.Uri;

public final class ResourceUris {

    public static final ResourceUris INSTANCE = new ResourceUris();

    private ResourceUris() {
    }

    public static final Uri resourceUri(String packageName, int resId) {
        lI.lll.l.llII.l(packageName, "packageName");
        return Uri.parse("android.resource://" + packageName + '/' + resId);
    }

    public static final Uri assetUri(String path) {
        lI.lll.l.llII.l(path, "path");
        return Uri.parse("asset://" + path);
    }

    public static final Uri resourceUri(Context context, int resId) {
        lI.lll.l.llII.l(context, "context");
        return resourceUri(context.getPackageName(), resId);
    }

}
