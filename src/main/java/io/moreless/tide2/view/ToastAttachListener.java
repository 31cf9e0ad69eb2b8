package io.moreless.tide2.view;

import android.view.View;

import io.moreless.tide2.util.WeakReferenceDelegate;

import lI.lIlI.llI_2;
import lI.lll.l.llII;

/**
 * Keeps Toaster.getShown() in step with whether the toast view is attached to a window.
 */
public final class ToastAttachListener implements View.OnAttachStateChangeListener {
    final WeakReferenceDelegate weakToast;
    final llI_2 toastProperty;
     final WeakReferenceDelegate weakListener;
    final llI_2 listenerProperty;

    
    @Override
    public void onViewDetachedFromWindow( View v) {
        llII.l(v, "v");
        Toaster wrapper = (Toaster)this.weakToast.getValue((Object)null, this.toastProperty);
        if(wrapper != null) {
            // The wrapper is removed before the listener runs, so inside onToastDetached the
            // detaching toast is no longer in the shown list.
            Toaster.getShown().remove(wrapper);
            Toaster.Listener listener = (Toaster.Listener)this.weakListener.getValue((Object)null, this.listenerProperty);
            if(listener != null) {
                listener.onToastDetached(wrapper);
                return;
            }

        }
    }

    @Override
    public void onViewAttachedToWindow( View v) {
        llII.l(v, "v");
        Toaster wrapper = (Toaster)this.weakToast.getValue((Object)null, this.toastProperty);
        if(wrapper != null) {
            // The listener runs before the add, so inside onToastAttached the new toast is not yet
            // in the shown list.
            Toaster.Listener listener = (Toaster.Listener)this.weakListener.getValue((Object)null, this.listenerProperty);
            if(listener != null) {
                listener.onToastAttached(wrapper);
            }
            Toaster.getShown().add(wrapper);
        }
    }

    ToastAttachListener(WeakReferenceDelegate weakToast, llI_2 toastProperty, WeakReferenceDelegate weakListener, llI_2 listenerProperty) {
        this.weakToast = weakToast;
        this.toastProperty = toastProperty;
        this.weakListener = weakListener;
        this.listenerProperty = listenerProperty;
    }
}
