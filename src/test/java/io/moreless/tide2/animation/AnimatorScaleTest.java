package io.moreless.tide2.animation;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home's note delay follows the system animator duration scale. */
@RunWith(RobolectricTestRunner.class)
public class AnimatorScaleTest {
    @Test
    public void readsTheSystemScaleAndZeroWhenAnimationsAreOff() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0.5f);
        assertEquals(0.5f, AnimatorScale.durationScale(resolver), 0f);
        Settings.Global.putFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        assertEquals(0f, AnimatorScale.durationScale(resolver), 0f);
    }
}
