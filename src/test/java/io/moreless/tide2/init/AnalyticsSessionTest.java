/*
 * Initializes the analytics config, then checks what the MobclickAgent recorder captured: the
 * profile user id set on sign-in and cleared on logout, and a logged event's id and value.
 */
package io.moreless.tide2.init;

import static org.junit.Assert.*;

import android.app.Application;
import com.umeng.analytics.MobclickAgent;
import io.moreless.tide2.analytics.AnalyticsConfigInitializer;
import io.moreless.tide2.model.User;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, sign-out and events reach the analytics stand-in through the build's Analyzer. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInAndOutAreReported() throws Exception {
        // Cleared first so that only calls made in this test are counted.
        MobclickAgent.clearRecords();
        new AnalyticsConfigInitializer().initialize(app);
        // Signs in through SessionSyncTest's helper with a test phone number.
        User user = new SessionSyncTest().signIn("13800000071");
        assertEquals(user.getUserId(), MobclickAgent.getProfileUserId());
        SessionManager.getInstance(app).logout();
        assertNull(MobclickAgent.getProfileUserId());
    }

    @Test
    public void eventsAreReported() {
        MobclickAgent.clearRecords();
        new AnalyticsConfigInitializer().initialize(app);
        // Logs share with one parameter and the value 3, which must arrive as the first recorded
        // event.
        io.moreless.tide2.Analyzer.analyzerHolder.getAnalyzer()
                .logEventWithParamsAndValue("share", Collections.singletonMap("mode", "focus"), 3);
        assertEquals("share", MobclickAgent.getRecordedEvents().get(0).id);
        assertEquals(Integer.valueOf(3), MobclickAgent.getRecordedEvents().get(0).value);
    }
}
