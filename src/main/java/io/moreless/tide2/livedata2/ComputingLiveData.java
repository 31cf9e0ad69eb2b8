package io.moreless.tide2.livedata2;

import android.arch.lifecycle.LiveData;

import io.moreless.tide2.init.TideLog;

import lI.lIIII;
import lI.lll.l.lIIl;
import lI.lll.l.llII;
import lI.lll.l.llIIl;
import lI.lll.l.llIl;

import ll.I.I.lII.lII_2;
import ll.I.I.lIIlIl;
import ll.I.I.llIII;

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
    lI.lll.I.I_2 computeFunction = new ComputingLiveData.ComputeFunction((ComputingLiveData) this);

    lIIlIl computeDeferred = llIII.I(null, computeFunction, 1, null);
    lI.lll.I.l_2 success = new ComputingLiveData.DispatchFunction();
    computeDeferred = lII_2.I(computeDeferred, success);
    lI.lll.I.l_2 error = new ComputingLiveData.ErrorFunction();
    lII_2.l(computeDeferred, error);
  }

  /**
   * Static helper that lets the inner callbacks set the value on the outer instance.
   */
  public static final void dispatchValue(ComputingLiveData $this, Object value) {
    $this.I(value);
  }

  final class ComputeFunction extends lIIl implements lI.lll.I.I_2<T> {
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
    public final lI.lIlI.lI_2 I() {
      return llIIl.I(ComputingLiveData.class);
    }

    @Override
    public final String lI() {
      return "compute()Ljava/lang/Object;";
    }
  }

  final class DispatchFunction extends llIl implements lI.lll.I.l_2 {
    @Override
    public Object I(Object value) {
      this.deliver((T) value);
      return lIIII.I;
    }

    public final void deliver(T it) {
      ComputingLiveData.dispatchValue(ComputingLiveData.this, it);
    }

    DispatchFunction() {
      super(1);
    }
  }

  final class ErrorFunction extends llIl implements lI.lll.I.l_2 {
    @Override
    public Object I(Object value) {
      this.handleError((Exception) value);
      return lIIII.I;
    }

    public final void handleError(Exception it) {
      llII.l(it, "it");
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
