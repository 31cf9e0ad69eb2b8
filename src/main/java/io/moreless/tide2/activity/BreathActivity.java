/*
 * Runs the breathing session screen. It hosts BreathFragment over a grayscale, blurrable window
 * background, binds to BreathTimerService through ServiceActivity, and relays the service's phase
 * callbacks to any number of BreathListeners. The activity registers only ListenerDispatcher with
 * the service. The dispatcher copies its listener map before each broadcast and records, for each
 * listener, whether onServiceBound was delivered, so bound and unbound or connection-lost
 * callbacks come in pairs. A private ScreenOnListener, added in onStart and removed in onStop,
 * works with an EventBus subscription for config changes to keep the keep-screen-on flag in step
 * with the wake-lock setting and the session phase.
 */
package io.moreless.tide2.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;

import io.moreless.tide.core.PhaseScheduler.Phase;
import io.moreless.tide.core.PhaseScheduler.PhaseListener;
import io.moreless.tide.breath.BreathRequest;
import io.moreless.tide.breath.PausableTimer;
import io.moreless.tide.session.BreathConfig;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.ServiceActivity.ServiceCallbacks.ListenerState;
import io.moreless.tide2.fragment.breath.BreathFragment;
import io.moreless.tide2.filter.GrayscaleColorFilter;
import io.moreless.tide2.model.BreathRecord;
import io.moreless.tide2.event.BreathConfigChangeEvent;
import io.moreless.tide2.service.BreathTimerService;
import io.moreless.tide2.util.ThreadsKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public final class BreathActivity extends ServiceActivity<BreathTimerService> {

    /**
     * This is separate from BaseActivity's cache, which is private to that class; this override
     * fills only this map.
     */
    private HashMap viewCache;
    private final ListenerDispatcher dispatcher = new ListenerDispatcher(this);
    private final ScreenOnListener screenListener = new ScreenOnListener();

    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public Class<BreathTimerService> getServiceClass() {
        return BreathTimerService.class;
    }

    public final float getProgress() {
        // Progress is stored as the window background's blur factor, so reading and writing it go
        // straight to that background.
        return getWindowBackground().getBlurFactor();
    }

    public final void setProgress(float progress) {
        getWindowBackground().setBlurFactor(progress);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindowBackground().getOverlayLayer().setDrawable(ContextCompat.getDrawable(this, R.drawable.overlay_breath_background));
        // On recreation the fragment manager restores BreathFragment itself, so adding it again
        // would stack a second copy. The launching intent's extras become the fragment's
        // arguments.
        if (bundle == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerId = getContainerId();
            Fragment fragment = Fragment.instantiate(this, BreathFragment.class.getName(), getIntent().getExtras());
            transaction.add(containerId, fragment).commit();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Grayscale is applied each time the window attaches. It is removed only when the activity
        // is finishing, here or in onPause, so a detach or pause that is not a finish keeps the
        // filter.
        getWindowBackground().setColorFilter(GrayscaleColorFilter.INSTANCE);
    }

    @Override
    public void onDetachedFromWindow() {
        if (isFinishing()) {
            getWindowBackground().setColorFilter(null);
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // If a service is already bound, adding the listener delivers onServiceBound to it at
        // once, which sets the screen flag for the current state.
        addListener(this.screenListener);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Teardown runs in the reverse order of onStart, before the superclass stops.
        EventBus.getDefault().unregister(this);
        removeListener(this.screenListener);
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (isFinishing()) {
            getWindowBackground().setColorFilter(null);
        }
        super.onPause();
    }

    @Override
    protected void onServiceBound(BreathTimerService service) {
        // The dispatcher is registered with the service before listeners are told, so phase events
        // that follow their onServiceBound reach them.
        service.addPlayerListener(this.dispatcher);
        this.dispatcher.onServiceConnected(service);
    }

    @Override
    protected void onServiceUnbound(BreathTimerService service) {
        // The service may be null here. Listeners are still marked unconnected, and those that had
        // been bound hear onServiceUnbound.
        if (service != null) {
            service.removePlayerListener(this.dispatcher);
        }
        this.dispatcher.onServiceDisconnected(service);
    }

    @Override
    protected void onServiceDisconnected(BreathTimerService service) {
        // Listeners hear onServiceConnectionLost and are marked unconnected. The dispatcher stays
        // registered with the service.
        this.dispatcher.onServiceDetached(service);
    }

    @Subscribe
    public final void onBreathConfigChangeEvent(BreathConfigChangeEvent event) {
        // Only a change in the wake-lock setting matters; any other config change leaves the
        // window flag alone.
        if (event.getConfig().isWakeLock() != event.getOldConfig().isWakeLock()) {
            updateScreenFlag();
        }
    }

    public final void addListener(BreathListener listener) {
        this.dispatcher.addListener(listener);
        BreathTimerService service = getService();
        // With no bound service the new listener waits, and onServiceBound reaches it when the
        // activity binds.
        if (service != null) {
            this.dispatcher.onServiceConnected(service);
        }
    }

    public final void removeListener(BreathListener listener) {
        // The listener's state is discarded without sending it an unbound callback.
        this.dispatcher.removeListener(listener);
    }

    // Keeps the screen on (128 is FLAG_KEEP_SCREEN_ON) while a session runs with wake lock enabled.
    private final void updateScreenFlag() {
        BreathTimerService service = getService();
        // With no service bound, the flag is left as it is.
        if (service != null) {
            BreathConfig breathConfig = service.getBreathConfig();
            Phase breathState = service.getBreathState();
            if (breathConfig.isWakeLock() && breathState != Phase.IDLE) {
                getWindow().addFlags(128);
            } else {
                getWindow().clearFlags(128);
            }
        }
    }

    /**
     * Re-evaluates the keep-screen-on flag whenever the phase changes or the service becomes
     * available to this listener.
     */
    private final class ScreenOnListener extends BreathListener {
        @Override
        public void onPhaseChanged(Phase state, Phase oldState) {
            BreathActivity.this.updateScreenFlag();
        }

        @Override
        public void onServiceBound(BreathTimerService service) {
            BreathActivity.this.updateScreenFlag();
        }
    }

    /**
     * Base for session observers. Each callback defaults to the interface's shared implementation,
     * so subclasses override only what they need, and onRecordSaved does nothing by default.
     */
    public static abstract class BreathListener implements PhaseListener, ServiceActivity.ServiceCallbacks<BreathTimerService> {
        public void onRecordSaved(BreathRecord record) {
        }

        public void onServiceBound(BreathTimerService service) {
            ServiceActivity.ServiceCallbacks.DefaultImpls.onServiceBound(this, service);
        }

        public void onServiceConnectionLost(BreathTimerService service) {
            ServiceActivity.ServiceCallbacks.DefaultImpls.onServiceConnectionLost(this, service);
        }

        public void onServiceUnbound(BreathTimerService service) {
            ServiceActivity.ServiceCallbacks.DefaultImpls.onServiceUnbound(this, service);
        }

        @Override
        public void onCountdownTick(long remaining) {
            PhaseListener.Defaults.onCountdownTick(this, remaining);
        }

        @Override
        public void onItemFinished(int index, int total) {
            PhaseListener.Defaults.onItemFinished(this, index, total);
        }

        @Override
        public void onItemProgress(int index, int total, long elapsed, long duration, float progress) {
            PhaseListener.Defaults.onItemProgress(this, index, total, elapsed, duration, progress);
        }

        @Override
        public void onItemStarted(int index, int total) {
            PhaseListener.Defaults.onItemStarted(this, index, total);
        }

        @Override
        public void onPhaseChanged(Phase state, Phase oldState) {
            PhaseListener.Defaults.onPhaseChanged(this, state, oldState);
        }

        @Override
        public void onRequestFinished(BreathRequest request) {
            PhaseListener.Defaults.onRequestFinished(this, request);
        }

        // Listeners receive the finished session through onRecordSaved instead.
        @Override
        public final void onSessionStarted(PausableTimer record, int index) {
        }

        @Override
        public void onRequestStarted(BreathRequest request) {
            PhaseListener.Defaults.onRequestStarted(this, request);
        }
    }

    private static final class ListenerDispatcher implements PhaseListener {
        private final BreathActivity activity;
        /**
         * Insertion order is kept, so listeners are notified in the order they were added. Each
         * value records whether onServiceBound has reached that listener. Adding the same listener
         * again replaces its state with a fresh unconnected one, so the next onServiceConnected
         * binds it a second time.
         */
        private final LinkedHashMap<BreathListener, ListenerState> listeners = new LinkedHashMap<>();

        public ListenerDispatcher(BreathActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRequestStarted(BreathRequest request) {
            ThreadsKt.assertMainThread();
            // Iterate over a copy so listeners may be added or removed while being notified.
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                entry.getKey().onRequestStarted(request);
            }
        }

        @Override
        public void onRequestFinished(BreathRequest request) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                entry.getKey().onRequestFinished(request);
            }
        }

        @Override
        public void onItemStarted(int index, int total) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                entry.getKey().onItemStarted(index, total);
            }
        }

        @Override
        public void onItemFinished(int index, int total) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                entry.getKey().onItemFinished(index, total);
            }
        }

        @Override
        public void onItemProgress(int index, int total, long elapsed, long duration, float progress) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                entry.getKey().onItemProgress(index, total, elapsed, duration, progress);
            }
        }

        @Override
        public void onSessionStarted(PausableTimer record, int index) {
            // Turns the service's session-start callback into onRecordSaved, carrying the
            // service's current session. With no bound service or no current session, nothing is
            // sent.
            BreathTimerService service = this.activity.getService();
            if (service != null) {
                BreathRecord currentSession = service.getCurrentSession();
                if (currentSession != null) {
                    ThreadsKt.assertMainThread();
                    for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                        entry.getKey().onRecordSaved(currentSession);
                    }
                }
            }
        }

        @Override
        public void onCountdownTick(long remaining) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                entry.getKey().onCountdownTick(remaining);
            }
        }

        @Override
        public void onPhaseChanged(Phase state, Phase oldState) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                entry.getKey().onPhaseChanged(state, oldState);
            }
        }

        public final void addListener(BreathListener listener) {
            ThreadsKt.assertMainThread();
            this.listeners.put(listener, new ListenerState());
        }

        public final void removeListener(BreathListener listener) {
            ThreadsKt.assertMainThread();
            this.listeners.remove(listener);
        }

        /**
         * Repeated calls reach only listeners not yet bound. For example, with A bound and B newly
         * added, a second call gives onServiceBound to B alone and then marks both bound.
         */
        public final void onServiceConnected(BreathTimerService service) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                BreathListener listener = entry.getKey();
                ListenerState listenerState = entry.getValue();
                if (!listenerState.getConnectCalled()) {
                    listener.onServiceBound(service);
                }
                listenerState.setConnectCalled(true);
            }
        }

        /**
         * Sends onServiceUnbound only to listeners that had been bound, then marks every listener
         * unbound so a later onServiceConnected binds them again.
         */
        public final void onServiceDisconnected(BreathTimerService service) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                BreathListener listener = entry.getKey();
                ListenerState listenerState = entry.getValue();
                if (listenerState.getConnectCalled()) {
                    listener.onServiceUnbound(service);
                }
                listenerState.setConnectCalled(false);
            }
        }

        /**
         * Keeps the same bookkeeping as onServiceDisconnected and differs only in the callback
         * sent.
         */
        public final void onServiceDetached(BreathTimerService service) {
            ThreadsKt.assertMainThread();
            for (Map.Entry<BreathListener, ListenerState> entry : MapsKt.toMap(this.listeners).entrySet()) {
                BreathListener listener = entry.getKey();
                ListenerState listenerState = entry.getValue();
                if (listenerState.getConnectCalled()) {
                    listener.onServiceConnectionLost(service);
                }
                listenerState.setConnectCalled(false);
            }
        }
    }
}
