/*
 * start runs compute through a Kovenant task and chains UI-thread success and failure callbacks
 * that reach this object only through a weak delegate. The chained promise is shown to onPromise
 * and then stored by setPromise, which first cancels the previously stored promise when it is
 * cancelable. Results reach observers as Response2 values through postSuccess and postError.
 */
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
 * Runs compute as a promise and posts its result or error. Each start cancels the previous
 * promise when it can.
 */
abstract public class PromiseLiveData<T> extends ResultLiveData<T> {

  /**
   * Property metadata that the callbacks pass to WeakReferenceDelegate.getValue.
   */
  static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(PromiseLiveData.class), "weakThis", "<v#0>"))};

  private Promise<? extends T, ? extends Exception> promise;
  /**
   * Always true; PromiseFailureCallback reads it through isValid.
   */
  private final boolean valid = true;

  /**
   * With launch true, start runs during construction, before any subclass constructor body.
   */
  public PromiseLiveData(boolean launch) {
    if (launch) {
      start();
    }
  }

  public boolean isValid() {
    return this.valid;
  }

  protected abstract T compute() throws Exception;

  /**
   * Hook for subclasses; the default only checks that the promise is not null.
   */
  protected void onPromise(Promise<? extends T, ? extends Exception> promise) {
    Intrinsics.checkParameterIsNotNull(promise, "promise");
  }

  public final void start() {
    // A new weak delegate per start, so the callbacks never hold this object strongly.
    WeakReferenceDelegate weakRef$delegate = WeakDelegateKt.weakDelegate(this);
    KProperty property = $$delegatedProperties[0];
    Promise promise = KovenantApi.task((kotlin.jvm.functions.Function0) (new PromiseLiveData.ComputeFunction(this)));
    PromiseSuccessCallback success = new PromiseSuccessCallback(weakRef$delegate, property);
    promise = nl.komponents.kovenant.ui.KovenantUiApi.successUi(promise, success);
    PromiseFailureCallback failure = new PromiseFailureCallback(weakRef$delegate, property);
    promise = nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, failure);
    // onPromise sees the new chained promise before the old one is cancelled and replaced.
    this.onPromise(promise);
    this.setPromise(promise);
  }

  private final void setPromise(Promise<? extends T, ? extends Exception> promise) {
    // If the stored promise is not a CancelablePromise, the older task is not cancelled and its
    // callbacks can still post a result.
    CancelablePromise cancelable = (CancelablePromise) (this.promise instanceof CancelablePromise ? this.promise : null);
    if (cancelable != null) {
      // Cancelling with CancelledException lets PromiseFailureCallback recognise the cancellation
      // and skip posting it.
      cancelable.cancel((Exception) (new PromiseLiveData.CancelledException()));
    }

    this.promise = promise;
  }

  final class ComputeFunction extends FunctionReference implements kotlin.jvm.functions.Function0 {
    ComputeFunction(PromiseLiveData receiver) {
      super(0, receiver);
    }

    @Override
    public final Object invoke() {
      try {
        return (T) (((PromiseLiveData) this.receiver).compute());
      } catch (Throwable thrown) {
        // Lets checked exceptions from compute escape invoke(), which declares none, so the failure
        // callback receives them unwrapped.
        throw rethrow(thrown);
      }
    }

    @Override
    public final String getName() {
      return "compute";
    }

    @Override
    public final String getSignature() {
      return "compute()Ljava/lang/Object;";
    }

    @Override
    public final kotlin.reflect.KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(PromiseLiveData.class);
    }

    // Rethrows checked exceptions of compute() unchanged
    private <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      throw (E) thrown;
    }
  }

  /**
   * Marker type used only to flag cancellations from setPromise.
   */
  static final class CancelledException extends Exception {
  }
}
