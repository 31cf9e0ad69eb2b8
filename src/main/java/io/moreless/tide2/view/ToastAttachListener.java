/*
 * Follows a toast's view as it attaches to and detaches from a window, keeping Toaster's shared
 * list of shown toasts in step and telling an optional listener. The toast wrapper and the
 * listener are held through weak-reference delegates, so once either has been collected its part
 * is skipped. On attach the listener hears first and then the wrapper joins the list; on detach
 * the wrapper leaves the list first.
 */
package io.moreless.tide2.view;

import android.view.View;

import io.moreless.tide2.util.WeakReferenceDelegate;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.Intrinsics;

public final class ToastAttachListener implements View.OnAttachStateChangeListener {
    final WeakReferenceDelegate weakToast;
    final KProperty toastProperty;
     final WeakReferenceDelegate weakListener;
    final KProperty listenerProperty;

    
    @Override
    public void onViewDetachedFromWindow( View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        // If the wrapper has been collected, neither the list nor the listener is touched.
        Toaster wrapper = (Toaster)this.weakToast.getValue((Object)null, this.toastProperty);
        if(wrapper != null) {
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
        Intrinsics.checkParameterIsNotNull(v, "v");
        Toaster wrapper = (Toaster)this.weakToast.getValue((Object)null, this.toastProperty);
        if(wrapper != null) {
            Toaster.Listener listener = (Toaster.Listener)this.weakListener.getValue((Object)null, this.listenerProperty);
            if(listener != null) {
                listener.onToastAttached(wrapper);
            }
            Toaster.getShown().add(wrapper);
        }
    }

    ToastAttachListener(WeakReferenceDelegate weakToast, KProperty toastProperty, WeakReferenceDelegate weakListener, KProperty listenerProperty) {
        this.weakToast = weakToast;
        this.toastProperty = toastProperty;
        this.weakListener = weakListener;
        this.listenerProperty = listenerProperty;
    }
}
