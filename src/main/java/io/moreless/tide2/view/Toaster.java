/*
 * Shows alert-bar toasts at the top of the screen and keeps a shared list of those whose views are
 * attached to a window. Manager.makeToast inflates the bar, binds an Item to it, wraps the Toast
 * in a ToastWrapper and registers a ToastAttachListener. That listener adds the wrapper to the
 * list on attach and removes it on detach. getCurrent reads the last entry of the list and
 * dismissCurrent cancels it, so the list reflects attach order rather than creation order.
 */
package io.moreless.tide2.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import io.moreless.tide2.binding.AlertBarBinding;
import io.moreless.tide2.util.DimensionsKt;
import io.moreless.tide2.util.WeakDelegateKt;
import io.moreless.tide2.util.WeakReferenceDelegate;

import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Toaster wraps Android's Toast and keeps the Toast instances currently attached to a window in a list.
 */
public abstract class Toaster {
    public static final Manager manager = new Manager(null);
    

    /**
     * Ordered by attach time as ToastAttachListener appends entries; hide itself removes nothing,
     * the detach callback does.
     */
    private static final LinkedList<Toaster> shown = new LinkedList<>();

    private Toaster() {
    }

    public Toaster(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Item {
        private final int icon;
        private final CharSequence title;
        private final CharSequence summary;

        public Item(int icon, CharSequence title, CharSequence summary) {
            this.icon = icon;
            this.title = title;
            this.summary = summary;
            // The null checks run after the fields are assigned, so a null title or summary still
            // throws before the Item can be used.
            Intrinsics.checkParameterIsNotNull(title, "title");
            Intrinsics.checkParameterIsNotNull(summary, "summary");
        }

        public final int getIcon() {
            return icon;
        }

        public final CharSequence getTitle() {
            return title;
        }

        public final CharSequence getSummary() {
            return summary;
        }

        @Override
        public boolean equals(Object obj) {
            return this == obj || (obj instanceof  Item && icon == ((Item) obj).icon
                    && Intrinsics.areEqual(title, ((Item) obj).title) && Intrinsics.areEqual(summary, ((Item) obj).summary));
        }

        @Override
        public int hashCode() {
            // Combines the three fields with the usual 31 multiplier, in line with the fields
            // compared by equals.
            return ((icon * 31 + (title != null ? title.hashCode() : 0)) * 31
                    + (summary != null ? summary.hashCode() : 0));
        }

        @Override
        public String toString() {
            return "Item(icon=" + icon + ", title=" + title + ", summary=" + summary + ')';
        }
    }

    public interface Listener {

        void onToastAttached(Toaster toast);

        void onToastDetached(Toaster toast);
    }

    private static final class ToastWrapper extends Toaster {

        private final Toast toast;

        public ToastWrapper(Toast toast) {
            super(null);
            Intrinsics.checkParameterIsNotNull(toast, "toast");
            this.toast = toast;
        }

        @Override
        public void show() {
            toast.show();
        }

        @Override
        public void hide() {
            toast.cancel();
        }

    }

    /**
     * Creates toasts and gives access to the most recently attached one.
     */
    public static final class Manager {

        /**
         * Property references handed to the weak delegates: index 0 is used for the listener and
         * index 1 for the toast wrapper.
         */
        static final kotlin.reflect.KProperty[] properties = new kotlin.reflect.KProperty[] {
            (kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(Manager.class), "weakListener", "<v#0>")),
                (kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinClass(Manager.class), "weakBar", "<v#1>"))
        };

        private Manager() {
        }

        public Manager(DefaultConstructorMarker marker) {
            this();
        }

        public final Toaster getCurrent() {
            return (Toaster) kotlin.collections.CollectionsKt.lastOrNull((List)Toaster.getShown());
        }

        public final void dismissCurrent() {
            Toaster current = this.getCurrent();
            if(current != null) {
                current.hide();
            }

        }

       
        /**
         * Default-argument form: when bit 4 of the mask is set, the listener is replaced by null.
         */
        public static Toaster makeToast(Manager manager, Context context, Item item, Listener listener, int callStatic, Object o) {
            return manager.makeToast(context, item, (callStatic & 4) == 0 ? listener : (Listener)null);
        }

        public final Toaster makeToast( Context context,  Item item, Listener listener) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(item, "item");
            LayoutInflater inflater = LayoutInflater.from(context);
            final Toast toast = new Toast(context);
            final AlertBarBinding binding = AlertBarBinding.inflate(inflater);
            // This puts the bar at the top centre.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0 , 0);
            // Keeps the toast's current vertical margin and sets the horizontal one to 0.
            toast.setMargin(0F, toast.getVerticalMargin());
            Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
            final View v = binding.getRoot();
            Resources resources = context.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
            final DisplayMetrics dm = resources.getDisplayMetrics();
            float screenWidth = dm.widthPixels;
            Intrinsics.checkExpressionValueIsNotNull(dm, "dm");
            // The minimum width is the screen width less twice dipToPx(dm, 16); e.g. on a
            // 1080-pixel-wide screen where that call returns 48, the bar is at least 984 pixels
            // wide.
            v.setMinimumWidth((int) (screenWidth - DimensionsKt.dipToPx(dm, 16.0F) * 2));
            toast.setView(v);
            toast.setDuration(Toast.LENGTH_LONG);
            // The item is bound and pending bindings are executed now, so the view has its content
            // before the toast is shown.
            binding.setItem(item);
            binding.executePendingBindings();
            final ToastWrapper wrapper = new ToastWrapper(toast);
            // The view keeps the wrapper reachable for as long as the toast holds the view.
            v.setTag(wrapper);
            // Both the listener and the wrapper are held weakly by the attach listener, so
            // registering it does not by itself keep either alive.
            final WeakReferenceDelegate weakListener = WeakDelegateKt.weakDelegate(listener);
            kotlin.reflect.KProperty listenerProperty = properties[0];
            final WeakReferenceDelegate weakToast =  WeakDelegateKt.weakDelegate(wrapper);
            kotlin.reflect.KProperty toastProperty = properties[1];
            toast.getView().addOnAttachStateChangeListener((View.OnAttachStateChangeListener) (new ToastAttachListener(
                    weakToast, toastProperty,weakListener, listenerProperty
              )));
            // The caller must call show on the returned wrapper; nothing joins the shown list
            // until the view actually attaches.
            return wrapper;
        }
    }


    public abstract void show();

    public abstract void hide();

    /**
     * Returns the live list itself, so changes made through it affect getCurrent.
     */
    public static final LinkedList getShown() {
        return shown;
    }
}
