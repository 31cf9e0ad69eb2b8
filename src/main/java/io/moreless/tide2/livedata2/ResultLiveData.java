/*
 * Base LiveData that wraps each outcome in a Response2, with the data on success or the exception
 * on failure. Both methods use postValue, so they can be called from any thread, and LiveData
 * dispatches only the latest value posted before the main thread handles it.
 */
package io.moreless.tide2.livedata2;

import android.arch.lifecycle.LiveData;

import io.moreless.tide2.model.Response2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ResultLiveData<T> extends LiveData<Response2<T>> {

  protected final void postSuccess(T value) {
    // The 2 is a Kotlin default mask that leaves the exception at its default; the 1 in postError
    // does the same for the data.
    postValue(new Response2<T>(value, null, 2, null));
  }

  protected final void postError(Exception exception) {
    Intrinsics.checkParameterIsNotNull(exception, "exception");
    postValue(new Response2<T>(null, exception, 1, null));
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * Companion object with no members beyond its constructors.
   */
  public static final ResultLiveData.Companion Companion = new ResultLiveData.Companion(null);
}
