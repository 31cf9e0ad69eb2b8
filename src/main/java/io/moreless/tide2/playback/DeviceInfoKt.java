/*
 * Feeds device details to update listeners. Each listener receives the Android ID through
 * onUpdate, the platform name through onDismiss and a fixed version string through onError, in
 * that order. The collection form does the same for every listener in iteration order.
 */
package io.moreless.tide2.playback;

import android.content.Context;

import io.moreless.tide2.init.DeviceInfo;
import io.moreless.tide2.model.UpdateListener;

import java.util.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceInfoKt {
    public static final void applyDeviceInfo(Collection<? extends UpdateListener> $receiver, Context context) {

        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        for (UpdateListener listener : $receiver) {
            applyDeviceInfo(listener, context);
        }
    }

    public static final void applyDeviceInfo(UpdateListener $receiver, Context context) {
        Intrinsics.checkParameterIsNotNull($receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        $receiver.onUpdate(DeviceInfo.INSTANCE.getAndroidId(context));
        $receiver.onDismiss("Android");
        $receiver.onError("2.3.5.1");
    }
}
