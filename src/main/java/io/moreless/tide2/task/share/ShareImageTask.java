/*
 * Builds a shareable image of a breath report without blocking the caller. createShareImage
 * inflates the report layout off screen and measures it, which fixes the image size. It then
 * starts a Kovenant chain. BackgroundLoader loads the data as a background task, and
 * ShareImageRenderer prepares the drawables and the empty bitmap. ShareImageBinder binds the views
 * and draws them on the UI side, while ErrorHandler rejects on failure. Every stage shares one
 * Deferred, whose promise is returned at once and later resolves with the drawn Bitmap.
 * ImageTempData carries the prepared pieces from the renderer to the binder.
 */
package io.moreless.tide2.task.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;

import io.moreless.tide2.binding.ShareImageReportBreathBinding;
import io.moreless.tide2.filter.GrayscaleColorFilter;
import io.moreless.tide2.init.SessionManager;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.User;
import io.moreless.tide2.model.stat.StatSummary;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.ui.KovenantUiApi;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

public final class ShareImageTask {
    public static final ShareImageTask INSTANCE = new ShareImageTask();

    private ShareImageTask() {}

    /**
     * A static bridge that lets ShareImageRenderer reach the private buildBackgroundDrawable.
     */
    public static final Drawable access$buildBackgroundDrawable(ShareImageTask task, Context context, DailyPic dailyPic, Point point) {
        return task.buildBackgroundDrawable(context, dailyPic, point);
    }

    /**
     * Inflating and measuring happen on the caller's thread before anything is scheduled; only the
     * loading, rendering and drawing are chained.
     */
    @SuppressLint("InflateParams")
    public final Promise<Bitmap, Exception> createShareImage(Context origContext, StatSummary record, boolean showQr) {
        Intrinsics.checkParameterIsNotNull(origContext, "origContext");
        Intrinsics.checkParameterIsNotNull(record, "record");
        // Every later step uses this render context instead of origContext, so the layout, strings
        // and user lookup all come from it.
        final Context context = ShareImageBuilder.INSTANCE.createRenderContext(origContext);

        final User user = SessionManager.Companion.getInstance(context).getUser();

        final ShareImageReportBreathBinding binding = ShareImageReportBreathBinding.inflate(LayoutInflater.from(context));
        // The view is only drawn once into a bitmap, so animation is switched off for it.
        binding.reportContent.bubbleView.setAnimateEnabled(false);

        // UNSPECIFIED on both sides lets the layout take its natural size. That size becomes the
        // size of both the bitmap and the background.
        binding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        final Point point = new Point(binding.getRoot().getMeasuredWidth(), binding.getRoot().getMeasuredHeight());

        // One Deferred is shared by the binder and the error handler: the binder resolves it and
        // the error handler rejects it.
        final nl.komponents.kovenant.Deferred<Bitmap, Exception> deferred = KovenantApi.deferred(nl.komponents.kovenant.Kovenant.INSTANCE.getContext());
        // The order of the chain: task runs BackgroundLoader in the background, then applies
        // ShareImageRenderer to its Pair, and successUi passes the result to ShareImageBinder.
        // fail catches an exception from the task or from the renderer.
        KovenantUiApi.successUi(KovenantApi.then(KovenantApi.task((Function0) new BackgroundLoader(context, record)), (Function1) new ShareImageRenderer(context, point, user)), (Function1) new ShareImageBinder(binding, record, user, context, showQr, deferred)).fail((Function1) new ErrorHandler(deferred));

        // Returned without waiting for the chain; callers attach their own callbacks.
        return deferred.getPromise();
    }

    /**
     * Stacks two layers: the daily photo loaded at the image size with a grayscale filter, and a
     * translucent black layer over it that darkens the photo.
     */
    private final Drawable buildBackgroundDrawable(Context context, DailyPic dailyPic, Point point) {
        Drawable[] drawables = new Drawable[2];
        BitmapDrawable background = ShareImageBuilder.INSTANCE.loadDailyPhoto(context, dailyPic, point.x, point.y);
        background.setColorFilter(GrayscaleColorFilter.INSTANCE);
        drawables[0] =  background;
        // Replacing the alpha of 0xff000000 with 61 gives 0x3D000000, which is black at about 24
        // percent opacity (61 of 255).
        int shadeColor = ColorUtils.setAlphaComponent(0xff000000, 61);
        drawables[1] =  new ColorDrawable(shadeColor);
        return new LayerDrawable(drawables);
    }

    /**
     * An immutable holder for the pieces passed from ShareImageRenderer to ShareImageBinder; in
     * that chain Image is Drawable.
     */
    static final class ImageTempData<Image> {

        private final Image background;

        private final Image avatar;

        private final int recordCount;

        private final Bitmap output;
        public ImageTempData(Image background, Image avatar, int recordCount, Bitmap output) {
            // Only output is checked here; background and avatar may be null.
            Intrinsics.checkParameterIsNotNull(output, "output");
            this.background = background;
            this.avatar = avatar;
            this.recordCount = recordCount;
            this.output = output;
        }

        public final Image getBackground() {
            return this.background;
        }

        /**
         * Two holders are equal when all four fields match, and each object field is compared in a
         * null-aware way.
         */
        @Override
        public boolean equals(Object other) {
            if (this != other) {
                if (!(other instanceof ImageTempData)) {
                    return false;
                } else {
                    ImageTempData that = (ImageTempData)other;
                    if (!Intrinsics.areEqual(this.background, that.background)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.avatar, that.avatar)) {
                        return false;
                    } else {
                        if (this.recordCount == that.recordCount) {
                            if (Intrinsics.areEqual(this.output, that.output)) {
                                return true;
                            }
                        }

                        return false;
                    }
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Computes ((h(background)*31 + h(avatar))*31 + recordCount)*31 + h(output), using 0
            // for a null field. For example, null drawables, recordCount 2 and a null output give
            // (0*31 + 2)*31 = 62.
            int result;
            Object field = this.background;
            int fieldHash;
            if (field != null) {
                fieldHash = field.hashCode();
            } else {
                fieldHash = 0;
            }

            result = fieldHash * 31;
            field = this.avatar;
            if (field != null) {
                result += field.hashCode();
            }

            result = (result * 31 + this.recordCount) * 31;
            Bitmap outputBitmap = this.output;
            if (outputBitmap != null) {
                fieldHash = outputBitmap.hashCode();
            } else {
                fieldHash = 0;
            }

            return result + fieldHash;
        }

        public final Image getAvatar() {
            return this.avatar;
        }

        public final int getRecordCount() {
            return this.recordCount;
        }

        public final Bitmap getOutput() {
            return this.output;
        }

        @Override
        public String toString() {
            return "ImageTempData(background=" + this.background + ", avatar=" + this.avatar + ", recordCount=" + this.recordCount + ", output=" + this.output + ")";
        }
    }
}
