/*
 * Starts a ReactFragment for the SleepMarket component inside a FragmentActivity. It checks the
 * props on its ReactRootView: the module name, the language string from resources and the
 * presented flag. It then takes UtilsModule from the running React context and calls ml_showToast
 * the way the JS side would, collecting each callback answer in a list.
 */
package io.moreless.tide2.react;

import static org.junit.Assert.*;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import io.moreless.tide2.R;
import io.moreless.tide2.account.ProfileTest;
import io.moreless.tide2.react.fragment.ReactFragment;
import io.moreless.tide2.react.module.UtilsModule;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The React fragment and the utils module its JS side calls. */
@RunWith(RobolectricTestRunner.class)
public class ReactFragmentTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reactFragmentStartsItsComponentAndUtilsAnswersTheJsSide() throws Exception {
        Bundle props = new Bundle();
        props.putBoolean("presented", false);
        ReactFragment fragment = ReactFragment.Companion.newInstance(app, "SleepMarket", props);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ReactRootView root = (ReactRootView) fragment.getView();
        assertEquals("SleepMarket", root.getJSModuleName());
        assertEquals(app.getString(R.string.value_language_key_iso639), root.getAppProperties().getString("language"));
        // The default of true makes this check fail if presented were missing from the props.
        assertFalse(root.getAppProperties().getBoolean("presented", true));
        UtilsModule utils = root.getReactInstanceManager().getCurrentReactContext().getNativeModule(UtilsModule.class);
        // A CopyOnWriteArrayList is used because module callbacks may add answers from another
        // thread.
        List<Object> answers = new CopyOnWriteArrayList<>();
        // The first call runs through ProfileTest.bg. The test waits for the toast text, and the
        // first answer is an empty succ map.
        ProfileTest.bg(() -> { utils.ml_showToast(Arguments.makeNativeMap(Collections.singletonMap("message", "Saved")), answers::add); return null; });
        ProfileTest.await(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{succ={}}", answers.get(0).toString());
        // A map without a message key gets an answer containing illegal_argument, which becomes
        // the second entry in answers.
        utils.ml_showToast(Arguments.createMap(), answers::add);
        assertTrue(answers.get(1).toString().contains("illegal_argument"));
        ProfileTest.idle(50); // lets background callbacks end
    }
}
