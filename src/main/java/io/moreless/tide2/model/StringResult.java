/*
 * Wraps the single string under the JSON key "result". With no constructor or setter, the value
 * stays null unless it is set from outside, such as by the JSON mapping, and a null value hashes
 * to 0.
 */
package io.moreless.tide2.model;

import com.squareup.moshi.Json;

import kotlin.jvm.internal.Intrinsics;

public final class StringResult {

  @Json(name = "result")
  private String result;

  public final String getResult() {
    return this.result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this != obj) {
      if ((obj instanceof StringResult) && Intrinsics.areEqual(this.result, ((StringResult) obj).result)) {
        return true;
      }
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int hash;
    String str = this.result;
    if (str != null) {
      hash = str.hashCode();
    } else {
      hash = 0;
    }
    return hash;
  }

  @Override
  public String toString() {
    return "StringResult(result=" + this.result + ")";
  }
}
