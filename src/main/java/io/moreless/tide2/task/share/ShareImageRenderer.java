/*
 * The middle step of the share-image chain. then runs it on the Pair from BackgroundLoader. It
 * turns the daily picture into the grayscale, darkened background and builds the avatar. It also
 * allocates the output bitmap at the measured layout size, then passes all of it on to
 * ShareImageBinder as an ImageTempData.
 */
package io.moreless.tide2.task.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.User;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ShareImageRenderer extends Lambda implements Function1 {
    final Context context;
    final Point point;
    final User user;

    @Override
    public Object invoke(Object o) {
        return render((Pair) o);
    }

    public final ShareImageTask.ImageTempData<Drawable> render(Pair<DailyPic, Integer> result) {
        Intrinsics.checkParameterIsNotNull(result, "<name for destructuring parameter 0>");
        DailyPic dailyPic = result.getFirst();
        // The count comes boxed from the Pair and is unboxed through Number.
        int breathCount = ((Number) result.getSecond()).intValue();
        Drawable background = ShareImageTask.access$buildBackgroundDrawable(ShareImageTask.INSTANCE, context, dailyPic, point);
        Drawable avatar = ShareImageFactory.INSTANCE.createAvatarDrawable(context, user);
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 layout needs about 8.3 MB. point
        // needs a positive x and y, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(point.x, point.y, Bitmap.Config.ARGB_8888);
        Intrinsics.checkExpressionValueIsNotNull(bitmap, "bitmap");
        return new ShareImageTask.ImageTempData<>(background, avatar, breathCount, bitmap);
    }

    ShareImageRenderer(Context context, Point point, User user) {
        super(1);
        this.context = context;
        this.point = point;
        this.user = user;
    }
}
