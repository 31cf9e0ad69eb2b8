package io.moreless.tide2.livedata2;

import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import nl.komponents.kovenant.CancelablePromise;
import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

/**
 * Runs compute3 as a promise and posts its result or error. Each start cancels the previous
 * promise when it can.
 */
abstract public class PromiseLiveData<T> extends ResultLiveData<T> {

  /**
   * Metadata for the weakThis delegate; start passes it to each callback for weakRef.getValue.
   */
  static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.I(new PropertyReference0Impl(Reflection.I(PromiseLiveData.class), "weakThis", "<v#0>"))};

  private Promise<? extends T, ? extends Exception> promise;
  private final boolean valid = true;

  /**
   * With launch true, start runs before any subclass fields are set.
   */
  public PromiseLiveData(boolean launch) {
    if (launch) {
      start();
    }
  }

  public boolean isValid() {
    return this.valid;
  }

  protected abstract T compute3() throws Exception;

  /**
   * Hook that receives each new promise with callbacks attached; it does nothing by default.
   */
  protected void onPromise(Promise<? extends T, ? extends Exception> promise) {
    Intrinsics.checkParameterIsNotNull(promise, "promise");
  }

  public final void start() {
    // Callbacks see this instance only weakly, so a running computation does not keep it alive.
    WeakReferenceDelegate weakRef$delegate = WeakDelegateKt.weakDelegate(this);
    KProperty property = $$delegatedProperties[0];
    Promise promise = KovenantApi.I(null, (kotlin.jvm.functions.Function0) (new PromiseLiveData.ComputeFunction(this)), 1, null);
    PromiseSuccessCallback success = new PromiseSuccessCallback(weakRef$delegate, property);
    promise = ll.I.I.lII.lII_2.I(promise, success);
    PromiseFailureCallback failure = new PromiseFailureCallback(weakRef$delegate, property);
    promise = ll.I.I.lII.lII_2.l(promise, failure);
    // onPromise runs before setPromise, so the previous promise is still uncancelled when the hook
    // sees the new one.
    this.onPromise(promise);
    this.setPromise(promise);
  }

  private final void setPromise(Promise<? extends T, ? extends Exception> promise) {
    // Only promises of the cancelable type can be cancelled; any other previous promise keeps
    // running and may still post.
    CancelablePromise cancelable = (CancelablePromise) (this.promise instanceof CancelablePromise ? this.promise : null);
    if (cancelable != null) {
      // The failure callback ignores CancelledException, so cancelling posts nothing.
      cancelable.I((Exception) (new PromiseLiveData.CancelledException()));
    }

    this.promise = promise;
  }

  final class ComputeFunction extends FunctionReference implements kotlin.jvm.functions.Function0<T> {
    ComputeFunction(PromiseLiveData receiver) {
      super(0, receiver);
    }

    @Override
    public final T t_() {
      try {
        return (T) (((PromiseLiveData) this.l).compute3());
      } catch (Throwable thrown) {
        // Lets checked exceptions from compute3 escape t_(), which declares none, so the failure
        // callback receives them unwrapped.
        throw rethrow(thrown);
      }
    }

    @Override
    public final String l() {
      return "compute";
    }

    @Override
    public final String lI() {
      return "compute()Ljava/lang/Object;";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer I() {
      return Reflection.I(PromiseLiveData.class);
    }

    // Rethrows checked exceptions of compute3() unchanged
    private <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      throw (E) thrown;
    }
  }

  /**
   * Marks cancellation by setPromise, so it can be told apart from real failures.
   */
  static final class CancelledException extends Exception {
  }
}
