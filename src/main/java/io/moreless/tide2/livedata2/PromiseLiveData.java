package io.moreless.tide2.livedata2;

import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import lI.lIlI.llI_2;
import lI.lll.l.lIIl;
import lI.lll.l.lIlIl;
import lI.lll.l.llII;
import lI.lll.l.llIIl;

import ll.I.I.lII_2;
import ll.I.I.lIIlIl;
import ll.I.I.llIII;

/**
 * Runs compute3 as a promise and posts its result or error. Each start cancels the previous
 * promise when it can.
 */
abstract public class PromiseLiveData<T> extends ResultLiveData<T> {

  /**
   * Metadata for the weakThis delegate; start passes it to each callback for weakRef.getValue.
   */
  static final llI_2[] $$delegatedProperties = new llI_2[]{(llI_2) llIIl.I(new lIlIl(llIIl.I(PromiseLiveData.class), "weakThis", "<v#0>"))};

  private lIIlIl<? extends T, ? extends Exception> promise;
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
  protected void onPromise(lIIlIl<? extends T, ? extends Exception> promise) {
    llII.l(promise, "promise");
  }

  public final void start() {
    // Callbacks see this instance only weakly, so a running computation does not keep it alive.
    WeakReferenceDelegate weakRef$delegate = WeakDelegateKt.weakDelegate(this);
    llI_2 property = $$delegatedProperties[0];
    lIIlIl promise = llIII.I(null, (lI.lll.I.I_2) (new PromiseLiveData.ComputeFunction(this)), 1, null);
    PromiseSuccessCallback success = new PromiseSuccessCallback(weakRef$delegate, property);
    promise = ll.I.I.lII.lII_2.I(promise, success);
    PromiseFailureCallback failure = new PromiseFailureCallback(weakRef$delegate, property);
    promise = ll.I.I.lII.lII_2.l(promise, failure);
    // onPromise runs before setPromise, so the previous promise is still uncancelled when the hook
    // sees the new one.
    this.onPromise(promise);
    this.setPromise(promise);
  }

  private final void setPromise(lIIlIl<? extends T, ? extends Exception> promise) {
    // Only promises of the cancelable type can be cancelled; any other previous promise keeps
    // running and may still post.
    lII_2 cancelable = (lII_2) (this.promise instanceof lII_2 ? this.promise : null);
    if (cancelable != null) {
      // The failure callback ignores CancelledException, so cancelling posts nothing.
      cancelable.I((Exception) (new PromiseLiveData.CancelledException()));
    }

    this.promise = promise;
  }

  final class ComputeFunction extends lIIl implements lI.lll.I.I_2<T> {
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
    public final lI.lIlI.lI_2 I() {
      return llIIl.I(PromiseLiveData.class);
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
