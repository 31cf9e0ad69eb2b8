package io.moreless.start;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.filter.IterativeBoxBlurFilter;
import com.facebook.imagepipeline.nativecode.NativeBlurFilter;
import com.facebook.soloader.SoLoader;

import io.moreless.tide2.init.DataSync;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.lazy.LazyValue;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Runs before Robolectric creates TideApplication for a test, so that each test starts like a new
 * process although the classes stay loaded: the preferences held from the first test are emptied,
 * the default EventBus of the last start is cleared (the app installs its own), SoLoader is put in
 * its test mode (there is no native library directory here), FileProvider forgets the last app's
 * folders, and syncs that the last test left running (their end was queued on its main looper, which
 * is cleared) no longer count as running. Its shadows (named in robolectric.properties, so every test
 * and the start command have them) put Fresco on Java memory and its Java blur: this host loads none
 * of Fresco's native code.
 */
public final class AppStartPlugin implements TestEnvironmentLifecyclePlugin {

    @Override public void onSetupApplicationState() {
        try {
            // DefaultPreferences keeps the first test's preferences: a new install starts them empty.
            Object preferences = get(LazyValue.class, DefaultPreferences.INSTANCE, "value");
            if (preferences != null) {
                ((android.content.SharedPreferences) preferences).edit().clear().commit();
            }
            // Cleared after the preferences, whose listeners may still post to the last app's bus.
            set(EventBus.class, null, "defaultInstance", null);
            // FileProvider keeps the paths of the first app's files folder; each test's app has its own.
            ((java.util.Map<?, ?>) get(android.support.v4.content.FileProvider.class, null, "sCache")).clear();
            Object dataSync = get(LazyValue.class, DataSync.Companion, "value");
            if (dataSync != null) {
                for (String flag : new String[] {"sleepSyncing", "focusSyncing", "breathSyncing"}) {
                    set(DataSync.class, dataSync, flag, false);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SoLoader.setInTestMode();
        // The app sets the default locale to its language setting; a new process starts on the device's.
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    private static Object get(Class<?> type, Object owner, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /** The image pipeline the app sets up, on Java memory: this host has no native memory chunks. */
    @Implements(ImagePipelineConfig.class)
    public static class ShadowImagePipelineConfig {
        @Implementation
        protected int getMemoryChunkType() {
            return MemoryChunkType.BUFFER_MEMORY;
        }
    }

    /** Fresco's native blur, done by its Java blur. */
    @Implements(NativeBlurFilter.class)
    public static class ShadowNativeBlurFilter {
        @Implementation
        protected static void iterativeBoxBlur(Bitmap bitmap, int iterations, int blurRadius) {
            IterativeBoxBlurFilter.boxBlurBitmapInPlace(bitmap, iterations, blurRadius);
        }
    }
}
