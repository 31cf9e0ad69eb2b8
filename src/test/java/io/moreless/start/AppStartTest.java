/*
 * Boots the application Robolectric builds from the manifest and, in one test, checks what its
 * start left behind: a default event bus, an initialized Fresco, an analytics app key and a
 * "phone" sign-in type.
 */
package io.moreless.start;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;

import io.moreless.tide2.TideApplication;
import io.moreless.tide2.model.ServiceType;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The manifest's application runs its whole start: bus, images, analytics, sign-in types. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void theAppStartsFromItsManifest() {
        // Robolectric creates the application class the manifest names, so this fails if the
        // manifest names another class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TideApplication);
        assertNotNull(EventBus.getDefault());
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(UMConfigure.getAppKey());
        assertNotNull(ServiceType.Companion.find("phone"));
    }
}
