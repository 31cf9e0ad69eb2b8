/*
 * Runs Robolectric tests of reminders end to end against MembershipTest's stub server and the app
 * database: adding one in the editor, deleting one, a late one, one that fires, and one raised by
 * a push. The store helper inserts a reminder some minutes from now and reads its row back. The
 * tests then enqueue work through ReminderWorker and find the WorkManager request whose input data
 * holds that row id under tide.reminderId. They advance the main looper by that request's delay
 * and check the NotificationManager shadow. awaitNotification and target read the first posted
 * notification and the activity its content intent opens.
 */
package io.moreless.tide2.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.preference.ListPreference;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import io.moreless.tide2.R;
import io.moreless.tide2.activity.reminder.ReminderEditorActivity;
import io.moreless.tide2.activity.reminder.RemindersActivity;
import io.moreless.tide2.analytics.AnalyticsInitializer;
import io.moreless.tide2.database.TideDatabase;
import io.moreless.tide2.database.dao.ReminderDao;
import io.moreless.tide2.fragment.BaseTidePreferenceFragment;
import io.moreless.tide2.model.Reminder;
import io.moreless.tide2.model.time.TimeOfDay;
import io.moreless.tide2.preference.reminder.RepeatPreference;
import io.moreless.tide2.stubserver.StubServer;
import io.moreless.tide2.task.work.ReminderWorker;
import io.moreless.tide2.view.TimePicker;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Add a reminder in the editor and see it listed; its notification at its time; upload and push. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {
    /**
     * Uses the same StubServer object as MembershipTest, so the uploads and device records checked
     * here are the ones on that shared server.
     */
    static final StubServer SERVER = MembershipTest.SERVER;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * getTagDao is the accessor that returns the ReminderDao here. The database comes from
     * TideDatabase.getInstance, so rows that other tests in this process stored are visible too.
     */
    private final ReminderDao dao = TideDatabase.getInstance(app).getTagDao();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A one-time reminder of the type at the given minutes from now (seconds dropped). */
    Reminder store(String type, int minutesFromNow) throws Exception {
        // Example: at 10:58:40 with minutesFromNow 2 the calendar reads 11:00:40 and the stored
        // time is 11:00:00. The reminder can therefore fall up to a minute before the offset, and
        // a negative offset puts it in the past.
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, minutesFromNow);
        TimeOfDay time = new TimeOfDay(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), 0);
        MembershipTest.bg(() -> {
            // Row id 0L is passed for the new row, so store queries the row again afterwards
            // instead of using that value.
            dao.insert(new Reminder(0L, type, time, new int[0], null, true, null, false, null));
            return null;
        });
        // The newest enabled row of that type and time: a disabled preset may share it (focus at 9:00).
        return MembershipTest.bg(() -> dao.getEnabledReminders().stream()
                .filter(r -> r.getType().equals(type) && r.getTime().equals(time))
                .max(java.util.Comparator.comparingLong(Reminder::getRowId)).get());
    }

    /**
     * Polls until the shadow NotificationManager holds at least one notification and returns the
     * first one. It filters by neither channel nor reminder, so a caller expects its own
     * notification to be the only one posted.
     */
    Notification awaitNotification() throws Exception {
        MembershipTest.await(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /**
     * Returns the class name of the component in the intent saved behind the notification's
     * content PendingIntent, which is the activity a tap would open.
     */
    String target(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void addedReminderIsStoredScheduledAndListed() throws Exception {
        // setup takes the editor through create, start and resume, so its preference fragment is
        // attached before the preferences are changed.
        ReminderEditorActivity editor = Robolectric.buildActivity(ReminderEditorActivity.class).setup().get();
        BaseTidePreferenceFragment f = (BaseTidePreferenceFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        ((ListPreference) f.findPreference("tide.reminder.type")).setValue("focus");
        ((RepeatPreference) f.findPreference("tide.reminder.repeat")).setValues(new HashSet<>(Arrays.asList("4", "2")));
        // The time goes in through the picker's listener, the way a user change would arrive.
        TimePicker picker = f.getListView().findViewById(R.id.timePicker);
        picker.getListener().onTimeChanged(new TimeOfDay(7, 30, 0));
        // Saving is triggered from the toolbar menu item. The editor finishing is the signal that
        // the save path has run.
        f.getToolbar().getMenu().performIdentifierAction(R.id.save, 0);
        MembershipTest.await(editor::isFinishing);

        Reminder saved = MembershipTest.bg(() -> dao.findReminder("focus", new TimeOfDay(7, 30, 0)));
        assertNotNull(saved);
        // The repeat days were given as the string set {"4", "2"}; the assertion expects them
        // stored as the ordered int array {2, 4}.
        assertArrayEquals(new int[]{2, 4}, saved.getRepeat());
        // Saving must also enqueue work for the new row. Requests are matched on the row id in
        // their input data, and a request without that key reads as -1.
        MembershipTest.await(() -> WorkManager.getInstance().getPendingRequests().stream()
                .anyMatch(r -> r.getInputData().getLong("tide.reminderId", -1) == saved.getRowId()));

        RemindersActivity list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        RecyclerView recycler = list.findViewById(R.id.remindersList);
        MembershipTest.await(() -> recycler.getAdapter().getItemCount() > 0);
        // The RecyclerView is measured and laid out by hand at 1000 by 1000 pixels, because its
        // children are only created in a layout pass.
        recycler.measure(1000, 1000);
        recycler.layout(0, 0, 1000, 1000);
        // Rows are in time order and the other tests' reminders are at times relative to now: find the 7:30 row.
        String title = null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            if (((TextView) row.findViewById(R.id.timeText)).getText().toString().contains("7:30")) title = ((TextView) row.findViewById(R.id.titleText)).getText().toString();
        }
        // title stays null if no laid-out row's time text contains 7:30, for example when that row
        // falls below the 1000-pixel height.
        assertEquals("Focus", title);
    }

    /** A deleted reminder posts nothing at its time. */
    @Test
    public void editorDeletesAReminder() throws Exception {
        Reminder r = store("focus", 2);
        // The test waits until this row's request is pending, so the deletion that follows has
        // scheduled work to cancel.
        ReminderWorker.Companion.enqueueReminders(app);
        MembershipTest.await(() -> WorkManager.getInstance().getPendingRequests().stream()
                .anyMatch(w -> w.getInputData().getLong("tide.reminderId", -1) == r.getRowId()));
        android.os.Bundle extras = new android.os.Bundle();
        // Passing the stored reminder in the intent extras opens the editor on that existing row,
        // which is what its delete preference then acts on.
        io.moreless.tide2.bundle.TideBundleKt.setReminder(extras, r);
        ReminderEditorActivity editor = Robolectric.buildActivity(ReminderEditorActivity.class,
                new android.content.Intent(app, ReminderEditorActivity.class).putExtras(extras)).setup().get();
        BaseTidePreferenceFragment f = (BaseTidePreferenceFragment) editor.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        f.findPreference("tide.reminder.delete").performClick();
        MembershipTest.await(editor::isFinishing);
        // Deletion keeps the row, since getReminder still returns it flagged deleted, but it
        // leaves the enabled list.
        assertTrue(MembershipTest.bg(() -> dao.getReminder(r.getRowId())).isDeleted());
        assertTrue(MembershipTest.bg(() -> dao.getEnabledReminders()).stream().noneMatch(e -> e.getRowId() == r.getRowId()));
        // Advancing the looper three minutes passes the reminder's time, which is at most two
        // minutes away. The half-second sleep leaves room for work that runs off the looper to
        // post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        Thread.sleep(500);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    /** Outside ten minutes of its time nothing is posted, but a one-time reminder is still used up. */
    @Test
    public void lateReminderPostsNothing() throws Exception {
        // Thirty minutes in the past is well outside the ten-minute window named in this test's
        // doc.
        Reminder r = store("focus", -30);
        // showReminder is called directly here rather than through a WorkManager request.
        MembershipTest.bg(() -> { ReminderWorker.Companion.showReminder(app, r, false); return null; });
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        Reminder after = MembershipTest.bg(() -> dao.getReminder(r.getRowId()));
        // The one-time reminder is switched off and stamped with lastShown even though nothing was
        // posted.
        assertFalse(after.isEnabled());
        assertNotNull(after.getLastShown());
    }

    @Test
    public void notificationAtItsTimeOpensItsMode() throws Exception {
        // The worker reads the wall clock, which the sandbox's run of the delay leaves behind: a reminder
        // set past midnight would read as a day away, so the test waits for the new day.
        while (java.time.LocalTime.now().isAfter(java.time.LocalTime.of(23, 57))) Thread.sleep(1000);
        // Stored two minutes ahead with the seconds dropped. Example: at 10:58:40 the time is
        // 11:00:00 and the delay is 80 s, which is why the check accepts more than 60 s and up to
        // 120 s.
        Reminder r = store("breath", 2);
        ReminderWorker.Companion.enqueueReminders(app);
        MembershipTest.await(() -> WorkManager.getInstance().getPendingRequests().stream()
                .anyMatch(w -> w.getInputData().getLong("tide.reminderId", -1) == r.getRowId()));
        long delay = WorkManager.getInstance().getPendingRequests().stream()
                .filter(w -> w.getInputData().getLong("tide.reminderId", -1) == r.getRowId())
                .findFirst().get().getInitialDelayMillis();
        assertTrue(delay > 60_000 && delay <= 120_000);
        // Idling 100 ms past the delay makes the looper run the delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay + 100));
        Notification n = awaitNotification();
        // A breath reminder posts on the reminders channel, and tapping it opens BreathActivity.
        assertEquals("reminders", n.getChannelId());
        assertEquals("io.moreless.tide2.activity.BreathActivity", target(n));
        // One-time: switched off once shown.
        MembershipTest.await(() -> !MembershipTest.bg(() -> dao.getReminder(r.getRowId())).isEnabled());
    }

    @Test
    public void remindersAreUploadedAndAPushShowsItsReminder() throws Exception {
        // A sleep reminder at the current minute gives the upload something to send.
        store("sleep", 0);
        // Initialising analytics yields the device token. The test then waits until the stub
        // server's record for that token holds a non-empty reminders list.
        new AnalyticsInitializer().initialize(app);
        MembershipTest.await(() -> AnalyticsInitializer.companion.getDeviceToken() != null
                && SERVER.pushDevice(AnalyticsInitializer.companion.getDeviceToken()) != null
                && !((List<?>) SERVER.pushDevice(AnalyticsInitializer.companion.getDeviceToken()).getOrDefault("reminders", java.util.Collections.emptyList())).isEmpty());
        List<?> uploaded = (List<?>) SERVER.pushDevice(AnalyticsInitializer.companion.getDeviceToken()).get("reminders");
        assertFalse(uploaded.isEmpty());

        UMessage push = new UMessage();
        Map<String, String> extra = new HashMap<>();
        extra.put("reminder_type", "2");
        // reminder_time is now in seconds, rounded down to the whole minute. For example,
        // 1,000,000,123 ms gives 16,666 minutes and so 999,960 seconds.
        extra.put("reminder_time", String.valueOf(System.currentTimeMillis() / 60_000 * 60));
        push.extra = extra;
        // The push goes straight to the push SDK's message handler as if it had been received. It
        // must post a notification that opens SleepActivity.
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, push);
        assertEquals("io.moreless.tide2.activity.SleepActivity", target(awaitNotification()));
    }
}
