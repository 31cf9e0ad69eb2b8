/*
 * Builds BreathActivity with BreathTimerService bound through the shadow application, then reads
 * its decor-view background as a BlurBackgroundDrawable. It checks that values pass from the
 * background to the drawables it holds. A blur factor set before the image exists becomes the
 * BlurDrawable's start progress, and the activity's progress moves that value afterwards. The
 * transition factor sets the end progress, and the overlay alpha is scaled to 0-255, with the
 * overlay taking the background's bounds.
 */
package io.moreless.tide2.blur;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ShapeDrawable;
import io.moreless.tide2.activity.BreathActivity;
import io.moreless.tide2.drawable.BlurBackgroundDrawable;
import io.moreless.tide2.drawable.BlurDrawable;
import io.moreless.tide2.service.BreathTimerService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The breath screen's window background is the layered blur background: blur factor and overlay alpha reach what it draws. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core"})
public class BlurBackgroundTest {
    @Test
    public void breathScreenBlursAndFadesItsBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // Once the service's binder is registered with the shadow application, the activity's
        // bindService connects to this instance instead of finding no service.
        BreathTimerService service = Robolectric.setupService(BreathTimerService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BreathTimerService.class), service.onBind(null));
        BreathActivity activity = Robolectric.buildActivity(BreathActivity.class,
                new Intent(app, BreathActivity.class)).setup().get();
        BlurBackgroundDrawable background =
                (BlurBackgroundDrawable) activity.getWindow().getDecorView().getBackground();

        // A factor set before the picture arrives is handed to the picture's blur.
        background.setBlurFactor(0.25f);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        BlurDrawable picture = new BlurDrawable(bitmap, new Bitmap[]{bitmap});
        background.getHierarchy().setImage(picture, 1f, true);
        // The factor 0.25 was stored before setImage, so it reaches the picture only because
        // setImage hands on the stored value.
        assertEquals(0.25f, picture.getStartProgress(), 0f);
        // The activity's progress drives the same start progress, which replaces the earlier 0.25.
        activity.setProgress(0.75f);
        assertEquals(0.75f, picture.getStartProgress(), 0f);
        assertEquals(0.75f, activity.getProgress(), 0f);
        background.setTransitionBlurFactor(1f);
        assertEquals(1f, picture.getEndProgress(), 0f);

        ShapeDrawable overlay = new ShapeDrawable();
        background.getOverlayLayer().setDrawable(overlay);
        background.setOverlayAlpha(0.5f);
        // A fractional alpha of 0.5 is scaled to 0.5 × 255 = 127.5 and truncated to 127.
        assertEquals(127, overlay.getAlpha());
        assertEquals(background.getBounds(), overlay.getBounds());
    }
}
