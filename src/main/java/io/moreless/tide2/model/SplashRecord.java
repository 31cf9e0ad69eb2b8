/*
 * Tracks how often one splash, identified by splashId, has been shown and when it was last shown.
 * The id is fixed, while the count and time change in place through setters. An instance kept in a
 * hash set or used as a map key therefore gets a different hash after an update.
 */
package io.moreless.tide2.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class SplashRecord {

  private final String splashId;
  private int showCount;
  private Date lastShowAt;

  public SplashRecord(String splashId, int showCount, Date lastShowAt) {
    Intrinsics.checkParameterIsNotNull(splashId, "splashId");
    // The id and the last-show time must be non-null, and setLastShowAt keeps the same rule;
    // showCount has no range check.
    Intrinsics.checkParameterIsNotNull(lastShowAt, "lastShowAt");
    this.splashId = splashId;
    this.showCount = showCount;
    this.lastShowAt = lastShowAt;
  }

  public final String getSplashId() {
    return this.splashId;
  }

  public final void setShowCount(int showCount) {
    this.showCount = showCount;
  }

  public final int getShowCount() {
    return this.showCount;
  }

  public final void setLastShowAt(Date lastShowAt) {
    Intrinsics.checkParameterIsNotNull(lastShowAt, "<set-?>");
    this.lastShowAt = lastShowAt;
  }

  public final Date getLastShowAt() {
    return this.lastShowAt;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof SplashRecord) {
        SplashRecord other = (SplashRecord) obj;
        if (Intrinsics.areEqual(this.splashId, other.splashId) && this.showCount == other.showCount && Intrinsics.areEqual(this.lastShowAt, other.lastShowAt)) {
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
    String splashId = this.splashId;
    if (splashId != null) {
      result = splashId.hashCode();
    } else {
      result = 0;
    }
    // Example: an id hash h with showCount 2 gives (h*31 + 2)*31, and then the date's hash is
    // added.
    result = ((result * 31) + this.showCount) * 31;
    Date date = this.lastShowAt;
    if (date != null) {
      result += date.hashCode();
    }
    return result;
  }

  @Override
  public String toString() {
    return "SplashRecord(splashId=" + this.splashId + ", showCount=" + this.showCount + ", lastShowAt=" + this.lastShowAt + ")";
  }
}
