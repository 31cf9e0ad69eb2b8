/*
 * Base activity that keeps a BaseBubbleService subclass started and bound from onStart to onStop
 * and paints its window with a blurred daily picture. ServiceConnector receives the binder, stores
 * the service and forwards connect, release and disconnect to the abstract callbacks, while
 * onResume and onUserLeaveHint pass client events to whatever service is bound. The DailyPicLoader
 * is observed, and each picture goes through applyPicInfo into the window's
 * BlurBackgroundDrawable; TimeTickReceiver restarts the loader when the calendar day changes. Blur
 * factors survive recreation through the saved-state bundle.
 */
package io.moreless.tide2.activity;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;

import io.moreless.tide2.bundle.TideBundleKt;
import io.moreless.tide2.dailypic.DailyPicLoader;
import io.moreless.tide2.init.OrientationSensor;
import io.moreless.tide2.init.TiltHandler;
import io.moreless.tide2.model.DailyPic;
import io.moreless.tide2.model.Response2;
import io.moreless.tide2.service.BaseBubbleService;
import io.moreless.tide2.drawable.BlurBackgroundDrawable;
import io.moreless.tide2.util.ActivityHelper;
import io.moreless.tide2.util.DateKt;
import io.moreless.tide2.util.ServiceBinder;
import io.moreless.tide2.util.ServiceBinding;
import io.moreless.tide2.util.WindowKt;
import io.moreless.tide2.livedata.LiveDataObserverKt;

import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Subclasses name the service class and receive the bound, unbound and disconnected callbacks. The
 * late-set fields below are created in onCreate, and reading them before that throws.
 */
public abstract class ServiceActivity<S extends BaseBubbleService<S>> extends BaseFragmentActivity {
    public static final ServiceActivity.Companion Companion = new ServiceActivity.Companion((kotlin.jvm.internal.DefaultConstructorMarker) null);
    /**
     * Parsed from the literal "false", so this is false and the orientation sensor branches in
     * onResume and onPause are skipped.
     */
    private static final boolean sensorEnabled = Boolean.parseBoolean("false");
    private BlurBackgroundDrawable windowBackground;
    private TiltHandler rotationAngleListener;
    private DailyPicLoader dailyPicData;
    private OrientationSensor sensorListener;
    /**
     * Holds the only reference to the bound service; it is null until onServiceConnected and again
     * after release or disconnect.
     */
    private final ServiceActivity<S>.ServiceConnector serviceConnection = new ServiceConnector();
    private final ServiceActivity<S>.TimeTickReceiver timeTickReceiver = new TimeTickReceiver();
    private HashMap _$_findViewCache;
    /**
     * Returned by getContainerId, so the container is the window's standard content frame.
     */
    private final int contentViewId = android.R.id.content;

    /**
     * Returns null whenever no service is bound, so callers must check the result.
     */
    public final S getService() {
        return serviceConnection.getService();
    }

    /**
     * Reads the loader's current value. It returns null when nothing has loaded yet or the
     * response carries no data, and it throws if called before onCreate.
     */
    public final DailyPic getDailyPic() {
        DailyPicLoader loader = this.dailyPicData;
        if (loader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveDailyPic");
        }
        Response2<DailyPic> data = (Response2) loader.getValue();
        return data != null ? data.getData() : null;
    }

    /**
     * Set true only on a fresh launch whose extras carry the quick-start flag; a recreated
     * activity keeps false unless a caller sets it.
     */
    private boolean launchedWithExtras;
    /**
     * Becomes true once a fresh launch has processed its intent; the restore path leaves it
     * unchanged.
     */
    private boolean intentHandled;

    @Override
    protected int getContainerId() {
        return this.contentViewId;
    }

    public final void setLaunchedWithExtras(boolean launchedWithExtras) {
        this.launchedWithExtras = launchedWithExtras;
    }

    public final boolean getLaunchedWithExtras() {
        return this.launchedWithExtras;
    }

    public final void setIntentHandled(boolean intentHandled) {
        this.intentHandled = intentHandled;
    }

    protected final BlurBackgroundDrawable getWindowBackground() {
        BlurBackgroundDrawable background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        return background;
    }

    /**
     * Order matters. The drawable must exist before the tilt handler, the window background and
     * the placeholder use it, and the loader must exist before it is observed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read only when there is no saved state, so a recreated activity does not act
        // on the launch intent a second time.
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
            Bundle extras = intent.getExtras();
            if (extras != null && TideBundleKt.getQuickStart(extras)) {
                this.launchedWithExtras = true;
            }
        }

        this.dailyPicData = new DailyPicLoader((Context) this);
        Resources resources = this.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        this.windowBackground = new BlurBackgroundDrawable(resources, null);
        BlurBackgroundDrawable background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        // The tilt handler is built around this drawable, so the angle changes it receives act on
        // the window background.
        this.rotationAngleListener = new TiltHandler(background);
        Window window = this.getWindow();
        WindowKt.enableCutoutLayout(window);
        WindowKt.enableEdgeToEdge(window);

        background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        window.setBackgroundDrawable((Drawable) background);
        this.sensorListener = new OrientationSensor((Activity) this);
        BlurBackgroundDrawable placeholderTarget = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        // -1 is the ARGB int for opaque white, which fills the drawable's background layer.
        placeholderTarget.getBackgroundLayer().setDrawable((Drawable) (new ColorDrawable(-1)));
        DailyPicLoader loader = this.dailyPicData;
        if (this.dailyPicData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveDailyPic");
        }

        final class DailyPicCallback extends Lambda implements kotlin.jvm.functions.Function1 {

            @Override
            public Object invoke(Object o) {
                invokeTyped((DailyPic) o);
                return Unit.INSTANCE;
            }

            public final void invokeTyped(DailyPic it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ServiceActivity.this.applyPicInfo(it);
            }

            DailyPicCallback() {
                super(1);
            }
        }
        // Observation is tied to this activity's lifecycle. Successful results go to applyPicInfo,
        // and errors go to ExceptionLogAction, which logs them.
        LiveDataObserverKt.observeResult((LiveData) loader, (android.arch.lifecycle.LifecycleOwner) this,
                (kotlin.jvm.functions.Function1) new DailyPicCallback(), (kotlin.jvm.functions.Function1) ExceptionLogAction.INSTANCE);
        if (savedInstanceState == null) {
            Intent launchIntent = this.getIntent();
            Intrinsics.checkExpressionValueIsNotNull(launchIntent, "intent");
            Bundle launchExtras = launchIntent.getExtras();
            // A picture passed in the launch extras is applied at once instead of waiting for the
            // loader.
            DailyPic dailyPic = launchExtras != null ? TideBundleKt.getDailyPic(launchExtras) : null;
            if (dailyPic != null) {
                this.applyPicInfo(dailyPic);
            }

            this.intentHandled = true;
        } else {
            // On recreation, the blur factors written in onSaveInstanceState are put back instead
            // of reading extras.
            BlurBackgroundDrawable restored = this.windowBackground;
            if (this.windowBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
            }

            restored.setBlurFactor(TideBundleKt.getBlurFactor(savedInstanceState));
            restored = this.windowBackground;
            if (this.windowBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
            }

            restored.setTransitionBlurFactor(TideBundleKt.getTransitionBlurFactor(savedInstanceState));
        }

    }

    /**
     * Registers for the per-minute TIME_TICK broadcast and reloads the picture for the stored
     * date. It then starts and binds the service with flag 8, and the activity finishes itself if
     * that call reports failure.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.registerReceiver((BroadcastReceiver) this.timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));
        this.refreshDailyPic();
        if (!ServiceBinder.startAndBindService(this, new Intent((Context) this, this.getServiceClass()), (ServiceBinding) this.serviceConnection, 8)) {
            this.finish();
        }

    }

    /**
     * Unbinds before unregistering the receiver, which undoes onStart's two registrations in
     * reverse order.
     */
    @Override
    protected void onStop() {
        ServiceBinder.tryUnbindService(this, (ServiceBinding) this.serviceConnection);
        this.unregisterReceiver((BroadcastReceiver) this.timeTickReceiver);
        super.onStop();
    }

    /**
     * Resets the tilt state and tells an already bound service that its client resumed. If the
     * service binds later, onServiceConnected sends that notice itself.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TiltHandler tiltHandler = this.rotationAngleListener;
        if (this.rotationAngleListener == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rotationAngleListener");
        }

        tiltHandler.reset();
        OrientationSensor sensor;
        if (sensorEnabled) {
            sensor = this.sensorListener;
            if (this.sensorListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sensorListener");
            }

            TiltHandler listener = this.rotationAngleListener;
            if (this.rotationAngleListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rotationAngleListener");
            }

            sensor.start((OrientationSensor.OrientationListener) listener);
        }

        BaseBubbleService service = this.getService();
        if (service != null) {
            service.onClientResumed();
        }

    }

    /**
     * Stops the sensor before the base pause, matching the start in onResume under the same flag.
     */
    @Override
    protected void onPause() {
        OrientationSensor sensor;
        if (sensorEnabled) {
            sensor = this.sensorListener;
            if (this.sensorListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sensorListener");
            }

            sensor.stop();
        }

        super.onPause();
    }

    /**
     * Persists both blur factors so that onCreate's restore branch can put them back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkParameterIsNotNull(outState, "outState");
        super.onSaveInstanceState(outState);
        BlurBackgroundDrawable background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        TideBundleKt.setBlurFactor(outState, background.getBlurFactor());
        background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        TideBundleKt.setTransitionBlurFactor(outState, background.getTransitionBlurFactor());
    }

    /**
     * The drawable's attach hook runs after the base call, and its detach hook runs before it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BlurBackgroundDrawable background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        background.onAttach();
    }

    @Override
    public void onDetachedFromWindow() {
        BlurBackgroundDrawable background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        background.onDetach();
        super.onDetachedFromWindow();
    }


    /**
     * Rebuilds the task on up-navigation only when this activity is the root of its task.
     */
    @Override
    public boolean shouldUpRecreateTask(Intent targetIntent) {
        return this.isTaskRoot();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        BaseBubbleService service = this.getService();
        if (service != null) {
            service.onClientLeaveHint();
        }

    }

    /**
     * The root check is taken before super.finish. The fade transition is applied only when this
     * activity is not the task root, that is, when another activity sits below it.
     */
    @Override
    public void finish() {
        boolean animate = !this.isTaskRoot();
        super.finish();
        if (animate) {
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    /**
     * Navigates up through ActivityHelper instead of calling finish, then applies the same fade
     * pair.
     */
    public final void finishWithTransition() {
        ActivityHelper.navigateUp(this);
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Rebuilds the drawable's controller only when matchesRequest returns false for the window
     * size, the picture and the current controller. The old controller is passed to
     * createController.
     */
    private final void applyPicInfo(DailyPic picInfo) {
        Point windowSize = ActivityHelper.getWindowSize(this);
        BlurBackgroundDrawable.Companion companion = BlurBackgroundDrawable.Companion;
        BlurBackgroundDrawable background = this.windowBackground;
        if (this.windowBackground == null) {
            Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
        }

        if (!companion.matchesRequest(windowSize, picInfo, background.getController())) {
            background = this.windowBackground;
            if (this.windowBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
            }

            BlurBackgroundDrawable.Companion controllerFactory = BlurBackgroundDrawable.Companion;
            Resources resources = this.getResources();
            Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
            BlurBackgroundDrawable current = this.windowBackground;
            if (this.windowBackground == null) {
                Intrinsics.throwUninitializedPropertyAccessException("windowBackgroundDrawable");
            }

            background.setController(controllerFactory.createController(resources, windowSize, picInfo, current.getController()));
        }

    }

    /**
     * Points the loader at the date stored in preferences and starts it; called from onStart and
     * whenever the day changes.
     */
    private final void refreshDailyPic() {
        DailyPicLoader loader = this.dailyPicData;
        if (this.dailyPicData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveDailyPic");
        }

        loader.setDate(DateKt.readDate(this.getPreferences()));
        loader = this.dailyPicData;
        if (this.dailyPicData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("liveDailyPic");
        }

        loader.start();
    }

    /**
     * Called from onServiceConnected after the service's onClientConnected and before its
     * onClientResumed.
     */
    protected abstract void onServiceBound(S service);

    /**
     * Called from release with the stored service, which is null when nothing was bound.
     */
    protected abstract void onServiceUnbound(S service);

    /**
     * Misses are stored as null too, so an id absent from the layout is looked up again on every
     * call.
     */
    @Override
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * Called when the connection is lost. The service passed may be null, and onClientReleased is
     * not sent on this path.
     */
    protected abstract void onServiceDisconnected(S service);

    public abstract Class<S> getServiceClass();

    /**
     * Optional callbacks whose default bodies delegate to DefaultImpls, where all three do nothing
     * beyond a null check in onServiceBound.
     */
    public interface ServiceCallbacks<S extends BaseBubbleService<S>> {
        default void onServiceBound(S service) {
            DefaultImpls.onServiceBound(this, service);
        }

        default void onServiceUnbound(S service) {
            DefaultImpls.onServiceUnbound(this, service);
        }

        default void onServiceConnectionLost(S service) {
            DefaultImpls.onServiceConnectionLost(this, service);
        }

        final class DefaultImpls {
            public static <S extends BaseBubbleService<S>> void onServiceBound(ServiceActivity.ServiceCallbacks<S> callbacks, S service) {
                Intrinsics.checkParameterIsNotNull(service, "service");
            }

            public static <S extends BaseBubbleService<S>> void onServiceUnbound(ServiceActivity.ServiceCallbacks<S> callbacks, S service) {
            }

            public static <S extends BaseBubbleService<S>> void onServiceConnectionLost(ServiceActivity.ServiceCallbacks<S> callbacks, S service) {
            }
        }

        /**
         * Holds one flag that defaults to false; equals, hashCode and toString are derived from
         * that flag alone.
         */
        final class ListenerState {
            private boolean connectCalled;

            public ListenerState(boolean connectCalled) {
                this.connectCalled = connectCalled;
            }

            /**
             * Bit 1 of mask marks connectCalled as omitted and replaces it with false; the no-arg
             * constructor goes through this path.
             */
            public ListenerState(boolean connectCalled, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
                this((mask & 1) != 0 ? false : connectCalled);
            }

            public final void setConnectCalled(boolean connectCalled) {
                this.connectCalled = connectCalled;
            }

            public final boolean getConnectCalled() {
                return this.connectCalled;
            }

            public ListenerState() {
                this(false, 1, (kotlin.jvm.internal.DefaultConstructorMarker) null);
            }

            @Override
            public boolean equals(Object o) {
                if (this != o) {
                    if (o instanceof ListenerState) {
                        ListenerState other = (ListenerState) o;
                        if (this.connectCalled == other.connectCalled) {
                            return true;
                        }
                    }
                    return false;
                }
                return true;
            }

            @Override
            public int hashCode() {
                return this.connectCalled ? 1 : 0;
            }

            @Override
            public String toString() {
                return "ListenerState(connectCalled=" + this.connectCalled + ")";
            }
        }
    }

    /**
     * Compares each tick with the previous one and refreshes the picture only on a day change: a
     * tick at 23:59 followed by one at 00:00 triggers a reload. Ticks arrive only while registered
     * between onStart and onStop, so onStart refreshes by itself to cover days that pass while
     * stopped.
     */
    private final class TimeTickReceiver extends BroadcastReceiver {
        private Date lastTick;

        public TimeTickReceiver() {
            this.lastTick = new Date();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            Date now = new Date();
            if (!DateKt.isSameDay(now, this.lastTick)) {
                ServiceActivity.this.refreshDailyPic();
            }

            this.lastTick = now;
        }
    }

    private final class ServiceConnector implements ServiceBinding {

        private S service;

        public final S getService() {
            return this.service;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(binder, "binder");
            BaseBubbleService connected = ((BaseBubbleService.LocalBinder) binder).getService();
            this.service = (S) connected;
            connected.onClientConnected();
            ServiceActivity.this.onServiceBound((S) connected);
            connected.onClientResumed();
        }

        @Override
        public void release() {
            BaseBubbleService current = this.service;
            ServiceActivity.this.onServiceUnbound((S) current);
            if (current != null) {
                current.onClientReleased();
            }

            this.service = (S) null;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Intrinsics.checkParameterIsNotNull(name, "name");
            BaseBubbleService current = this.service;
            ServiceActivity.this.onServiceDisconnected((S) current);
            this.service = (S) null;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Shared error handler for the daily-picture observer: each error is logged at warning level
     * under the tag Tide, and nothing else is done with it.
     */
    static final class ExceptionLogAction extends Lambda implements kotlin.jvm.functions.Function1 {
        public static final io.moreless.tide2.activity.ServiceActivity.ExceptionLogAction INSTANCE;

        public final void logError(Exception error) {
            Intrinsics.checkParameterIsNotNull(error, "it");
            Log.w("Tide", (Throwable) error);
        }

        static {
            io.moreless.tide2.activity.ServiceActivity.ExceptionLogAction instance = new io.moreless.tide2.activity.ServiceActivity.ExceptionLogAction();
            INSTANCE = instance;
        }

        ExceptionLogAction() {
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            logError((Exception) o);
            return Unit.INSTANCE;
        }
    }
}
