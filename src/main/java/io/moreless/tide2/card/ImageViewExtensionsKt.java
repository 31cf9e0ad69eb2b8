package io.moreless.tide2.card;

import android.net.Uri;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.l.ll_2;
import com.facebook.drawee.llI.I_2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.lIIl.lII_2;
import com.facebook.imagepipeline.lllI.l_2;

import kotlin.jvm.internal.Intrinsics;

public final class ImageViewExtensionsKt {
    public static final void setImageResourceId(ImageView view, int resId) {
        view.setImageResource(resId);
    }

    public static final void setImageUriSource(ImageView view, Uri uri) {
        view.setImageURI(uri);
    }

    /**
     * Loads imageUrl into the view through Fresco. If the view's controller already holds this
     * same request, the view is left untouched.
     */
    public static final void loadImageUrl(SimpleDraweeView view, String imageUrl, ll_2<? super lII_2> listener) {
        l_2 imageRequest = l_2.I(imageUrl);
        I_2 controller = view.getController();
        // A controller of any other type, or no controller, counts as no current request, so a new
        // controller is always built.
        PipelineDraweeController c = controller instanceof PipelineDraweeController
            ? (PipelineDraweeController) controller : null;
        Object currentRequest = c == null ? null : c.lIl();
        // Skip when the current controller already matches this request
        if (Intrinsics.areEqual(currentRequest, imageRequest)) {
            return;
        }
        // The view's current controller goes into the builder along with the listener, and the
        // result replaces it on the view.
        view.setController((I_2) ((PipelineDraweeControllerBuilder) Fresco.I().l(imageRequest).I(
            view.getController())).I(listener).I(imageRequest).lIIl());
    }

    /**
     * Same as loadImageUrl, but the request is built from a Uri.
     */
    public static final void loadImageUri(SimpleDraweeView view, Uri imageUri, ll_2<? super lII_2> listener) {
        l_2 imageRequest = l_2.I(imageUri);
        I_2 controller = view.getController();
        PipelineDraweeController c = controller instanceof PipelineDraweeController
            ? (PipelineDraweeController) controller : null;
        Object currentRequest = c == null ? null : c.lIl();
        // Skip when the current controller already matches this request
        if (Intrinsics.areEqual(currentRequest, imageRequest)) {
            return;
        }
        view.setController((I_2) ((PipelineDraweeControllerBuilder) Fresco.I().l(imageRequest).I(
            view.getController())).I(listener).I(imageRequest).lIIl());
    }
}
