/*
 * Describes a splash screen entry read from JSON. It holds what to show (a resource with a
 * background image, a color and layered images), timing fields (start and end time, a local
 * schedule date, show duration, maximum show count, minimum interval) and visibility fields (skip
 * and VIP flags, regions, Android versions and channels). The nested types mirror the nested JSON
 * objects: Splash holds SplashResource, which holds ImageResource, which holds SplashImage, and
 * Splash also holds SplashVersions. Every type is compared field by field, so two splashes are
 * equal only when all their nested parts are equal too.
 */
package io.moreless.tide2.model;

import io.moreless.tide2.annotation.FloatSecDuration;
import io.moreless.tide2.annotation.IntSecTimestamp;
import io.moreless.tide2.annotation.RgbaColor;
import io.moreless.tide2.model.time.Duration;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;
import java.util.List;

public final class Splash {

  @Json(name = "id")
  private final String id;
  @Json(name = "resource")
  private final SplashResource resource;
  /**
   * Both this and endTime are checked non-null in the constructor.
   */
  @Json(name = "start_time")
  @IntSecTimestamp
  private final Date startTime;
  @Json(name = "end_time")
  @IntSecTimestamp
  private final Date endTime;
  /**
   * Unlike the other timing fields, this one may be null, because the constructor does not check
   * it.
   */
  @Json(name = "cron_local")
  private final IsoDate cronLocal;
  @Json(name = "show_duration")
  @FloatSecDuration
  private final Duration showDuration;
  /**
   * A plain int, compared and hashed directly; no check rejects zero or negative values.
   */
  @Json(name = "max_show_count")
  private final int maxShowCount;
  @Json(name = "min_interval")
  @FloatSecDuration
  private final Duration minInterval;
  @Json(name = "can_skip")
  private final boolean canSkip;
  @Json(name = "vip_visible")
  private final boolean vipVisible;
  @Json(name = "link")
  private final String link;
  /**
   * regions, versions and androidChannel may each be null, since the constructor does not check
   * them; callers must handle that, as getAndroidVersions does for versions.
   */
  @Json(name = "regions")
  private final List<String> regions;
  @Json(name = "versions")
  private final SplashVersions versions;
  @Json(name = "android_channel")
  private final List<String> androidChannel;

  /**
   * Wraps the JSON "versions" object, of which only the "android" list is read into this class.
   */
  public static final class SplashVersions {

    @Json(name = "android")
    private final List<String> android;

    public SplashVersions(List<String> android) {
      // The list itself must be non-null, so a null list of Android versions can only come from a
      // null SplashVersions in the outer splash.
      Intrinsics.checkParameterIsNotNull(android, "android");
      this.android = android;
    }

    public final List<String> getAndroid() {
      return this.android;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        if ((obj instanceof SplashVersions) && Intrinsics.areEqual(this.android, ((SplashVersions) obj).android)) {
          return true;
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result;
      List<String> list = this.android;
      if (list != null) {
        result = list.hashCode();
      } else {
        result = 0;
      }
      return result;
    }

    @Override
    public String toString() {
      // Output is labelled Versions rather than SplashVersions; Resource and Image below use the
      // same short labels.
      return "Versions(android=" + this.android + ")";
    }
  }

  public static final class ImageResource {

    @Json(name = "background")
    private SplashImage background;
    @Json(name = "background_color")
    @RgbaColor
    private int backgroundColor;
    @Json(name = "layers")
    private List<SplashImage> layers;

    public final SplashImage getBackground() {
      return this.background;
    }

    public final int getBackgroundColor() {
      return this.backgroundColor;
    }

    public final List<SplashImage> getLayers() {
      return this.layers;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof ImageResource) {
          ImageResource imageResource = (ImageResource) obj;
          if (Intrinsics.areEqual(this.background, imageResource.background) && this.backgroundColor == imageResource.backgroundColor
              && Intrinsics.areEqual(this.layers, imageResource.layers)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Example: with a null background, color 0 and null layers the hash is 0, the same as for a
      // freshly defaulted instance.
      int result = ((((this.background != null ? this.background.hashCode() : 0) * 31) + this.backgroundColor) * 31) + (this.layers != null ? this.layers.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return "ImageResource(background=" + this.background + ", backgroundColor=" + this.backgroundColor + ", layers=" + this.layers + ")";
    }
  }

  /**
   * Holder for the JSON "resource" object; only its "image" member is kept.
   */
  public static final class SplashResource {

    @Json(name = "image")
    private ImageResource image;

    public final ImageResource getImage() {
      return this.image;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        if ((obj instanceof SplashResource) && Intrinsics.areEqual(this.image, ((SplashResource) obj).image)) {
          return true;
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Returns the image's hash directly, so a resource and its image hash to the same value.
      ImageResource imageResource = this.image;
      if (imageResource != null) {
        return imageResource.hashCode();
      }
      return 0;
    }

    @Override
    public String toString() {
      return "Resource(image=" + this.image + ")";
    }
  }

  /**
   * A URL and an alignment string, both nullable and stored as given.
   */
  public static final class SplashImage {

    @Json(name = "url")
    private String url;
    @Json(name = "alignment")
    private String alignment;

    public final String getUrl() {
      return this.url;
    }

    public final String getAlignment() {
      return this.alignment;
    }

    @Override
    public boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof SplashImage) {
          SplashImage splashImage = (SplashImage) obj;
          if (Intrinsics.areEqual(this.url, splashImage.url) && Intrinsics.areEqual(this.alignment, splashImage.alignment)) {
            return true;
          }
        }
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int urlHash;
      int alignmentHash;
      String url = this.url;
      if (url != null) {
        urlHash = url.hashCode();
      } else {
        urlHash = 0;
      }
      // Multiplying before adding makes the field order count: a null url with alignment "a" gives
      // 0*31 + 97 = 97, while url "a" with a null alignment gives 97*31 = 3007.
      urlHash *= 31;
      String alignment = this.alignment;
      if (alignment != null) {
        alignmentHash = alignment.hashCode();
      } else {
        alignmentHash = 0;
      }
      int result = urlHash + alignmentHash;
      return result;
    }

    @Override
    public String toString() {
      return "Image(url=" + this.url + ", alignment=" + this.alignment + ")";
    }
  }

  public Splash(String id, SplashResource resource, Date startTime, Date endTime, IsoDate cronLocal, Duration showDuration, int maxShowCount, Duration minInterval, boolean canSkip, boolean vipVisible, String link, List<String> regions, SplashVersions versions, List<String> androidChannel) {
    // Seven references are checked here, and a null in any of them throws before any field is set.
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(resource, "resource");
    Intrinsics.checkParameterIsNotNull(startTime, "startTime");
    Intrinsics.checkParameterIsNotNull(endTime, "endTime");
    Intrinsics.checkParameterIsNotNull(showDuration, "showDuration");
    Intrinsics.checkParameterIsNotNull(minInterval, "minInterval");
    Intrinsics.checkParameterIsNotNull(link, "link");
    this.id = id;
    this.resource = resource;
    this.startTime = startTime;
    this.endTime = endTime;
    this.cronLocal = cronLocal;
    this.showDuration = showDuration;
    this.maxShowCount = maxShowCount;
    this.minInterval = minInterval;
    this.canSkip = canSkip;
    this.vipVisible = vipVisible;
    this.link = link;
    this.regions = regions;
    this.versions = versions;
    this.androidChannel = androidChannel;
  }

  public final String getId() {
    return this.id;
  }

  public final SplashResource getResource() {
    return this.resource;
  }

  public final Date getStartTime() {
    return this.startTime;
  }

  public final Date getEndTime() {
    return this.endTime;
  }

  public final IsoDate getCronLocal() {
    return this.cronLocal;
  }

  public final Duration getShowDuration() {
    return this.showDuration;
  }

  public final int getMaxShowCount() {
    return this.maxShowCount;
  }

  public final Duration getMinInterval() {
    return this.minInterval;
  }

  public final boolean isCanSkip() {
    return this.canSkip;
  }

  public final boolean isVipVisible() {
    return this.vipVisible;
  }

  public final String getLink() {
    return this.link;
  }

  public final List<String> getRegions() {
    return this.regions;
  }

  public final SplashVersions getVersions() {
    return this.versions;
  }

  public final List<String> getAndroidChannel() {
    return this.androidChannel;
  }

  // Android versions the splash targets, or null when no versions are given.
  public final List<String> getAndroidVersions() {
    // Unwraps the nested versions object so callers can read the Android list without checking
    // versions for null themselves.
    SplashVersions versions = this.versions;
    return versions != null ? versions.getAndroid() : null;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if ((obj instanceof Splash)) {
        Splash splash = (Splash) obj;
        // Dates compare by Date.equals, that is by millisecond time, so two splashes with the same
        // instants are equal even when the Date objects differ.
        if (Intrinsics.areEqual(this.id, splash.id) && Intrinsics.areEqual(this.resource, splash.resource) && Intrinsics.areEqual(this.startTime, splash.startTime) && Intrinsics.areEqual(this.endTime, splash.endTime) && Intrinsics.areEqual(this.cronLocal, splash.cronLocal) && Intrinsics.areEqual(this.showDuration, splash.showDuration)
            && this.maxShowCount == splash.maxShowCount && Intrinsics.areEqual(this.minInterval, splash.minInterval)
            && this.canSkip == splash.canSkip && this.vipVisible == splash.vipVisible
            && Intrinsics.areEqual(this.link, splash.link) && Intrinsics.areEqual(this.regions, splash.regions) && Intrinsics.areEqual(this.versions, splash.versions) && Intrinsics.areEqual(this.androidChannel, splash.androidChannel)) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is added and then multiplied by 31 in declaration order. Null references and
    // false flags count as 0 and true flags as 1, which matches equals field for field.
    int result = (this.id != null ? this.id.hashCode() : 0) * 31;
    result = (result + (this.resource != null ? this.resource.hashCode() : 0)) * 31;
    result = (result + (this.startTime != null ? this.startTime.hashCode() : 0)) * 31;
    result = (result + (this.endTime != null ? this.endTime.hashCode() : 0)) * 31;
    result = (result + (this.cronLocal != null ? this.cronLocal.hashCode() : 0)) * 31;
    result = ((result + (this.showDuration != null ? this.showDuration.hashCode() : 0)) * 31 + this.maxShowCount) * 31;
    result = (result + (this.minInterval != null ? this.minInterval.hashCode() : 0)) * 31;
    result = (result + (this.canSkip ? 1 : 0)) * 31;
    result = (result + (this.vipVisible ? 1 : 0)) * 31;
    result = (result + (this.link != null ? this.link.hashCode() : 0)) * 31;
    result = (result + (this.regions != null ? this.regions.hashCode() : 0)) * 31;
    result = (result + (this.versions != null ? this.versions.hashCode() : 0)) * 31;
    return result + (this.androidChannel != null ? this.androidChannel.hashCode() : 0);
  }

  @Override
  public String toString() {
    // Lists every field and includes the nested types through their own short toString forms.
    return "Splash(id=" + this.id + ", resource=" + this.resource + ", startTime=" + this.startTime + ", endTime=" + this.endTime + ", cronLocal=" + this.cronLocal + ", showDuration=" + this.showDuration + ", maxShowCount=" + this.maxShowCount + ", minInterval=" + this.minInterval + ", canSkip=" + this.canSkip + ", vipVisible=" + this.vipVisible + ", link=" + this.link + ", regions=" + this.regions + ", versions=" + this.versions + ", androidChannel=" + this.androidChannel + ")";
  }
}
