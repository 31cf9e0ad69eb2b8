/*
 * Carries a playlist's id, index, duration and sounds, read from JSON by the @Json names and
 * passed between Android components as a Parcelable. writeToParcel and PlaylistCreator share one
 * format: id, index, duration, then a sound count followed by each sound in Sound's own parcel
 * format. Both sides must change together, or reading will misalign.
 */
package io.moreless.tide2.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Playlist implements Parcelable {

  @Json(name = "id")
  private final String id;
  @Json(name = "index")
  private final int index;
  @Json(name = "duration")
  private final long duration;
  /**
   * Must not be null: the constructor checks it, and writeToParcel reads its size.
   */
  @Json(name = "sounds")
  private List<Sound> sounds;

  public static final class PlaylistCreator implements Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
      Intrinsics.checkParameterIsNotNull(parcel, "in");
      String readString = parcel.readString();
      int readInt = parcel.readInt();
      long readLong = parcel.readLong();
      int soundCount = parcel.readInt();
      ArrayList<Sound> arrayList = new ArrayList<>(soundCount);
      // Reads exactly the count written before the sounds; with a count of 0 the list stays empty.
      while (soundCount != 0) {
        arrayList.add((Sound) Sound.CREATOR.createFromParcel(parcel));
        soundCount--;
      }
      return new Playlist(readString, readInt, readLong, arrayList);
    }

    @Override
    public final Object[] newArray(int size) {
      return new Playlist[size];
    }
  }

  /**
   * Only sounds is checked, so a null id is allowed and goes through the parcel as a null string.
   */
  public Playlist(String id, int index, long duration, List<Sound> sounds) {
    Intrinsics.checkParameterIsNotNull(sounds, "sounds");
    this.id = id;
    this.index = index;
    this.duration = duration;
    this.sounds = sounds;
  }

  public final List<Sound> getSounds() {
    return this.sounds;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof Playlist) {
        Playlist playlist = (Playlist) obj;
        if (Intrinsics.areEqual(this.id, playlist.id) && this.index == playlist.index) {
          if (this.duration == playlist.duration && Intrinsics.areEqual(this.sounds, playlist.sounds)) {
            return true;
          }
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result;
    int soundsHash;
    String id = this.id;
    if (id != null) {
      result = id.hashCode();
    } else {
      result = 0;
    }
    result = ((result * 31) + this.index) * 31;
    long duration = this.duration;
    result += (int) (duration ^ (duration >>> 32));
    result *= 31;
    List<Sound> list = this.sounds;
    if (list != null) {
      soundsHash = list.hashCode();
    } else {
      soundsHash = 0;
    }
    return result + soundsHash;
  }

  @Override
  public String toString() {
    return "Playlist(id=" + this.id + ", index=" + this.index + ", duration=" + this.duration + ", sounds=" + this.sounds + ")";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Intrinsics.checkParameterIsNotNull(parcel, "parcel");
    parcel.writeString(this.id);
    parcel.writeInt(this.index);
    parcel.writeLong(this.duration);
    Collection<Sound> collection = this.sounds;
    // The count is written first so the reader knows how many Sound records follow; for example,
    // two sounds give 2 and then two Sound records.
    parcel.writeInt(collection.size());
    for (Sound sound : collection) {
      sound.writeToParcel(parcel, 0);
    }
  }

  public static final Parcelable.Creator CREATOR = new PlaylistCreator();
}
