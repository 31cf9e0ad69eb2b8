/*
 * Checks that expanding the market bottom sheet on the sleep screen fades the toolbar out and the
 * market fragment in. It binds a created SleepTimerService so the sleep fragment can attach, finds
 * the root sleep fragment by its tag, and expands the sheet. It then lets the animations run for
 * two seconds before it reads alphas and visibility.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.SleepActivity;
import io.moreless.tide2.fragment.sleep.SleepFragment;
import io.moreless.tide2.service.SleepTimerService;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** Opening the sleep screen's SleepMarket sheet fades the toolbar out and the market in. */
@RunWith(RobolectricTestRunner.class)
public class SleepMarketSheetTest {
    @Test
    public void openingTheSheetFadesTheToolbarAndShowsTheMarket() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The service is only created, not started; its binder is registered so the sleep screen's
        // bindService gets this instance.
        SleepTimerService service = Robolectric.buildService(SleepTimerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SleepTimerService.class), service.onBind(new Intent()));
        SleepActivity activity = Robolectric.buildActivity(SleepActivity.class, new Intent(app, SleepActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The root sleep fragment is found by the tag SleepActivity adds it under.
        SleepFragment fragment = (SleepFragment) activity.getSupportFragmentManager().findFragmentByTag("tide:fragment:sleepRoot");
        View root = fragment.getView();

        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(root.findViewById(R.id.marketContent));
        // Expanding through the behavior is the same state change a user drag would cause.
        sheet.setState(BottomSheetBehavior.STATE_EXPANDED);
        // Two seconds of looper time is enough for the fade animations to reach their end values.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1f, root.findViewById(R.id.marketFragment).getAlpha(), 0.01f);
        assertEquals(0f, fragment.getToolbar().getAlpha(), 0.01f);
        // Once the sheet is open, the view that catches taps to open it is hidden.
        assertEquals(View.GONE, root.findViewById(R.id.marketClicker).getVisibility());

    }
}
