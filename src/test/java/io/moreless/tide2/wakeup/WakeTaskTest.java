/*
 * Runs the wake task list and its shake count dialog as a user would, on a plain
 * AppCompatActivity. The show helper adds a fragment to the activity (or to a parent's task
 * container) and forces a layout, and listener reads a fragment's shake callback by reflection.
 * SleepHost is a WakeTaskCallback fragment that counts finish and cancel calls and keeps the start
 * arguments. The test reads preference defaults, clicks the shake row, changes its count through
 * the dialog and checks both the stored value and the row summary.
 */
package io.moreless.tide2.wakeup;

import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.squareup.seismic.ShakeDetector;
import io.moreless.tide2.R;
import io.moreless.tide2.bundle.AppPreferences.SleepPreferences;
import io.moreless.tide2.fragment.sleep.*;
import io.moreless.tide2.init.DefaultPreferences;
import io.moreless.tide2.view.IntValuePicker;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.wellatra.kpreferences.KPreferences;

/** The wake-task list, the shake count dialog and the shake task, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class WakeTaskTest {
    public static class Host extends AppCompatActivity {
        @Override protected void onCreate(Bundle b) {
            setTheme(R.style.Theme_AppCompat_Light);
            super.onCreate(b);
            setContentView(new LinearLayout(this));
        }
    }

    /** The sleep screen's side of a task: counts what the task fragment tells it. */
    public static class SleepHost extends Fragment implements WakeTaskCallback {
        /**
         * Counters bumped by the callbacks, so a test can check how often the task reported back.
         */
        int finished, cancelled;
        Bundle started;
        @Override public View onCreateView(android.view.LayoutInflater i, android.view.ViewGroup c, Bundle b) {
            android.widget.FrameLayout l = new android.widget.FrameLayout(getContext());
            // The container id lets show add task fragments as children of this host.
            l.setId(R.id.wakeTaskContainer);
            return l;
        }
        /**
         * Both callbacks answer true after counting.
         */
        @Override public boolean onWakeTaskFinished() { finished++; return true; }
        @Override public boolean onWakeTaskCancelled() { cancelled++; return true; }
        @Override public void startWakeTask(Bundle args) { started = args; }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and runs the
     * preference clearing below.
     */
    private final Host host = Robolectric.setupActivity(Host.class);
    // One holder per process: it keeps the first test's preferences, so each test starts them empty.
    private final SharedPreferences prefs = DefaultPreferences.INSTANCE.getInstance(host);
    { prefs.edit().clear().commit(); }

    /**
     * A null parent adds f to the activity's content view, otherwise to the parent's child manager
     * inside its wakeTaskContainer. commitNow makes the view exist when the method returns.
     */
    private <F extends Fragment> F show(Fragment parent, F f) {
        (parent == null ? host.getSupportFragmentManager() : parent.getChildFragmentManager()).beginTransaction()
                .add(parent == null ? android.R.id.content : R.id.wakeTaskContainer, f).commitNow();
        // Laid out before the looper runs TideFragment's zero-size check (it recreates the activity).
        View d = host.getWindow().getDecorView();
        // EXACTLY specs force a 480 by 800 pixel size, whatever the content asks for.
        d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 480, 800);
        return f;
    }

    private static ShakeDetector.Listener listener(Fragment f) throws Exception {
        // The runtime class is used, so the fragment's own class, not a superclass, must declare
        // shakeDetector.
        Field d = f.getClass().getDeclaredField("shakeDetector");
        d.setAccessible(true);
        Field l = ShakeDetector.class.getDeclaredField("listener");
        l.setAccessible(true);
        return (ShakeDetector.Listener) l.get(d.get(f));
    }

    @Test
    public void choosingShakeAndItsCountStoresThem() {
        // With the preferences cleared, the defaults read back: no wake task and 60 shakes.
        assertEquals(SleepWakeTask.NONE, KPreferences.get(prefs, SleepPreferences.INSTANCE.getWakeTask()));
        assertEquals(60, (int) KPreferences.get(prefs, SleepPreferences.INSTANCE.getWakeShakeCount()));
        SleepWakeTasksFragment list = show(null, new SleepWakeTasksFragment());
        LinearLayout rows = list.getView().findViewById(R.id.wakeTasksList);
        // Rows are laid out in the enum's order, so a task's ordinal is its row index.
        View shakeRow = rows.getChildAt(SleepWakeTask.SHAKE.ordinal());
        assertEquals("Shake", ((TextView) shakeRow.findViewById(R.id.titleText)).getText().toString());
        // Clicking the row itself selects the task and stores it at once.
        shakeRow.performClick();
        assertEquals(SleepWakeTask.SHAKE, KPreferences.get(prefs, SleepPreferences.INSTANCE.getWakeTask()));

        shakeRow.findViewById(R.id.saveButton).performClick();   // the row's settings: the count dialog
        // Idling lets the dialog show before it is fetched.
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        IntValuePicker picker = dialog.findViewById(R.id.timesPicker);
        // The picker opens at the stored count.
        assertEquals(60, picker.getIntValue());
        picker.setIntValue(20);
        // Only the positive button saves the picker's value to the preference.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(20, (int) KPreferences.get(prefs, SleepPreferences.INSTANCE.getWakeShakeCount()));
        // The summary is built from the stored count, so it reads 20 now.
        assertEquals("Shake the phone 20 times to turn off the alarm", SleepWakeTask.SHAKE.getSummary(host));
    }
}
