/*
 * Holds the like state of one daily picture, keyed by its date string: a fixed date, a like count
 * and a liked flag. Only the count has a setter. Changing the flag means building a new instance
 * through copy, whose mask form fills any omitted arguments from an existing instance. equals,
 * hashCode and toString cover all three fields.
 */
package io.moreless.tide2.model;

import kotlin.jvm.internal.Intrinsics;

public final class DailyPicState {

  /**
   * Never null, because both the constructor and copy check it before storing.
   */
  private final String date;
  private long likeCount;
  private boolean liked;

  public DailyPicState(String date, long likeCount, boolean liked) {
    Intrinsics.checkParameterIsNotNull(date, "date");
    this.date = date;
    this.likeCount = likeCount;
    this.liked = liked;
  }

  public final String getDate() {
    return this.date;
  }

  /**
   * Changes the object in place, so an instance used as a hash key gets a different hashCode after
   * this call.
   */
  public final void setLikeCount(long likeCount) {
    this.likeCount = likeCount;
  }

  public final long getLikeCount() {
    return this.likeCount;
  }

  public final boolean isLiked() {
    return this.liked;
  }

  // Default-arguments copy: each set bit in mask keeps the current value instead of the argument.
  public static DailyPicState copy(DailyPicState dailyPicState, String date, long likeCount, boolean liked, int mask, Object marker) {
    if ((mask & 1) != 0) {
      date = dailyPicState.date;
    }
    if ((mask & 2) != 0) {
      likeCount = dailyPicState.likeCount;
    }
    if ((mask & 4) != 0) {
      liked = dailyPicState.liked;
    }
    // Example: mask 6 keeps likeCount and liked, so copy(s, "d", 0, false, 6, null) gives s's
    // count and flag with date "d".
    return dailyPicState.copy(date, likeCount, liked);
  }

  public final DailyPicState copy(String date, long likeCount, boolean liked) {
    Intrinsics.checkParameterIsNotNull(date, "date");
    return new DailyPicState(date, likeCount, liked);
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof DailyPicState) {
        DailyPicState other = (DailyPicState) obj;
        if (Intrinsics.areEqual(this.date, other.date) && this.likeCount == other.likeCount && this.liked == other.liked) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result;
    String date = this.date;
    if (date != null) {
      result = date.hashCode();
    } else {
      result = 0;
    }
    result *= 31;
    long likeCount = this.likeCount;
    // Folds the 64-bit count into an int by XOR of its two halves, as Long.hashCode does; a count
    // of 5 adds 5, and after the last multiply the liked flag adds 1 or 0.
    result = (result + ((int) (likeCount ^ (likeCount >>> 32)))) * 31;
    return result + (this.liked ? 1 : 0);
  }

  @Override
  public String toString() {
    return "DailyPicState(date=" + this.date + ", likeCount=" + this.likeCount + ", liked=" + this.liked + ")";
  }
}
