/*
 * Bundles three statistic summaries, for focus, sleep and nap, with a count of active days into
 * one value that cannot be changed after construction. None of the summaries is checked for null,
 * and equals, hashCode and toString treat a null summary as an ordinary value.
 */
package io.moreless.tide2.model;

import io.moreless.tide2.model.stat.StatSummary;
import kotlin.jvm.internal.Intrinsics;

public final class OverallStat {

  private final StatSummary focus;

  private final StatSummary sleep;

  private final StatSummary nap;

  private final int activeDays;

  public OverallStat(StatSummary focus, StatSummary sleep, StatSummary nap, int activeDays) {
    this.focus = focus;
    this.sleep = sleep;
    this.nap = nap;
    this.activeDays = activeDays;
  }

  public final StatSummary getFocus() {
    return this.focus;
  }

  public final StatSummary getSleep() {
    return this.sleep;
  }

  public final StatSummary getNap() {
    return this.nap;
  }

  public final int getActiveDays() {
    return this.activeDays;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if (obj instanceof OverallStat) {
        OverallStat overallStat = (OverallStat) obj;
        if (Intrinsics.areEqual(this.focus, overallStat.focus) && Intrinsics.areEqual(this.sleep, overallStat.sleep) && Intrinsics.areEqual(this.nap, overallStat.nap)) {
          if (this.activeDays == overallStat.activeDays) {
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
    // Each null summary contributes 0 before its multiply by 31, so with all three null and
    // activeDays 3 the result is 3. Equal objects give equal hashes as long as StatSummary's own
    // equals and hashCode agree.
    int result = ((((((this.focus != null ? this.focus.hashCode() : 0) * 31) + (this.sleep != null ? this.sleep.hashCode() : 0)) * 31) + (this.nap != null ? this.nap.hashCode() : 0)) * 31) + this.activeDays;
    return result;
  }

  @Override
  public String toString() {
    return "OverallStat(focus=" + this.focus + ", sleep=" + this.sleep + ", nap=" + this.nap + ", activeDays=" + this.activeDays + ")";
  }
}
