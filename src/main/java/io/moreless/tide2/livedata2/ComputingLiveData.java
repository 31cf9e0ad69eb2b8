/*
 * LiveData whose value comes from running compute on a Kovenant background task. On success the
 * result is set with setValue on the UI thread. On failure the exception is logged and the value
 * is set to null. launch runs either from the constructor when start is true or later by hand, and
 * each call starts a new, independent task.
 */
package io.moreless.tide2.livedata2;

import android.arch.lifecycle.LiveData;

import io.moreless.tide2.init.TideLog;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.ui.KovenantUiApi;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

/**
 * Value comes from compute run through a deferred. Failures are logged and delivered as null.
 */
public abstract class ComputingLiveData<T> extends LiveData<T> {

  public ComputingLiveData(boolean start) {
    if (start) {
      launch();
    }
  }

  protected abstract T compute();

  public final void launch() {
    kotlin.jvm.functions.Function0 computeFunction = new ComputingLiveData.ComputeFunction((ComputingLiveData) this);

    // task runs compute off the calling thread on Kovenant's worker context.
    Promise computeDeferred = KovenantApi.task(computeFunction);
    kotlin.jvm.functions.Function1 success = new ComputingLiveData.DispatchFunction();
    // successUi runs the callback on the UI thread, which setValue requires.
    computeDeferred = KovenantUiApi.successUi(computeDeferred, success);
    kotlin.jvm.functions.Function1 error = new ComputingLiveData.ErrorFunction();
    // The fail handler is attached to the promise that successUi returned.
    KovenantUiApi.failUi(computeDeferred, error);
  }

  /**
   * Static bridge that the inner callbacks use to call setValue on the outer instance.
   */
  public static final void dispatchValue(ComputingLiveData $this, Object value) {
    $this.setValue(value);
  }

  /**
   * Function reference to compute; getName, getOwner and getSignature only describe it for Kotlin
   * reflection.
   */
  final class ComputeFunction extends FunctionReference implements kotlin.jvm.functions.Function0 {
    ComputeFunction(ComputingLiveData receiver) {
      super(0, receiver);
    }

    @Override
    public final Object invoke() {
      return (T) (((ComputingLiveData) this.receiver).compute());
    }

    @Override
    public final String getName() {
      return "compute";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(ComputingLiveData.class);
    }

    @Override
    public final String getSignature() {
      return "compute()Ljava/lang/Object;";
    }
  }

  final class DispatchFunction extends Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public Object invoke(Object value) {
      this.deliver((T) value);
      return Unit.INSTANCE;
    }

    public final void deliver(T it) {
      ComputingLiveData.dispatchValue(ComputingLiveData.this, it);
    }

    DispatchFunction() {
      super(1);
    }
  }

  final class ErrorFunction extends Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public Object invoke(Object value) {
      this.handleError((Exception) value);
      return Unit.INSTANCE;
    }

    public final void handleError(Exception it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      // The 3 is a Kotlin default-argument mask, so the first two log parameters take their
      // defaults and only the throwable is passed.
      TideLog.warn$default(TideLog.INSTANCE, null, null, (Throwable) it, 3, null);
      // Observers see null on failure, which they cannot tell apart from a null computed result.
      ComputingLiveData.dispatchValue(ComputingLiveData.this, (Object) null);
    }

    ErrorFunction() {
      super(1);
    }
  }
}
