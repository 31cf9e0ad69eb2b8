/*
 * Wraps Context service binding for ServiceBinding connections. bindService and unbindService are
 * the plain calls, with unbindService telling the binding to release before it is unbound. The try
 * and start variants turn SecurityException, IllegalArgumentException and IllegalStateException
 * into a false result or, when unbinding, into nothing.
 */
package io.moreless.tide2.util;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceBinder {
    public static final boolean bindService(Context $this$bindService, Intent service, ServiceBinding binding, int flag) {
        Intrinsics.checkParameterIsNotNull($this$bindService, "$receiver");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        return $this$bindService.bindService(service, binding, flag);
    }

    public static final void unbindService(Context $this$unbindService, ServiceBinding binding) {
        Intrinsics.checkParameterIsNotNull($this$unbindService, "$receiver");
        Intrinsics.checkParameterIsNotNull(binding, "binding");
        // release runs first, so it has already happened even if the unbind below throws, as in
        // tryUnbindService when the binding was never bound.
        binding.release();
        $this$unbindService.unbindService(binding);
    }

    public static final boolean tryBindService(Context $this$tryBindService, Intent service, ServiceBinding binding, int flags) {
        Intrinsics.checkParameterIsNotNull($this$tryBindService, "$receiver");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(binding, "binding");

        try {
            bindService($this$tryBindService, service, binding, flags);
            // true only means nothing was thrown; the boolean that bindService returns is not used
            // here.
            return true;
        } catch (SecurityException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static final boolean startAndBindService(Context $this$startAndBindService, Intent service, ServiceBinding binding, int flags) {
        Intrinsics.checkParameterIsNotNull($this$startAndBindService, "$receiver");
        Intrinsics.checkParameterIsNotNull(service, "service");
        Intrinsics.checkParameterIsNotNull(binding, "binding");

        try {
            // A started service keeps running after an unbind until it is stopped; a failure from
            // startService returns false before any bind is tried.
            $this$startAndBindService.startService(service);
            bindService($this$startAndBindService, service, binding, flags);
            return true;
        } catch (SecurityException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static final void tryUnbindService(Context $this$tryUnbindService, ServiceBinding binding) {
        Intrinsics.checkParameterIsNotNull($this$tryUnbindService, "$receiver");
        Intrinsics.checkParameterIsNotNull(binding, "binding");

        try {
                unbindService($this$tryUnbindService, binding);
        } catch (IllegalArgumentException e) {
            // Not bound; nothing to release.
        }

    }

}
