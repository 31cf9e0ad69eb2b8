/*
 * Calls the React Native module's ml_playScene three times against a launched FocusActivity and
 * checks that the service state toggles on each call. The module's callback answers are collected
 * for inspection.
 */
package io.moreless.tide2.focus;

import static org.junit.Assert.*;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import io.moreless.tide.core.CountdownTimer.State;
import io.moreless.tide2.activity.FocusActivity;
import io.moreless.tide2.react.module.FocusScenePlayingModule;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The JS side's play call toggles focus: idle starts, running pauses, paused resumes. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.moreless.tide2.service", "io.moreless.tide.core", "io.moreless.tide.breath"})
public class FocusScenePlayingModuleTest {
    @Test
    public void playSceneToggles() throws Exception {
        FocusActivity activity = FocusActivityTest.launch();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // onHostResume makes the launched activity the context's current activity before the
        // module is created.
        context.onHostResume(activity);
        FocusScenePlayingModule module = new FocusScenePlayingModule(context);
        List<Object> answers = new ArrayList<>();
        // One expected state per call: IDLE goes to RUNNING, RUNNING to PAUSED, and PAUSED back to
        // RUNNING.
        State[] expected = {State.RUNNING, State.PAUSED, State.RUNNING};
        for (State state : expected) {
            // The callback adds each answer in call order, so index 1 holds the answer to the
            // pausing call.
            module.ml_playScene(Arguments.makeNativeMap(Collections.singletonMap("sceneid", "preset_focus_ocean")), answers::add);
            FocusTimerServiceTest.idle(1);
            assertEquals(state, activity.getService().getState());
        }
        // The answer to the pausing call must carry status=pause; the assertion message prints
        // that answer if it does not.
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("status=pause"));
    }
}
