/*
 * Builds resized image URLs for an announcement's picture and banner, then uses them to check
 * Fresco's disk cache and to prefetch into it. The sizes usually come from
 * measureAnnouncementViews, and pictureUrl and bannerUrl turn each size into a URL. Fresco keys
 * its cache by URI and the size is part of the URI, so isCached only matches a prefetch that used
 * the same width and height for each image.
 */
package io.moreless.tide2.playback;

import android.graphics.Point;
import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import io.moreless.tide2.R;
import io.moreless.tide2.model.Announcement;

public final class AnnouncementPicturesKt {
   /**
    * Returns false as soon as either existing image is missing from the disk cache. An
    * announcement with no picture and no banner URL counts as cached, because null URIs are
    * skipped.
    */
   public static final boolean isCached(Announcement.Content $receiver, AnnouncementDimensions dimensions) {
      Uri pictureUri;
      label24: {
         Uri bannerUri = null;
         String pictureUrlStr = pictureUrl($receiver, dimensions.getPictureWidth(), dimensions.getPictureHeight());
         if (pictureUrlStr != null) {
            pictureUri = Uri.parse(pictureUrlStr);
         } else {
            pictureUri = null;
         }

         String bannerUrlStr = bannerUrl($receiver, dimensions.getBannerWidth(), dimensions.getBannerHeight());
         if (bannerUrlStr != null) {
            bannerUri = Uri.parse(bannerUrlStr);
         }

         com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
         if (pictureUri != null) {
            if (!imagePipeline.isInDiskCacheSync(pictureUri)) {
               // Leaving the labelled block falls through to the final return false, so a missing
               // picture returns false without checking the banner.
               break label24;
            }
         }

         if (bannerUri != null) {
            if (!imagePipeline.isInDiskCacheSync(bannerUri)) {
               return false;
            }
         }

         return true;
      }

      return false;
   }

   /**
    * Appends a fixed resize query to the picture URL, so "u" with 640 by 360 gives
    * "u?imageView2/2/w/640/h/360/q/100/format/webp". Returns null when the URL is null or blank.
    */
   public static final String pictureUrl(Announcement.Content $receiver, int width, int height) {
      String url = $receiver.getPicUrl();
      if (url != null) {
         // Blank URLs count as absent
         if (kotlin.text.StringsKt.isBlank((CharSequence)url)) {
            url = null;
         }

         if (url != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            builder.append("?imageView2/2/w/");
            builder.append(width);
            builder.append("/h/");
            builder.append(height);
            builder.append("/q/100/format/webp");
            return builder.toString();
         }
      }

      return null;
   }

   /**
    * Same query format as pictureUrl, applied to the banner URL, with the same null result for a
    * null or blank URL.
    */
   public static final String bannerUrl(Announcement.Content $receiver, int width, int height) {
      String url = $receiver.getBannerUrl();
      if (url != null) {
         // Blank URLs count as absent
         if (kotlin.text.StringsKt.isBlank((CharSequence)url)) {
            url = null;
         }

         if (url != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(url);
            builder.append("?imageView2/2/w/");
            builder.append(width);
            builder.append("/h/");
            builder.append(height);
            builder.append("/q/100/format/webp");
            return builder.toString();
         }
      }

      return null;
   }

   /**
    * Starts a disk-cache prefetch only for URIs that exist and are not already on disk. A null
    * caller context is passed, and the call does not wait for the download to finish.
    */
   public static final void prefetchPictures(Announcement.Content $receiver, Point pictureSize, Point bannerSize) {
      com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline();
      String url = pictureUrl($receiver, pictureSize.x, pictureSize.y);
      Uri pictureUri;
      if (url != null) {
         pictureUri = Uri.parse(url);
      } else {
         pictureUri = null;
      }

      url = bannerUrl($receiver, bannerSize.x, bannerSize.y);
      Uri bannerUri;
      if (url != null) {
         bannerUri = Uri.parse(url);
      } else {
         bannerUri = null;
      }

      if (pictureUri != null && !imagePipeline.isInDiskCacheSync(pictureUri)) {
         imagePipeline.prefetchToDiskCache(com.facebook.imagepipeline.request.ImageRequest.fromUri(pictureUri), (Object)null);
      }

      if (bannerUri != null && !imagePipeline.isInDiskCacheSync(bannerUri)) {
         imagePipeline.prefetchToDiskCache(com.facebook.imagepipeline.request.ImageRequest.fromUri(bannerUri), (Object)null);
      }

   }

   /**
    * The measured sizes are 0 until Android has measured the view, so call this after layout. It
    * looks up each view again for each dimension, and the cast needs both ids to resolve to
    * SimpleDraweeView instances.
    */
   public static final AnnouncementDimensions measureAnnouncementViews(View $receiver) {
      SimpleDraweeView view = (SimpleDraweeView)$receiver.findViewById(R.id.announcementPicture);
      int pictureWidth = view.getMeasuredWidth();
      view = (SimpleDraweeView)$receiver.findViewById(R.id.announcementPicture);
      int pictureHeight = view.getMeasuredHeight();
      view = (SimpleDraweeView)$receiver.findViewById(R.id.announcementBanner);
      int bannerWidth = view.getMeasuredWidth();
      view = (SimpleDraweeView)$receiver.findViewById(R.id.announcementBanner);
      return new AnnouncementDimensions(pictureWidth, pictureHeight, bannerWidth, view.getMeasuredHeight());
   }
}
