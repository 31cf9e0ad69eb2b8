package io.moreless.tide2.init;

import android.content.Context;
import android.net.Uri;

public final class ResourceUris {

    public static final ResourceUris INSTANCE = new ResourceUris();

    private ResourceUris() {
    }

    public static final Uri resourceUri(String packageName, int resId) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(packageName, "packageName");
        return Uri.parse("android.resource://" + packageName + '/' + resId);
    }

    public static final Uri assetUri(String path) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(path, "path");
        return Uri.parse("asset://" + path);
    }

    public static final Uri resourceUri(Context context, int resId) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(context, "context");
        return resourceUri(context.getPackageName(), resId);
    }

}
