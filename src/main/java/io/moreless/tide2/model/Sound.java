/*
 * Describes one sound: its id, hash, key, URL, bundle and volume, named for JSON by @Json and sent
 * between components as a Parcelable. The no-argument constructor goes through the mask
 * constructor to fill every field with its default. writeToParcel and SoundCreator share one field
 * order, five strings and then the volume float, so a change to one must be matched in the other.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class Sound implements Parcelable {

  /**
   * Read from the JSON key "id", even though the field is named soundId.
   */
  @Json(name = "id")
  private final String soundId;
  @Json(name = "hash")
  private final String hash;
  @Json(name = "key")
  private final String key;
  @Json(name = "url")
  private final String url;
  @Json(name = "bundle")
  private final String bundle;
  @Json(name = "volume")
  private final float volume;

  public Sound(String id, String hash, String key, String url, String bundle, float volume) {
    // id and hash must be non-null; key, url and bundle may be null.
    Intrinsics.checkParameterIsNotNull(id, "id");
    Intrinsics.checkParameterIsNotNull(hash, "hash");
    this.soundId = id;
    this.hash = hash;
    this.key = key;
    this.url = url;
    this.bundle = bundle;
    this.volume = volume;
  }

  public final String getSoundId() {
    return this.soundId;
  }

  // Default-arguments constructor: each set bit in mask replaces the matching argument with its default.
  public Sound(String id, String hash, String key, String url, String bundle, float volume, int mask, kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
    this((mask & 1) != 0 ? "" : id, (mask & 2) != 0 ? "" : hash, (mask & 4) != 0 ? null : key,
        (mask & 8) != 0 ? null : url, (mask & 16) != 0 ? null : bundle, (mask & 32) != 0 ? 1.0f : volume);
  }

  public final String getUrl() {
    return this.url;
  }

  public final String getBundle() {
    return this.bundle;
  }

  public Sound() {
    // Mask 63 sets all six bits, so the result has id "" and hash "", a null key, url and bundle,
    // and volume 1.0f; the 0.0f passed here is ignored.
    this(null, null, null, null, null, 0.0f, 63, null);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final class SoundCreator implements Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
      Intrinsics.checkParameterIsNotNull(parcel, "in");
      // Reads in the same order writeToParcel writes; if a null id or hash is read back, the
      // constructor's non-null check throws.
      return new Sound(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readFloat());
    }

    @Override
    public final Object[] newArray(int size) {
      return new Sound[size];
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof Sound) {
        Sound sound = (Sound) obj;
        // Float.compare treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // matches the floatToIntBits used in hashCode.
        if (Intrinsics.areEqual(this.soundId, sound.soundId) && Intrinsics.areEqual(this.hash, sound.hash) && Intrinsics.areEqual(this.key, sound.key) && Intrinsics.areEqual(this.url, sound.url) && Intrinsics.areEqual(this.bundle, sound.bundle) && Float.compare(this.volume, sound.volume) == 0) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = (((((((((this.soundId != null ? this.soundId.hashCode() : 0) * 31) + (this.hash != null ? this.hash.hashCode() : 0)) * 31) + (this.key != null ? this.key.hashCode() : 0)) * 31) + (this.url != null ? this.url.hashCode() : 0)) * 31) + (this.bundle != null ? this.bundle.hashCode() : 0)) * 31;
    int floatToIntBits = Float.floatToIntBits(this.volume);
    return result + floatToIntBits;
  }

  @Override
  public String toString() {
    return "Sound(id=" + this.soundId + ", hash=" + this.hash + ", key=" + this.key + ", url=" + this.url + ", bundle=" + this.bundle + ", volume=" + this.volume + ")";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    parcel.writeString(this.soundId);
    parcel.writeString(this.hash);
    parcel.writeString(this.key);
    parcel.writeString(this.url);
    parcel.writeString(this.bundle);
    parcel.writeFloat(this.volume);
  }

  public static final Parcelable.Creator CREATOR = new SoundCreator();
}
