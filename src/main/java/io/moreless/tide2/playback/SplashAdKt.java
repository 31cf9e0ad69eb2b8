/*
 * Checks, fills and reads the Fresco disk cache for a splash image resource made of an optional
 * background and optional layers. Every image is addressed by buildImageUri, which puts the target
 * width and height into the URL. The cache check, the prefetch and the controller therefore only
 * agree when given the same SplashDimensions, which come from measuring either the splash views or
 * the Space placeholders. Prefetch runs ahead of time at low priority, and the controller later
 * displays only what is already on disk.
 */
package io.moreless.tide2.playback;

import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Space;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Splash;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SplashAdKt {

    public static final boolean isCached(Splash splash, SplashDimensions dimensions) {
        Splash.ImageResource resource = splash.getResource().getImage();
        // No image resource means nothing to download, which counts as cached.
        if (resource == null) {
            return true;
        }
        Splash.SplashImage background = resource.getBackground();
        // A missing background is skipped; a present one must already be on disk at the background
        // size.
        if (background != null && !isImageCached(background, dimensions.getBackgroundWidth(), dimensions.getBackgroundHeight())) {
            return false;
        }
        List layers = resource.getLayers();
        if (layers == null) {
            return true;
        }
        Iterable layerItems = layers;
        // An empty layer list counts as fully cached without iterating; otherwise the loop stops
        // at the first layer missing from disk.
        boolean allCached = (layerItems instanceof Collection) && ((Collection) layerItems).isEmpty();
        if (!allCached) {
            allCached = true;
            Iterator it = layerItems.iterator();
            while (it.hasNext()) {
                if (!isImageCached((Splash.SplashImage) it.next(), dimensions.getLayersWidth(), dimensions.getLayersHeight())) {
                    allCached = false;
                    break;
                }
            }
        }
        if (allCached) {
            return true;
        }
        return false;
    }

    public static final boolean isImageCached(Splash.SplashImage image, int width, int height) {
        return com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().isInDiskCacheSync(buildImageUri(image, width, height));
    }

    public static final void prefetch(Splash splash, SplashDimensions dimensions) {
        List<Splash.SplashImage> layers;
        Splash.ImageResource resource = splash.getResource().getImage();
        if (resource != null) {
            Splash.SplashImage background = resource.getBackground();
            if (background != null) {
                prefetchImage(background, dimensions.getBackgroundWidth(), dimensions.getBackgroundHeight());
            }
            layers = resource.getLayers();
            if (layers != null) {
                for (Splash.SplashImage image : layers) {
                    prefetchImage(image, dimensions.getLayersWidth(), dimensions.getLayersHeight());
                }
            }
        }
    }

    public static final void prefetchImage(Splash.SplashImage image, int width, int height) {
        // Already-cached images are skipped so no duplicate disk request is queued; the request is
        // issued with a null caller context at LOW priority.
        if (!isImageCached(image, width, height)) {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(com.facebook.imagepipeline.request.ImageRequest.fromUri(buildImageUri(image, width, height)), null, com.facebook.imagepipeline.common.Priority.LOW);
        }
    }

    // Asks the image host for a WebP rendition scaled to the given size.
    public static final Uri buildImageUri(Splash.SplashImage image, int width, int height) {
        // For width 1080 and height 1920 the URL gets
        // "?imageView2/2/w/1080/h/1920/q/99/format/webp" appended.
        Uri parse = Uri.parse(image.getUrl() + "?imageView2/2/w/" + width + "/h/" + height + "/q/99/format/webp");
        return parse;
    }

    public static final com.facebook.drawee.controller.AbstractDraweeController<?, ?> buildController(Splash.SplashImage image, int width, int height) {
        // The lowest permitted request level DISK_CACHE stops the pipeline from going to the
        // network, so an image not prefetched earlier is not fetched here.
        return com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setImageRequest(com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(buildImageUri(image, width, height)).setLowestPermittedRequestLevel(com.facebook.imagepipeline.request.ImageRequest.RequestLevel.DISK_CACHE).build()).build();
    }

    public static final SplashDimensions measureSplashAdViews(View view) {
        SimpleDraweeView splashAdBackground = (SimpleDraweeView) view.findViewById(R.id.splashAdBackground);
        // Measured sizes are only set after a measure pass. Called earlier they are 0, which would
        // produce URIs with zero width and height.
        int backgroundWidth = splashAdBackground.getMeasuredWidth();
        splashAdBackground = (SimpleDraweeView) view.findViewById(R.id.splashAdBackground);
        int backgroundHeight = splashAdBackground.getMeasuredHeight();
        FrameLayout splashAdLayers = (FrameLayout) view.findViewById(R.id.splashAdLayers);
        int layersWidth = splashAdLayers.getMeasuredWidth();
        splashAdLayers = (FrameLayout) view.findViewById(R.id.splashAdLayers);
        return new SplashDimensions(backgroundWidth, backgroundHeight, layersWidth, splashAdLayers.getMeasuredHeight());
    }

    public static final SplashDimensions measureAspectSpaces(View view) {
        // Reads the same four sizes from the aspBackground and aspLayers Space views instead of
        // the image views, and the result feeds the same isCached and prefetch calls.
        Space aspBackground = (Space) view.findViewById(R.id.aspBackground);
        int backgroundWidth = aspBackground.getMeasuredWidth();
        aspBackground = (Space) view.findViewById(R.id.aspBackground);
        int backgroundHeight = aspBackground.getMeasuredHeight();
        Space aspLayers = (Space) view.findViewById(R.id.aspLayers);
        int layersWidth = aspLayers.getMeasuredWidth();
        aspLayers = (Space) view.findViewById(R.id.aspLayers);
        return new SplashDimensions(backgroundWidth, backgroundHeight, layersWidth, aspLayers.getMeasuredHeight());
    }
}
