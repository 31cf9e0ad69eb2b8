package io.moreless.tide2.livedata2;

import android.arch.lifecycle.LiveData;

import io.moreless.tide2.init.TideLog;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Lambda;

import ll.I.I.lII.lII_2;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

/**
 * Value comes from compute2 run through a deferred. Failures are logged and delivered as null.
 */
public abstract class ComputingLiveData<T> extends LiveData<T> {

  /**
   * With start true, the computation begins inside this constructor, possibly before subclass
   * fields are initialised.
   */
  public ComputingLiveData(boolean start) {
    if (start) {
      launch();
    }
  }

  protected abstract T compute2();

  /**
   * Each call starts a new computation. Nothing here cancels earlier runs, so their results may
   * still arrive.
   */
  public final void launch() {
    kotlin.jvm.functions.Function0 computeFunction = new ComputingLiveData.ComputeFunction((ComputingLiveData) this);

    Promise computeDeferred = KovenantApi.I(null, computeFunction, 1, null);
    kotlin.jvm.functions.Function1 success = new ComputingLiveData.DispatchFunction();
    computeDeferred = lII_2.I(computeDeferred, success);
    kotlin.jvm.functions.Function1 error = new ComputingLiveData.ErrorFunction();
    lII_2.l(computeDeferred, error);
  }

  /**
   * Static helper that lets the inner callbacks set the value on the outer instance.
   */
  public static final void dispatchValue(ComputingLiveData $this, Object value) {
    $this.I(value);
  }

  final class ComputeFunction extends FunctionReference implements kotlin.jvm.functions.Function0<T> {
    ComputeFunction(ComputingLiveData receiver) {
      super(0, receiver);
    }

    @Override
    public final T t_() {
      return (T) (((ComputingLiveData) this.l).compute2());
    }

    @Override
    public final String l() {
      return "compute";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer I() {
      return Reflection.I(ComputingLiveData.class);
    }

    @Override
    public final String lI() {
      return "compute()Ljava/lang/Object;";
    }
  }

  final class DispatchFunction extends Lambda implements kotlin.jvm.functions.Function1 {
    @Override
    public Object I(Object value) {
      this.deliver((T) value);
      return Unit.I;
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
    public Object I(Object value) {
      this.handleError((Exception) value);
      return Unit.I;
    }

    public final void handleError(Exception it) {
      Intrinsics.checkParameterIsNotNull(it, "it");
      TideLog.l(TideLog.INSTANCE, null, null, (Throwable) it, 3, null);
      // A failed computation sets the value to null, so observers cannot tell a failure from a
      // null result.
      ComputingLiveData.dispatchValue(ComputingLiveData.this, (Object) null);
    }

    ErrorFunction() {
      super(1);
    }
  }
}
