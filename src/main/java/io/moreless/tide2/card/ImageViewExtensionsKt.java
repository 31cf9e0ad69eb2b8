/*
 * Binds images to Android views. Two helpers pass a resource id or URI straight to an ImageView.
 * The other two give a SimpleDraweeView a Fresco pipeline controller. Each Fresco helper stores
 * its ImageRequest as the new controller's caller context. On a later call it builds a fresh
 * request and compares it with the stored one, returning early when they are equal, so binding the
 * same source again does not restart loading. The view's existing controller is passed to the
 * builder as the old controller, letting Fresco reuse it.
 */
package io.moreless.tide2.card;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import kotlin.jvm.internal.Intrinsics;

public final class ImageViewExtensionsKt {
    public static final void setImageResourceId(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static final void setImageUriSource(ImageView view, Uri uri) {
        view.setImageURI(uri);
    }

    public static final void loadImageUrl(SimpleDraweeView view, String imageUrl, ControllerListener<? super ImageInfo> listener) {
        ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
        DraweeController controller = view.getController();
        // Only a PipelineDraweeController exposes getCallerContext; any other controller, or none
        // at all, leaves the current request null, so a new controller is built.
        PipelineDraweeController c = controller instanceof PipelineDraweeController
            ? (PipelineDraweeController) controller : null;
        Object currentRequest = c == null ? null : c.getCallerContext();
        // Skip when the current controller already matches this request
        if (Intrinsics.areEqual(currentRequest, imageRequest)) {
            return;
        }
        // Setting the caller context to the request is what makes the equality check above work on
        // the next call; the listener is attached only to this newly built controller.
        view.setController((DraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(
            view.getController())).setControllerListener(listener).setCallerContext(imageRequest).build());
    }

    /**
     * Same skip-or-rebuild flow as loadImageUrl, but the request is built from a Uri instead of a
     * string.
     */
    public static final void loadImageUri(SimpleDraweeView view, Uri imageUri, ControllerListener<? super ImageInfo> listener) {
        ImageRequest imageRequest = ImageRequest.fromUri(imageUri);
        DraweeController controller = view.getController();
        PipelineDraweeController c = controller instanceof PipelineDraweeController
            ? (PipelineDraweeController) controller : null;
        Object currentRequest = c == null ? null : c.getCallerContext();
        // Skip when the current controller already matches this request
        if (Intrinsics.areEqual(currentRequest, imageRequest)) {
            return;
        }
        view.setController((DraweeController) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).setOldController(
            view.getController())).setControllerListener(listener).setCallerContext(imageRequest).build());
    }
}
