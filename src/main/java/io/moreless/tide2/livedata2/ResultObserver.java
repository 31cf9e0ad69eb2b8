/*
 * Observer that routes each Response2 to onSuccess when it has non-null data and to onError
 * otherwise. A successful response whose data is null is therefore reported as an error.
 */
package io.moreless.tide2.livedata2;

import android.arch.lifecycle.Observer;

import io.moreless.tide2.model.Response2;

abstract public class ResultObserver<T> implements Observer<Response2<T>> {
  @Override
  final public void onChanged(Response2<T> response) {
    if ((response != null ? response.getData() : null) != null) {
      onSuccess(response.getData());
    } else {
      // A null response, or one with no exception, is reported as a new plain Exception, so
      // onError never receives null.
      onError(response != null && response.getException() != null ? response.getException() : new Exception());
    }
  }

  abstract public void onError(Exception exception);

  abstract public void onSuccess(T value);
}
