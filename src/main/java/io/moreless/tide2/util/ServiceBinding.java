/*
 * A ServiceConnection with a release hook that ServiceBinder.unbindService calls before unbinding.
 */
package io.moreless.tide2.util;

import android.content.ServiceConnection;

public interface ServiceBinding extends ServiceConnection {
    void release();
}
