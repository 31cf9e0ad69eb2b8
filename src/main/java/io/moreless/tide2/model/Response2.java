/*
 * Pairs an optional value of type Data with an optional Exception, both final and read through
 * getters. Nothing forces exactly one of them to be set, so a reader has to check both. Equality,
 * hashing and toString all go by the two values.
 */
package io.moreless.tide2.model;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Response2<Data> {
  private final Data data;
  private final Exception exception;

  public Response2(Data data, Exception exception) {
    this.data = data;
    this.exception = exception;
  }

  public final Data getData() {
    return this.data;
  }

  // Each bit set in mask replaces the matching argument with null.
  public Response2(Object data, Exception exception, int mask, DefaultConstructorMarker marker) {
    // Bit 1 nulls data and bit 2 nulls exception. The cast to Data is unchecked because of
    // erasure, so a value of the wrong type only fails where it is later used.
    this((Data) ((mask & 1) != 0 ? null : data), (mask & 2) != 0 ? (Exception) null : exception);
  }

  public final Exception getException() {
    return this.exception;
  }

  public Response2() {
    // Mask 3 sets both bits, giving data = null and exception = null.
    this((Object) null, (Exception) null, 3, (DefaultConstructorMarker) null);
  }

  @Override
  public boolean equals(Object o) {
    if (this != o) {
      if (o instanceof Response2) {
        Response2 that = (Response2) o;

        if (Intrinsics.areEqual(this.data, that.data)
          && Intrinsics.areEqual(this.exception, that.exception)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  /**
   * Yields dataHash * 31 + exceptionHash, with 0 standing in for each null, so a response holding
   * neither value hashes to 0.
   */
  @Override
  public int hashCode() {
    Data data = this.data;
    int result = (data != null ? data.hashCode() : 0) * 31;
    Exception exception = this.exception;
    return result + (exception != null ? exception.hashCode() : 0);
  }

  @Override
  public String toString() {
    return "Response(data=" + this.data + ", exception=" + this.exception + ")";
  }
}
