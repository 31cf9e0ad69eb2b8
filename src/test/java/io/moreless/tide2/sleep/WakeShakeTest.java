/*
 * Checks that the shake wake task closes itself after exactly the stored number of shakes. Host is
 * a minimal BaseFragmentActivity whose only view is the container it names. The test stores a
 * count of 20, shows the task with a transition, and calls the task's shake listener directly,
 * because there is no accelerometer. The static listener helper digs that listener out by
 * reflection, and WakeSettingsTest reuses it.
 */
package io.moreless.tide2.sleep;

import static org.junit.Assert.*;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import com.squareup.seismic.ShakeDetector;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.BaseFragmentActivity;
import io.moreless.tide2.bundle.AppPreferences.SleepPreferences;
import io.moreless.tide2.fragment.sleep.WakeTaskShakeFragment;
import io.moreless.tide2.init.DefaultPreferences;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.wellatra.kpreferences.KPreferences;

/** The shake task closes itself (util.popBackStack) once the phone is shaken the set number of times. */
@RunWith(RobolectricTestRunner.class)
public class WakeShakeTest {
    public static class Host extends BaseFragmentActivity {
        @Override protected int getContainerId() { return R.id.wakeTaskContainer; }
        @Override protected void onCreate(Bundle b) {
            // The theme is set before super.onCreate so it is in place when the activity is
            // created.
            setTheme(R.style.Theme_AppCompat_Light);
            super.onCreate(b);
            FrameLayout root = new FrameLayout(this);
            // The root gets the id that getContainerId returns, so fragments shown by the activity
            // have a view to go into.
            root.setId(R.id.wakeTaskContainer);
            setContentView(root);
        }
    }

    @Test
    public void twentyShakesEndTheTask() throws Exception {
        Host host = Robolectric.setupActivity(Host.class);
        KPreferences.set(DefaultPreferences.INSTANCE.getInstance(host), SleepPreferences.INSTANCE.getWakeShakeCount(), 20);
        // An ordinary fragment sits in the container first, beneath the task that
        // showFragmentWithTransition adds on top.
        host.getSupportFragmentManager().beginTransaction().add(R.id.wakeTaskContainer, new Fragment()).commitNow();
        host.showFragmentWithTransition(new WakeTaskShakeFragment(), "shake", null);
        host.getSupportFragmentManager().executePendingTransactions();
        // The looper is not idled: the endless shake animation would move the clock past the task's countdown.
        Fragment task = host.getCurrentFragment();
        assertTrue(task instanceof WakeTaskShakeFragment);

        ShakeDetector.Listener shakes = listener(task, WakeTaskShakeFragment.class);
        // Nineteen shakes are one short of the stored 20, so the task must still be the current
        // fragment.
        for (int i = 0; i < 19; i++) shakes.hearShake();
        host.getSupportFragmentManager().executePendingTransactions();
        assertSame(task, host.getCurrentFragment());
        // The twentieth shake reaches the count and the task removes itself.
        shakes.hearShake();
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(host.getCurrentFragment() instanceof WakeTaskShakeFragment);
    }

    /** What the fragment's shake detector tells of a shake (no accelerometer here). */
    static ShakeDetector.Listener listener(Fragment f, Class<?> cls) throws Exception {
        // getDeclaredField only finds fields declared directly by cls, so cls must be the class
        // that declares shakeDetector. A missing field throws NoSuchFieldException.
        Field d = cls.getDeclaredField("shakeDetector");
        d.setAccessible(true);
        Field l = ShakeDetector.class.getDeclaredField("listener");
        l.setAccessible(true);
        // Reads the detector's private listener, which is the callback the detector calls on each
        // shake.
        return (ShakeDetector.Listener) l.get(d.get(f));
    }
}
